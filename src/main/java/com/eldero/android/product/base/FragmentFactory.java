/*
 * Turns configuration entities into new Fragment instances, each with its arguments Bundle filled
 * in. getfromBaseFrame branches on an IndexFrameEntity's type: "0" picks a news channel fragment
 * by channeltype, "1" passes the business column's fields to getByResourcetype, and any other
 * value gives ProductMineFragment. getfromClassify reads the same kind of fields from a
 * ColumnEntity and also calls getByResourcetype. That method checks three special inventtype codes
 * first, then branches on resourcetype 1, 2 or 3, and falls back to SlideMainFragment for anything
 * else.
 */
package com.eldero.android.product.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.eldero.android.jssdklib.intent.WebviewFragment;
import com.eldero.android.product.application.control.fragment.ProductMineFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.cardColumnWithInfoList.fragment.CardInfolistFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.fragment.ColumnMultiWithInfoListFragment;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListTwoColumnFragment;
import com.eldero.android.product.qcproduct.fragment.QCHomeListFragment;
import com.eldero.android.product.qcproduct.fragment.QCServiceFragment;
import com.eldero.android.product.qcproduct.fragment.QCUserHomeFragment;

/**
 * desc:frag的工厂
 */
public class FragmentFactory {

    private Activity activity;
    private Handler handler;

    @SuppressLint("HandlerLeak")
    public FragmentFactory(Activity activity) {
        this.activity = activity;

    }

    public FragmentFactory(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;

    }

    public Fragment getfromBaseFrame(IndexFrameEntity entity, String showtopbar) {
        // A plain Fragment is returned if no branch replaces it; for example, type "0" with
        // channeltype 3 gives a bare Fragment with an empty bundle.
        Fragment fragment = new Fragment();
        Bundle bundle = new Bundle();
        String type = entity.getType();
        int coltype = 0;
        // A null or empty coltype leaves coltype at 0, while non-numeric text makes parseInt throw
        // NumberFormatException.
        if (entity.getColtype() == null || "".equals(entity.getColtype())) {

        } else {
            coltype = Integer.parseInt(entity.getColtype());
        }
        String id = entity.getId();
        String title = entity.getName();

        // A null type matches neither "0" nor "1", so it reaches the mine branch.
        if (("0").equals(type)) {
            //新闻类型
            int channeltype = entity.getChanneltype();
            if (channeltype == 1) {
                //滑页
                fragment = new ColumnScrollFragmentWithSelect();
                bundle.putString("channelId", id);
                bundle.putString("showtopbar", showtopbar);
                bundle.putString("title", title);
            } else if (channeltype == 2) {
                //层级
                fragment = new ColumnLevelFragment();
                bundle.putString("channelId", id);
                // The level fragment gets an empty title, unlike the scroll fragment, which gets
                // the entity name.
                bundle.putString("title", "");
                bundle.putString("showtopbar", showtopbar);
            }
            fragment.setArguments(bundle);
        } else if (("1").equals(type)) {
            //业务类型
            int resourcetype = coltype;
            String commontype = entity.getCommontype();
            String bannerid = entity.getBannerid();
            // Frame entries always pass iscomment 0, whereas getfromClassify passes the column's
            // own value.
            int iscomment = 0;
            int issearch = entity.getIssearch();
            String lightappurl = entity.getLightappurl();
            String inventtype = entity.getInventtype();
            // Here coltype serves as the resource type, so an empty coltype (0) ends in the
            // SlideMainFragment default unless inventtype is one of the special codes.
            fragment = getByResourcetype(resourcetype, id, title, commontype, bannerid, issearch, iscomment, inventtype, showtopbar, lightappurl);
        } else {
            //mine
            fragment = new ProductMineFragment();
            bundle.putString("cateId", id);
            fragment.setArguments(bundle);
        }


        return fragment;
    }

    public Fragment getByResourcetype(int resourcetype, String resourceid, String title, String commontype, String bannerid, int issearch, int iscomment, String inventtype, String showtopbar, String lightappurl) {
        Fragment fragment = new Fragment();
        Bundle bundle = new Bundle();
        // The inventtype codes win over resourcetype: resourcetype 3 with inventtype "1004" yields
        // QCHomeListFragment, not a web view.
        if ("1009".equals(inventtype)) {
            fragment = new QCServiceFragment();
            bundle.putString("cateId", resourceid);
            bundle.putString("title", title);
            bundle.putString("showtopbar", showtopbar);
            fragment.setArguments(bundle);
        } else if ("1004".equals(inventtype)) {
            fragment = new QCHomeListFragment();
            bundle.putString("cateId", resourceid);
            bundle.putString("title", title);
            bundle.putString("showtopbar", showtopbar);
            fragment.setArguments(bundle);
        } else if ("1008".equals(inventtype)) {
            // The user home fragment gets only cateId, with no title or top bar flag.
            fragment = new QCUserHomeFragment();
            bundle.putString("cateId", resourceid);
            fragment.setArguments(bundle);
        } else {
            switch (resourcetype) {
                case 1:
                    //分类
                    if ("1".equals(inventtype)) {
                        fragment = new ColumnMultiFragment();
                        bundle.putString("cateId", resourceid);
                        bundle.putString("title", title);
                        bundle.putString("showtopbar", showtopbar);
                        fragment.setArguments(bundle);
                    } else if ("2".equals(inventtype)) {
                        fragment = new ColumnMultiWithInfoListFragment();
                        bundle.putString("cateId", resourceid);
                        bundle.putString("title", title);
                        bundle.putInt("iscomment", iscomment);
                        bundle.putString("showtopbar", showtopbar);
                        fragment.setArguments(bundle);
                    } else if ("3".equals(inventtype)) {
                        fragment = new CardInfolistFragment();
                        bundle.putString("cateId", resourceid);
                        bundle.putString("title", title);
                        bundle.putInt("iscomment", iscomment);
                        bundle.putString("showtopbar", showtopbar);
                        fragment.setArguments(bundle);
                    } else {
                        fragment = new ColumnMultiFragment();
                        bundle.putString("cateId", resourceid);
                        bundle.putString("title", title);
                        bundle.putString("showtopbar", showtopbar);
                        fragment.setArguments(bundle);
                    }

                    break;
                case 2:
                    //新闻类

                    if ("2".equals(commontype)) {
                        fragment = new InfoListBannerFragment();
                        // Only the banner variant gets bannerid.
                        bundle.putString("bannerid", bannerid);
                    } else if ("3".equals(commontype)) {
                        fragment = new ArticleSingleFragment();
                        // The shared puts below write resourceid again with the same value, so
                        // every news fragment ends up with resourceid, title, issearch, iscomment
                        // and showtopbar.
                        bundle.putString("resourceid", resourceid);
                    } else if ("4".equals(commontype)) {
                        fragment = new InfoListStaggeredFragment();
                    } else if ("5".equals(commontype)) {
                        fragment = new InfoListTwoColumnFragment();
                    } else {
                        fragment = new InfoListFragment();
                    }
                    bundle.putString("resourceid", resourceid);
                    bundle.putString("title", title);
                    bundle.putInt("issearch", issearch);
                    bundle.putInt("iscomment", iscomment);
                    bundle.putString("showtopbar", showtopbar);
                    fragment.setArguments(bundle);
                    break;
                case 3:
                    //web类型
                    fragment = new WebviewFragment();
                    bundle.putString("URL", lightappurl);
                    bundle.putString("TITLE", title);
                    fragment.setArguments(bundle);
                    break;

                // Any other resourcetype, including 0 from an empty or missing value, gives
                // SlideMainFragment with no arguments set.
                default:
                    fragment = new SlideMainFragment();
                    break;
            }
        }


        return fragment;
    }



	/*
    classify
	 */

    public Fragment getfromClassify(ColumnEntity entity, String showtopbar) {
        int resourcetype = 0;
        // Same parsing rule as coltype: null or empty means 0, and non-numeric text throws.
        if (entity.getResourceType() == null || "".equals(entity.getResourceType())) {

        } else {
            resourcetype = Integer.parseInt(entity.getResourceType());
        }
        String id = entity.getResourceId();
        String title = entity.getResourceName();
        String inventtype = entity.getInventtype();
        int iscomment = entity.getIscomment();
        int issearch = entity.getIssearch();

        String commontype = entity.getCommonType();
        String bannerid = entity.getBannerid();
        // The hudong url is passed in the lightappurl slot, so it only takes effect when
        // resourcetype is 3 and inventtype is not a special code.
        String webUrl = entity.getHudongUrl();

        Fragment fragment = getByResourcetype(resourcetype, id, title, commontype, bannerid, issearch, iscomment, inventtype, showtopbar, webUrl);


        return fragment;
    }

}
