/*
 * Turns a tapped list item into its detail page, keyed on the item's info type code string.
 * intentActivity returns an Intent aimed at WrapFragmentActivity: its int extra "type" picks the
 * fragment there, and its "bundle" extra becomes that fragment's arguments. For web items it
 * starts a web activity itself and returns null. getFragmentByInfotype builds the matching
 * fragment directly with similar arguments, and WrapFragmentActivity's handler calls it for detail
 * messages. Both methods return null when no page should open, so callers must check the result
 * before using it.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.jssdklib.intent.WebviewFragment;
import com.eldero.android.product.application.control.activity.QCWebViewActivity;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleVideoFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetFragment;
import com.eldero.android.product.config.BaseConfig;

/**
 * 点击列表项后，根据infotype跳转到对应页面
 */
public class ListIntentMethod {

    /**
     * 根据infoType构造跳转到WrapFragmentActivity的Intent，网页类型直接打开网页并返回null
     */
    public static Intent intentActivity(Context context,InfoListEntity listEntity,String from,String from_columnname,int iscomment){
        // Stays null, and is returned as null, when clicks are disabled, for web items, for video
        // items without a URL and for location items without a location.
        Intent intent = null;
            // BaseConfig.CanCliclk acts as a global switch; while it is false no item of any type
            // opens a page.
            if(!BaseConfig.CanCliclk){
                intent = null;
            }else{
                // A single Intent is filled in by whichever branch matches; branches that cannot
                // open a page set it back to null.
                intent = new Intent();
                String infotype = listEntity.getInfoType();
                // Type 4 maps to WrapFragmentActivity type 13, which hosts PhotoFragment; the
                // entity travels under the key "infoListEntity", not "listEntity" as in the other
                // branches.
                if("4".equals(infotype)){
                    Bundle bundle = new Bundle();
                    bundle.putString("resourceid",listEntity.getResourceId());
                    bundle.putString("titleid",listEntity.getInfoId());
                    bundle.putSerializable("infoListEntity",listEntity);
                    bundle.putString("from",from);
                    bundle.putString("tragetName",from_columnname);
                    bundle.putInt("iscomment",iscomment);
                    intent.putExtra("bundle",bundle);

                    intent.putExtra("type", 13);
                    intent.setClass(context, WrapFragmentActivity.class);
                }else if("5".equals(infotype)){
                    // Web items are opened here and not by the caller, so the method returns null
                    // even though a page is shown.
                    intent = null;
                    // from is dereferenced here, so it must be non-null for type 5, and context is
                    // cast to Activity, so it must be one. Banner clicks go to QCWebViewActivity
                    // with the entity attached; every other source uses the plain WebviewActivity.
                    if(from.equals("banner")){
                        QCWebViewActivity.intentActivity((Activity) context, listEntity.getUrl(),listEntity.getInfotitle(),"9","0",listEntity);
                    }else{
                        WebviewActivity.intentActivity((Activity) context, listEntity.getUrl(),listEntity.getInfotitle(),"0","0");
                    }
                }else if("6".equals(infotype)){
                    // Type 6 maps to WrapFragmentActivity type 14, which hosts
                    // ArticleSingleVideoFragment; the item's URL is the video address and its
                    // image URL is sent as "videoimgurl".
                    String videourl = listEntity.getUrl();
                    String videoimgurl = listEntity.getImageurl();
                    // A null or empty video address shows a short toast and the method returns
                    // null.
                    if(videourl == null || "".equals(videourl)){
                        ToastUtils.showShort("没有视频地址");
                        intent = null;
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("listEntity",listEntity);
                        bundle.putString("from",from);
                        bundle.putString("tragetName",from_columnname);
                        bundle.putString("videourl",videourl);
                        bundle.putString("videoimgurl",videoimgurl);
                        bundle.putInt("iscomment",iscomment);
                        intent.putExtra("bundle",bundle);

                        intent.putExtra("type", 14);
                        intent.setClass(context, WrapFragmentActivity.class);
                    }
                }else if("7".equals(infotype)){
                    // Type 7 is a location item whose POI location string is expected as
                    // "latitude,longitude"; the POI type chooses street view (3) or a map
                    // (anything else, including null).
                    String poilocation = listEntity.getPoiLocation();
                    String poitype = listEntity.getPoitype();
                    if("3".equals(poitype)){
                        //街景
                        if(poilocation == null || "".equals(poilocation)){
                            intent = null;
                        }else{
                            // Only the first two comma-separated parts are read; further parts are
                            // ignored.
                            String[] result = poilocation.split(",");
                            // Degrees are scaled to integer micro-degrees and truncated toward
                            // zero, e.g. "30.5,120.25" gives latitude 30500000 and longitude
                            // 120250000, passed as ints to WrapFragmentActivity type 11
                            // (LBSStreetFragment).
                            int latitude = (int) (Double.parseDouble(result[0]) * 1E6);
                            int longitude = (int) (Double.parseDouble(result[1]) * 1E6);
                            Bundle bundle = new Bundle();
                            bundle.putInt("latitude",latitude);
                            bundle.putInt("longitude",longitude);
                            bundle.putSerializable("listEntity",listEntity);
                            bundle.putString("tragetName",from_columnname);
                            bundle.putInt("iscomment",iscomment);
                            intent.putExtra("bundle",bundle);

                            intent.putExtra("type", 11);
                            intent.setClass(context, WrapFragmentActivity.class);
                        }
                    }else{
                        if(poilocation == null || "".equals(poilocation)){
                            intent = null;
                        }else{
                            // The map branch keeps latitude and longitude as the original strings,
                            // without scaling, and adds the item's address; it maps to
                            // WrapFragmentActivity type 10 (LBSMapFragment).
                            String[] result = poilocation.split(",");
                            String maplatitude = result[0];
                            String maplongitude = result[1];

                            Bundle bundle = new Bundle();
                            bundle.putString("latitude",maplatitude);
                            bundle.putString("longitude",maplongitude);
                            bundle.putString("address",listEntity.getAddress());
                            bundle.putSerializable("listEntity",listEntity);
                            bundle.putString("tragetName",from_columnname);
                            bundle.putInt("iscomment",iscomment);
                            intent.putExtra("bundle",bundle);

                            intent.putExtra("type", 10);
                            intent.setClass(context, WrapFragmentActivity.class);
                        }
                    }

                }else if("8".equals(infotype)){
                    // Type 8 opens an info list (WrapFragmentActivity type 4) for the item's Ztid
                    // and Zname, with showtopbar "show" put in the bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("resourceid",listEntity.getZtid());
                    bundle.putString("title",listEntity.getZname());
                    bundle.putString("from",from);
                    bundle.putString("tragetName",from_columnname);
                    bundle.putString("showtopbar","show");
                    bundle.putInt("iscomment",iscomment);
                    intent.putExtra("bundle",bundle);

                    intent.putExtra("type", 4);
                    intent.setClass(context, WrapFragmentActivity.class);
                }else if("9".equals(infotype)){
                    // Type 9 opens a scrolling column page (WrapFragmentActivity type 1); the same
                    // Ztid value is passed under "channelId" instead of "resourceid".
                    Bundle bundle = new Bundle();
                    bundle.putString("channelId",listEntity.getZtid());
                    bundle.putString("title",listEntity.getZname());
                    bundle.putString("from",from);
                    bundle.putString("tragetName",from_columnname);
                    bundle.putString("showtopbar","show");
                    bundle.putInt("iscomment",iscomment);
                    intent.putExtra("bundle",bundle);

                    intent.putExtra("type", 1);
                    intent.setClass(context, WrapFragmentActivity.class);
                }else{
                    // Every other info type, including 1 to 3, an unknown code or null, is treated
                    // as an article and maps to WrapFragmentActivity type 5
                    // (ArticleSingleFragment).
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listEntity",listEntity);
                    bundle.putString("from",from);
                    bundle.putString("tragetName",from_columnname);
                    bundle.putInt("iscomment",iscomment);
                    intent.putExtra("bundle",bundle);

                    intent.putExtra("type", 5);
                    intent.setClass(context, WrapFragmentActivity.class);
                }
        }
        return intent;
    }

    /**
     * 根据infoType获取对应的Fragment，无对应类型时返回null
     */
    public static Fragment getFragmentByInfotype(Context context, InfoListEntity listEntity, String from, String from_columnname){
        // Stays null for unrecognized info types and for video or location items that lack a URL
        // or location.
        Fragment fragment = null;
        // Uses the same type codes as intentActivity, but the bundles here carry neither
        // "iscomment" nor "showtopbar", and only the video and article fragments get "from".
        String infotype = listEntity.getInfoType();
        if("4".equals(infotype)){
            fragment = new PhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("resourceid",listEntity.getResourceId());
            bundle.putString("titleid",listEntity.getInfoId());
            bundle.putSerializable("infoListEntity",listEntity);
            bundle.putString("tragetName",from_columnname);
            fragment.setArguments(bundle);
        }else if("5".equals(infotype)){
            // Web items become an embedded WebviewFragment reading "URL" and "TITLE", instead of
            // the separate web activity that intentActivity launches.
            fragment = new WebviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("URL",listEntity.getUrl());
            bundle.putString("TITLE",listEntity.getInfotitle());
            fragment.setArguments(bundle);
        }else if("6".equals(infotype)){
            String videourl = listEntity.getUrl();
            // A missing video address still shows the toast, and the method returns null.
            if(videourl == null || "".equals(videourl)){
                ToastUtils.showShort("没有视频地址");
            }else{
                fragment = new ArticleSingleVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("listEntity",listEntity);
                bundle.putString("from",from);
                bundle.putString("tragetName",from_columnname);
                bundle.putString("videourl",videourl);
                fragment.setArguments(bundle);
            }
        }else if("7".equals(infotype)){
            String poilocation = listEntity.getPoiLocation();
            String poitype = listEntity.getPoitype();

            // Street view and map branches mirror intentActivity: scaled int micro-degrees for
            // LBSStreetFragment, raw strings plus address for LBSMapFragment; an empty location
            // leaves the result null.
            if("3".equals(poitype)){
                //街景
                if(poilocation == null || "".equals(poilocation)){

                }else{
                    String[] result = poilocation.split(",");

                    int latitude = (int) (Double.parseDouble(result[0]) * 1E6);
                    int longitude = (int) (Double.parseDouble(result[1]) * 1E6);
                    Bundle bundle = new Bundle();
                    bundle.putInt("latitude",latitude);
                    bundle.putInt("longitude",longitude);
                    bundle.putSerializable("listEntity",listEntity);
                    bundle.putString("tragetName",from_columnname);

                    fragment = new LBSStreetFragment();
                    fragment.setArguments(bundle);
                }
            }else{
                if(poilocation == null || "".equals(poilocation)){

                }else{
                    String[] result = poilocation.split(",");
                    String maplatitude = result[0];
                    String maplongitude = result[1];

                    Bundle bundle = new Bundle();
                    bundle.putString("latitude",maplatitude);
                    bundle.putString("longitude",maplongitude);
                    bundle.putString("address",listEntity.getAddress());
                    bundle.putSerializable("listEntity",listEntity);
                    bundle.putString("tragetName",from_columnname);

                    fragment = new LBSMapFragment();
                    fragment.setArguments(bundle);
                }
            }

        }else if("8".equals(infotype)){
            fragment = new InfoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("resourceid",listEntity.getZtid());
            bundle.putString("title",listEntity.getZname());
            bundle.putString("tragetName",from_columnname);
            fragment.setArguments(bundle);
        }else if("9".equals(infotype)){
            fragment = new ColumnScrollFragmentWithSelect();
            Bundle bundle = new Bundle();
            bundle.putString("channelId",listEntity.getZtid());
            bundle.putString("title",listEntity.getZname());
            bundle.putString("tragetName",from_columnname);
            fragment.setArguments(bundle);
        }else if("1".equals(infotype) || "2".equals(infotype) || "3".equals(infotype)){
            // Unlike intentActivity, only codes 1, 2 and 3 give an article here; any other code
            // falls through and the method returns null.
            fragment = new ArticleSingleFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity",listEntity);
            bundle.putString("from",from);
            bundle.putString("tragetName",from_columnname);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

}
