/*
 * Hosts a single page in R.id.main_fram, chosen from the launching Intent's extras. onCreate
 * builds a Handler and a FragmentFactory that receives it. Then, on a fresh start only, it reads
 * "from", "type", "lightname" and "bundle": a non-empty from goes through FragmentFactory, type 88
 * yields SlideMainFragment, and other non-zero types map to fragments matching the codes
 * ListIntentMethod.intentActivity writes. The handler adds a detail fragment for an INFO_DETAIL
 * message carrying an InfoListEntity and finishes the activity on any other message. Back presses
 * go to the most recently attached fragment that implements OnBackLinstener.
 */
package com.eldero.android.product.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.WebviewFragment;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleVideoFragment;
import com.eldero.android.product.base.citychoose.fragment.CityChooseFragment;
import com.eldero.android.product.base.column.fragment.BackHandledFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.interfaceClass.BackHandledInterface;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.message.fragment.MessageFragment;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetFragment;
import com.eldero.android.product.utils.systemBar.SystemBarUtil;

/**
 * 承载各类Fragment的通用Activity，根据Intent中的from/type/lightname加载对应页面
 */
public class WrapFragmentActivity extends FragmentActivity implements BackHandledInterface{

    private Handler handler;
    private FragmentFactory fragmentFactory;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemBarUtil.setWindowBar(this, R.color.app_theme_color);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidingmenu_frame_center);
        // Stores this activity in the static BaseActivity.context field, replacing whatever
        // instance it held.
        BaseActivity.context = this;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj must be an InfoListEntity for INFO_DETAIL; the fragment is built with
                // empty from and column name and is added to the container without removing what
                // is already there.
                if (msg.what == InfoListBlf.INFO_DETAIL) {
                    InfoListEntity infoEntity = (InfoListEntity) msg.obj;
                    Fragment fragment = ListIntentMethod.getFragmentByInfotype(WrapFragmentActivity.this, infoEntity, "", "");
                    if (fragment != null) {
                        getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
                    }
                } else {
                    // Any other message code closes the page.
                    WrapFragmentActivity.this.finish();
                }
            }
        };

        // Handler and factory are created before the saved-state check, so a recreated activity
        // has them as well.
        fragmentFactory = new FragmentFactory(this, handler);

        // A recreated activity gets its page back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        try {
            // Any exception while reading extras or building the first page is printed and
            // swallowed, and the activity stays open.
            String from = getIntent().getStringExtra("from");
            String showtopbar = getIntent().getStringExtra("showtopbar");
            String lightname = getIntent().getStringExtra("lightname");
            int type = getIntent().getIntExtra("type", 0);
            Bundle bundle = getIntent().getBundleExtra("bundle");


            // from takes priority: when it is non-empty, type and lightname are ignored; when it
            // is empty and type is 0 (the default for a missing extra), no page is added.
            if (from != null && !"".equals(from)) {
                addFragmentByFrom(from, bundle, showtopbar);
            } else {
                if (type != 0) {
                    if (type == 88) {//点亮
                        addFragmentByName(lightname, bundle);
                    } else {
                        addFragmentByType(type, bundle);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * "home" reads an IndexFrameEntity from the bundle, while "classify" reads its ColumnEntity
     * straight from the Intent extras; any other value adds nothing. Errors are printed and
     * swallowed.
     */
    private void addFragmentByFrom(String from, Bundle bundle, String showtopbar) {
        try {
            Fragment target = null;
            if ("home".equals(from)) {
                IndexFrameEntity baseFrameEntity = (IndexFrameEntity) bundle.getSerializable("baseFrameEntity");
                target = fragmentFactory.getfromBaseFrame(baseFrameEntity, showtopbar);
            } else if ("classify".equals(from)) {
                ColumnEntity classifyEntity = (ColumnEntity) getIntent().getSerializableExtra("classifyEntity");
                target = fragmentFactory.getfromClassify(classifyEntity, showtopbar);
            }
            if (target != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each type code picks a fragment and the whole Intent bundle becomes its arguments; e.g. type
     * 13 from a photo item gives PhotoFragment with resourceid and titleid.
     */
    private void addFragmentByType(int type, Bundle bundle) {
        Fragment target = null;
        switch (type) {
            case 1://横向滚动栏目
                target = new ColumnScrollFragmentWithSelect();
                break;
            case 2://竖向滚动栏目-三合一
                target = new ColumnMultiFragment();
                break;
            case 3://楼层列表
                target = new ColumnLevelFragment();
                break;
            case 13://图集
                target = new PhotoFragment();
                break;
            case 5://文章
                target = new ArticleSingleFragment();
                break;
            case 4://资讯列表
                target = new InfoListFragment();
                break;
            case 9:// 交互问政
                // Copies "hudongurl" into "webviewurl", using an empty string when the key is
                // absent, so the bundle holds the address under both keys.
                bundle.putString("webviewurl", bundle.getString("hudongurl", ""));
                target = new WebviewFragment();
                break;
            case 7:// 消息
                target = new MessageFragment();
                break;
            case 15:  // 选择市
                target = new CityChooseFragment();
                break;
            case 11:// lbs街景
                target = new LBSStreetFragment();
                break;
            case 14:// 视频
                target = new ArticleSingleVideoFragment();
                break;
            case 10:// lbs地图
                target = new LBSMapFragment();
                break;
            default:
                break;
        }

        // Unlisted codes, e.g. 6 or 12, fall back to SlideMainFragment rather than leaving the
        // page blank.
        if (target == null) {
            target = new SlideMainFragment();
        }
        target.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target).commit();
    }

    private void addFragmentByName(String lightname, Bundle bundle) {
        // 目前没有按名称区分的页面，统一加载SlideMainFragment
        switch (lightname) {
            default:
                break;
        }

        Fragment target = new SlideMainFragment();
        target.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target).commit();
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        // Each attached fragment that implements OnBackLinstener becomes the back listener,
        // replacing the previous one; for any other fragment the cast fails, the exception is
        // ignored and the earlier listener stays.
        super.onAttachFragment(fragment);
        try {
            mListener = (OnBackLinstener) fragment;
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // With a listener present the activity does not finish itself; the listener alone decides
        // what back does.
        if (mListener != null) {
            mListener.onBackPress();
        } else {
            finish();
        }
    }

    private OnBackLinstener mListener;

    public interface OnBackLinstener {
        public void onBackPress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private BackHandledFragment mBackHandedFragment;

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void notifyHomeBottomHide(BackHandledFragment selectedFragment) {

    }

    @Override
    public void notifyHomeBottomShow(BackHandledFragment selectedFragment) {

    }
}
