/*
 * Shows a bottom tab bar of channels and swaps each channel's fragment in and out of one shared
 * content frame. Channel data arrives as messages on a single Handler. The channel service posts
 * the full list, refreshView copies it and rebuilds the tab views, and setSelectTab creates a
 * tab's fragment through the factory on its first visit and afterwards only hides and shows it.
 * With more than five channels, the first four become tabs and a fifth "更多" button opens a dialog
 * listing the channels from index 4 onward, each opened in a separate activity. The channel list,
 * the five fragment slots, curPos and tabsize are shared by tab building and tab selection, so the
 * list must be copied before any tab view or fragment is made.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.R;
import com.eldero.android.product.application.control.adapter.ChannelMoreAdapter;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.qcproduct.fragment.QCHomeListFragment;
import com.eldero.android.product.utils.other.OtherUtils;
import com.eldero.android.product.utils.systemBar.SystemBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class ProductHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Layout inflated in onCreateView. Every view lookup in findViewById reads from it, so none of
     * them can run before onCreateView has returned.
     */
    private View root;
    private RelativeLayout top_left_rl,top_search_rl;
    private ImageView top_left_img,iv_icon,iv_search;
    private LinearLayout li_bottom,lin_tabbar,home_reload_tv;
    /**
     * Screen size in pixels and the tab icon side in pixels, filled by computeViewSize. Tab widths
     * are windowWidth divided by tabsize, so these must be set before the first tab view is built.
     */
    int windowHeight, windowWidth,tabbarimgwidth;

    private FragmentFactory fragmentFactory;
    private FragmentManager fragmentManager;
    /**
     * Channel service built with the same handler as the factory, so its replies arrive in
     * handleMessage.
     */
    private IndexFrameBlf baseFrameService;

    private Handler handler;
    private ChannelMoreAdapter channelMoreAdapter;

    private List<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();     // 底部可切换栏目
    /**
     * Replaced by reference with each message 123, even when the new list is empty. The
     * REQUEST_FAIL branch reads it, so an empty reply followed by a failure shows the reload
     * button.
     */
    private List<IndexFrameEntity> refreshList = new ArrayList<IndexFrameEntity>();    // 接口返回的全部栏目列表
    /**
     * getmorechannelList clears and refills this same instance. The adapter built in showDialog is
     * given this object, so it sees whatever the last channel list put there.
     */
    private List<IndexFrameEntity> morechannelList = new ArrayList<IndexFrameEntity>();  // 更多栏目弹窗列表

    /**
     * Static, so it is shared by every instance of this class and keeps its value when the
     * fragment is re-created. refreshView sets it back to 0, and tab clicks and the first tab's
     * more listener move it.
     */
    public static int curPos=0; // 当前 底部 tab 位置
    /**
     * Starts true, so the very first setSelectTab calls quitFullScreen before the first fragment
     * is chosen.
     */
    private static boolean isfull=true; // 当前是否全屏显示

    /**
     * Number of equal slots the bar width is split into: the channel count up to 5, or 5 when
     * there are more. Starting at 1 gives windowWidth / tabsize a nonzero divisor before any list
     * has arrived.
     */
    int tabsize=1;
    /**
     * The dialog and the views of the more button are rebuilt on each call to showDialog and
     * addTabbarViewMore.
     */
    private AlertDialog dlg;
    private TextView tv5;
    private LinearLayout view5;
    //以下 5个底部栏目对应的Fragment
    private Fragment bf1,bf2,bf3,bf4,bf5;
    /**
     * Filled by INFO_DETAIL messages and hidden by hideAllFragment together with the tab
     * fragments, but not removed when refreshView clears the tab slots.
     */
    private Fragment detail; // 文章详情

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment machinery.
        root = inflater.inflate(R.layout.product_home_fragment, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        /** 设置状态栏颜色 **/
        SystemBarUtil.setWindowBar(getActivity(),R.color.app_theme_color);
        // The status bar colour is set before the base call.
        super.onActivityCreated(savedInstanceState);
        // Views are bound and sizes measured before initData, because the channel reply that
        // initData's Handler processes builds tab views that need both.
        findViewById();
        computeViewSize();
        initData();
    }

    //设置全屏
    private void setFullScreen(){
        // On a device that checkDeviceHasNavigationBar reports as having a navigation bar, both
        // full-screen methods change nothing, and isfull keeps its previous value.
        if(!OtherUtils.checkDeviceHasNavigationBar(getActivity())){//没有导航栏，直接设置全屏
            // FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen decorations, so the
            // fragment draws under the status bar.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN ，Activity全屏显示，但状态栏不会被隐藏覆盖，状态栏依然可见,自己要设置顶部占位。
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // isfull changes only when the window flags actually change.
            isfull=true;
        }
    }

    //退出全屏
    private void quitFullScreen(){
        if(!OtherUtils.checkDeviceHasNavigationBar(getActivity())){//没有导航栏时才退出全屏
            final WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            // Clears only the FLAG_FULLSCREEN bit from the current attributes and writes them
            // back, then drops the no-limits flag that setFullScreen added.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            isfull=false;
        }
    }

    /**
     * Binds the header and bar views, makes the top buttons visible and routes their clicks to
     * onClick.
     */
    private void findViewById(){
        top_left_rl = root.findViewById(R.id.top_left_rl);
        top_search_rl = root.findViewById(R.id.top_search_rl);
        top_left_img = root.findViewById(R.id.top_left_img);
        iv_icon = root.findViewById(R.id.iv_icon);
        iv_search = root.findViewById(R.id.iv_search);
        li_bottom = root.findViewById(R.id.li_bottom);
        lin_tabbar = root.findViewById(R.id.tabbar_lin);
        home_reload_tv = root.findViewById(R.id.home_reload_tv);

        top_left_rl.setVisibility(View.VISIBLE);
        top_search_rl.setVisibility(View.VISIBLE);
        top_left_img.setVisibility(View.VISIBLE);
        iv_icon.setVisibility(View.VISIBLE);
        iv_search.setVisibility(View.VISIBLE);

        // onClick has a case only for top_search_rl, so a click on top_left_rl falls to the
        // default branch.
        top_left_rl.setOnClickListener(this);
        top_search_rl.setOnClickListener(this);

        if (getActivity() != null && isAdded()) {
            // The activity's support fragment manager is used for every tab transaction and the
            // detail transaction. It is fetched only when the fragment is attached to an activity.
            fragmentManager = getActivity().getSupportFragmentManager();
        }
    }

    @SuppressLint("HandlerLeak")
    public void initData() {
        // The no-argument Handler binds to the Looper of the calling thread. initData runs from
        // onActivityCreated on the main thread, so handleMessage can change views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 123 carries the full channel list. An empty or null list, or a list that
                // arrives after this fragment has left its activity, leaves the tabs untouched.
                if (msg.what == 123) {
                    // Unchecked cast of the message payload. The field is replaced before the
                    // checks, so a null or empty reply still overwrites the earlier list while
                    // leaving the tabs as they are.
                    refreshList = (List<IndexFrameEntity>) msg.obj;
                    if (refreshList!=null && refreshList.size()>0 && isAdded()) {
                        home_reload_tv.setVisibility(View.GONE);
                        // Channels from index 4 on go to the more dialog. The tab bar itself is
                        // built from the copy that refreshView makes.
                        morechannelList= getmorechannelList(refreshList);
                        refreshView();
                    }
                } else if (msg.what == IndexFrameBlf.BASE_CHANNElS) {
                    // On BASE_CHANNElS the service is asked for its channel list again.
                    baseFrameService.getChannelsList();
                } else if (msg.what == InfoListBlf.INFO_DETAIL) {
                    //获得文章详情列表数据(跳转列表详情页)
                    InfoListEntity infoEntity = (InfoListEntity) msg.obj;
                    // The detail fragment is kept apart from the tab slots and hidden with them. The
                    // activity check comes after the factory call, so a detached fragment still
                    // builds it but never commits it.
                    detail = ListIntentMethod.getFragmentByInfotype(getActivity(),infoEntity,"","");
                    if (getActivity() == null) {
                        return;
                    }
                    // The detail fragment is added over the current tab without hiding it. The
                    // next setSelectTab hides it along with the tab fragments.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if(detail!=null){
                        transaction.add(R.id.content_frame, detail).commit();
                    }
                } else if (msg.what == BaseConfig.REQUEST_FAIL) {
                    //请求失败且没有栏目时显示重新加载
                    if (refreshList==null || refreshList.size()==0){
                        // Shows the reload button only when no channel list has been received. A
                        // failure after a good list keeps the existing tabs on screen.
                        home_reload_tv.setVisibility(View.VISIBLE);
                    }
                }
                // The base handler runs after the message has been dispatched here.
                super.handleMessage(msg);
            }

        };
        // The factory and the service share this handler, so the fragments and data they produce
        // report back through handleMessage.
        fragmentFactory = new FragmentFactory(getActivity(), handler);
        baseFrameService = new IndexFrameBlf(getActivity(), handler);

        // The first channel request is sent at once. The reload button repeats the same calls.
        showBottomChannelView();

        // The reload button sends the same request pair again. A later message 123 with a
        // non-empty list hides the button.
        home_reload_tv.setOnClickListener(v -> showBottomChannelView());
    }

    // 显示底部栏目
    private void showBottomChannelView(){
        // Both service calls report back through handler. This is the only place either request is
        // sent from this class apart from the BASE_CHANNElS branch.
        baseFrameService.getChannelsList();
        baseFrameService.requestChannels();
    }

    /**
     * Returns the shared morechannelList instance refilled from index 4 onward. The parameter
     * shadows the field list. For example, 7 channels give the entries at indexes 4, 5 and 6, and
     * 4 or fewer channels leave it empty.
     */
    private List<IndexFrameEntity> getmorechannelList(List<IndexFrameEntity> list){
        morechannelList.clear();
        if (list.size() > 4){
            for (int i = 4; i < list.size(); i++) {
                morechannelList.add(list.get(i));
            }
        }
        return morechannelList;
    }

    //刷新底部导航栏
    private void refreshView(){

        // Tab views and fragments read from this copy, so a later message that replaces
        // refreshList cannot change the tabs already built.
        list.clear();
        list.addAll(refreshList);

        // Old tab views are dropped before the new ones are built from the new list.
        lin_tabbar.removeAllViews();

        // The first tab's fragment is selected before the tab views are built. The fragments of an
        // earlier list are removed, so each tab is created anew from this list.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment f : new Fragment[]{bf1, bf2, bf3, bf4, bf5}) {
            if (f != null) {
                transaction.remove(f);
            }
        }
        transaction.commit();
        bf1 = bf2 = bf3 = bf4 = bf5 = null;
        // handleMessage calls refreshView only with a non-empty list, so in practice this branch
        // always selects tab 0.
        if (list.size() > 0){
            curPos=0;
            setSelectTab(curPos);
        }

        // Example: with 3 channels tabsize is 3 and each tab is windowWidth/3 wide. With 7
        // channels tabsize is 5: four channel tabs plus the more button, each windowWidth/5 wide.
        if (list.size()<=5)
        {
            tabsize=list.size();
            // With a single channel the bar is hidden, and that channel's fragment, already
            // selected above, fills the content area.
            if(list.size()==1)
            {
                hideHomeBottom();
            }
            else
            {
                for(int i=0;i<list.size();i++)
                {
                    if(i==0)
                    {
                        // Tab 0 gets the theme text colour, to match the curPos of 0 set just
                        // above. The other tabs use color3.
                        forAddTabbarView(i,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                    }
                    else
                    {
                        forAddTabbarView(i,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    }
                }
                showHomeBottom();
            }
        }
        else
        {
            // Five slots: four channel tabs and the more button.
            tabsize=5;
            //添加前4个底部栏目和更多按钮
            forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));

            forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));

            forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));

            forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));

            // The more button takes the fifth slot and is never highlighted.
            addTabbarViewMore();

            showHomeBottom();
        }
        // Centres the tab views across the bar.
        lin_tabbar.setGravity(Gravity.CENTER_HORIZONTAL);   // 内容横向居中
    }

    //点击改变底部栏目颜色变化
    private void changeTabView(int curpos)
    {
        // Every tab view is rebuilt on each selection rather than recoloured, so each tab icon is
        // requested and tinted again.
        lin_tabbar.removeAllViews();
        // 底部栏目超过5个
        if (list.size() > 5) {

            // Only 0 to 3 can arrive here: the tabs report their index, the more button opens a
            // dialog instead, and the first tab's more listener passes 2.
            tabsize=5;

            if(curpos==0)
            {
                forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
            }
            else if(1==curpos)
            {
                forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
            }
            else if(2==curpos)
            {
                forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
            }
            else if(3==curpos)
            {
                forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
            }

            addTabbarViewMore();
        }
        // 底部栏目不超过5个时
        else {
            // With five or fewer channels, each branch draws every tab and gives only curpos the
            // theme colour.
            tabsize=list.size();
            if (list.size() == 1) {
                // A single channel has no bar, matching refreshView.
                hideHomeBottom();
            } else if (list.size() == 2) {
                if (curpos == 0) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                } else if (1 == curpos) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                }
            } else if (list.size() == 3) {
                if (curpos == 0) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                } else if (1 == curpos) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                    forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                } else if (2 == curpos) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                }
            } else if (list.size() == 4) {
                if (curpos == 0) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                } else if (1 == curpos) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                    forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                } else if (2 == curpos) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                    forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                } else if (3 == curpos) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                }
            } else if (list.size() == 5) {
                if (curpos == 0) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(4,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                } else if (1 == curpos) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                    forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(4,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                } else if (2 == curpos) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                    forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(4,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                } else if (3 == curpos) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                    forAddTabbarView(4,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                } else if (4 == curpos) {
                    forAddTabbarView(0,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(1,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(2,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(3,getResources().getColor(R.color.white),getResources().getColor(R.color.color3));
                    forAddTabbarView(4,getResources().getColor(R.color.white),getResources().getColor(R.color.app_theme_color));
                }
            }
        }
        // Centres the rebuilt tab views.
        lin_tabbar.setGravity(Gravity.CENTER_HORIZONTAL);
        // Makes sure the bar is visible after a rebuild, without the slide-up animation that
        // showHomeBottom plays.
        if (getActivity()!=null && isAdded()) {
            li_bottom.setVisibility(View.VISIBLE);
        }
    }

    //动态添加底部栏目
    public void forAddTabbarView(final int index, final int bgColor,final  int textColor)
    {
        // Integer division: on a 1080 px wide screen, 5 slots give 216 px each and 3 slots give
        // 360 px each. Any remainder is left as empty space.
        LinearLayout.LayoutParams forllp=new LinearLayout.LayoutParams(windowWidth / tabsize,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout forview = new LinearLayout(getActivity());
        forview.setLayoutParams(forllp);

        forview.setOrientation(LinearLayout.VERTICAL);// 设置布局管理器
        // The padding values are raw pixels, not density-scaled.
        forview.setPadding(0, 10, 0, 10);
        ViewGroup.LayoutParams forimgvlp = new ViewGroup.LayoutParams(
                tabbarimgwidth, tabbarimgwidth);
        ViewGroup.LayoutParams fortvvlp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView fortv;
        fortv = new TextView(getActivity());
        final ImageView forimg = new ImageView(getActivity());
        forimg.setLayoutParams(forimgvlp);
        // Text size is in scaled pixels taken from BaseConfig.TABBARSIZE.
        fortv.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);// 设置字号
        fortv.setLayoutParams(fortvvlp);
        // index must be inside list, which holds for every caller because tabs are built only up
        // to the list size, or up to index 3.
        fortv.setText(list.get(index).getName());// 设置内容
        fortv.setTextColor(textColor);
        forview.setBackgroundColor(bgColor);
        // 请求图片并修改颜色
        org.xutils.x.image().bind(forimg, list.get(index).getFirstPic(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                // Wrapping the drawable lets the tint list be applied through the support library.
                Drawable temp = DrawableCompat.wrap(result);
                ColorStateList colorStateList = ColorStateList.valueOf(textColor);
                DrawableCompat.setTintList(temp, colorStateList);
                forimg.setImageDrawable(temp);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
        forview.addView(forimg);// 添加进来
        forview.addView(fortv);// 添加进来
        forview.setGravity(Gravity.CENTER_HORIZONTAL);
        // The click captures index. A click on the tab that is already current does nothing.
        // Otherwise the fragment switch is committed first and the bar is then redrawn with the
        // new highlight.
        forview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(curPos!=index)
                {
                    curPos=index;
                    setSelectTab(index);
                    changeTabView(index);
                }
            }
        });
        lin_tabbar.addView(forview);
    }

    //动态添加更多按钮
    public void addTabbarViewMore()
    {
        // tabsize is 5 whenever this is called, so the more button is exactly as wide as each of
        // the four channel tabs.
        LinearLayout.LayoutParams llp5 = new LinearLayout.LayoutParams(windowWidth / tabsize,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view5 = new LinearLayout(getActivity());
        view5.setLayoutParams(llp5);

        view5.setOrientation(LinearLayout.VERTICAL);// 设置布局管理器
        view5.setPadding(0, 10, 0, 10);
        ViewGroup.LayoutParams imgvlp5 = new ViewGroup.LayoutParams(
                tabbarimgwidth, tabbarimgwidth);
        ViewGroup.LayoutParams tvvlp5 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv5 = new TextView(getActivity());
        ImageView img5 = new ImageView(getActivity());
        tv5.setLayoutParams(tvvlp5);
        img5.setLayoutParams(imgvlp5);
        tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);// 设置字号
        tv5.setText("更多");// 设置内容
        // The label always uses color3, because the more button never becomes curPos.
        tv5.setTextColor(getResources().getColor(R.color.color3));
        img5.setImageResource(R.drawable.productmodebuttonmore);
        view5.addView(img5);
        view5.addView(tv5);
        view5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each click builds a new dialog from the current morechannelList.
                showDialog();
            }
        });
        view5.setBackgroundColor(getResources().getColor(R.color.white));
        view5.setGravity(Gravity.CENTER_HORIZONTAL);
        lin_tabbar.addView(view5);
    }

    //隐藏首页属于tab导航栏
    public void hideHomeBottom() {
        // The guard skips the change when the fragment has no activity, because loading the
        // animation needs one.
        if(getActivity()!=null && isAdded()) {
            li_bottom.setVisibility(View.GONE);
            li_bottom.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_down));
        }
    }

    //显示首页属于tab导航栏
    public void showHomeBottom() {
        // Same guard as hideHomeBottom, with the slide-up animation.
        if(getActivity()!=null && isAdded()) {
            li_bottom.setVisibility(View.VISIBLE);
            li_bottom.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_up));
        }
    }

    //获取底部导航栏参数
    private void computeViewSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the full size of the default display, which sets the width that all tab slots
        // share.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowHeight = metrics.heightPixels;
        windowWidth = metrics.widthPixels;
        // Converts the configured icon size from dp to pixels, giving the side used for the square
        // icon of every tab.
        tabbarimgwidth = DensityUtil.dip2px(BaseConfig.CENTER_TAB_IMG);
    }

    /**
     * 按钮的 点击事件
     */
    @Override
    public void onClick(View v) {
        // 跳转搜索界面
        switch (v.getId()) {
            case R.id.top_search_rl:
                // A click that DoubleClickUtils reports as a double click is ignored, as is a
                // click while the fragment is detached.
                if(!DoubleClickUtils.isDoubleClick()) {
                    if(getActivity()!=null && isAdded()) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SearchInfoActivity.class);
                        // SearchInfoActivity receives type 8 in the intent and backType 2 in the
                        // nested bundle.
                        intent.putExtra("type", 8);
                        Bundle bundle = new Bundle();
                        bundle.putInt("backType", 2);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }
                break;

            default:
                break;
        }
    }

    //隐藏全部Fragment
    private void hideAllFragment(FragmentTransaction transaction) {
        // Every created fragment is hidden first, so exactly one is shown after the transaction.
        // Fragments keep their state until a new channel list replaces them.
        if (bf1 != null) {
            transaction.hide(bf1);
        }
        if (bf2 != null) {
            transaction.hide(bf2);
        }
        if (bf3 != null) {
            transaction.hide(bf3);
        }
        if (bf4 != null) {
            transaction.hide(bf4);
        }
        if(bf5 != null)
        {
            transaction.hide(bf5);
        }
        // The detail fragment is hidden together with the tabs, so switching tabs takes it off
        // screen.
        if (detail != null) {
            transaction.hide(detail);
        }
    }

    //设置底部导航
    private void setSelectTab(int i) {

        // Hides everything, leaves full screen, then adds or shows the one fragment for i, and
        // commits once at the end.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragment(transaction);
        // Full screen is left before every switch. Only tab 0 holding a QCHomeListFragment turns
        // it back on, so every other tab is shown in a normal window.
        if(isfull)
        {
            quitFullScreen();
        }
        switch (i) {

            case 0:
                if (bf1 == null) {
                    // Created on the first visit only. Later visits show the kept instance, so a
                    // tab keeps its state until refreshView removes it.
                    bf1 = fragmentFactory.getfromBaseFrame(list.get(0), "noshow");
                    if (bf1 instanceof QCHomeListFragment){
                        setFullScreen();
                        ((QCHomeListFragment) bf1).setMoreListener(()->{
                            // The more action leads to the third tab, which a list of one or two
                            // channels does not have.
                            if (list.size() > 2) {
                                curPos=2;
                                setSelectTab(2);
                                changeTabView(2);
                            }
                        });
                    }
                    // Added to content_frame, and shown because hideAllFragment hid only the other
                    // fragments.
                    transaction.add(R.id.content_frame, bf1);
                } else{
                    if (bf1 instanceof QCHomeListFragment){
                        setFullScreen();
                    }
                    transaction.show(bf1);
                }

                break;

            case 1:
                if (bf2 == null) {

                    // The fragment for the second channel is created the same way, with "noshow"
                    // passed to the factory.
                    bf2 = fragmentFactory.getfromBaseFrame(list.get(1), "noshow");
                    transaction.add(R.id.content_frame, bf2);
                } else {// 否则，直接显示。
                    transaction.show(bf2);
                }
                break;

            case 2:
                // 判断，若为空，则添加进来。
                if (bf3 == null) {

                    // Also reached from the first tab's more listener, which is why that listener
                    // requires at least three channels.
                    bf3 = fragmentFactory.getfromBaseFrame(list.get(2), "noshow");
                    transaction.add(R.id.content_frame, bf3);
                } else {// 否则，直接显示。
                    transaction.show(bf3);
                }
                break;

            case 3:
                if (bf4 == null) {
                    bf4 = fragmentFactory.getfromBaseFrame(list.get(3), "noshow");
                    if (bf4 !=null){
                        // If the fourth tab is a ProductMineFragment, its logout callback calls
                        // onResume on the first tab's QCHomeListFragment directly, so the home
                        // list runs its resume code without becoming visible.
                        if (bf4 instanceof ProductMineFragment){
                            ((ProductMineFragment) bf4).setLoginOutListener(() -> {
                                if (bf1 !=null && bf1 instanceof QCHomeListFragment){
                                    bf1.onResume();
                                }
                            });
                        }
                    }

                    transaction.add(R.id.content_frame, bf4);
                } else {// 否则，直接显示。
                    transaction.show(bf4);
                }

                break;

            case 4:
                //底部是5个栏目的情况，下面对应加入
                if(list.size()==5)
                {
                    if (bf5 == null)
                    {
                        bf5 = fragmentFactory.getfromBaseFrame(list.get(4), "noshow");
                        transaction.add(R.id.content_frame, bf5);
                    } else
                        {
                        transaction.show(bf5);
                    }
                }
                break;

        }
        transaction.commit();
    }

    public void showDialog()
    {
        // A new dialog is created on every call. Touching outside it cancels it.
        dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        dlg.show();
        // The content view is set after show(), because AlertDialog installs its own content when
        // it is first shown, which would replace a layout set earlier.
        window.setContentView(R.layout.product_channel_more_dialog);
        window.setGravity(Gravity.BOTTOM);// 底部出现
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager windowManager =getActivity().getWindowManager();
        WindowManager.LayoutParams lp =  window.getAttributes();
        Display display = windowManager.getDefaultDisplay();
        // //设置宽度 全屏
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;
        lp.y = li_bottom.getHeight();
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);
        GridView channelmore = window.findViewById(R.id.morechannel_gridview);
        // The adapter is given the shared morechannelList, so it shows the channels from index 4
        // onward of the last list received.
        channelMoreAdapter = new ChannelMoreAdapter(
                morechannelList, getActivity(), handler);
        //去掉GridView 点击时的背景
        channelmore.setSelector(new ColorDrawable(0));
        channelmore.setAdapter(channelMoreAdapter);
        // Each item opens WrapFragmentActivity with the channel's type, its id in the bundle, and
        // the whole entity passed through Java serialization. The dialog stays open behind the new
        // activity.
        channelmore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

                Intent intent = new Intent();
                intent.setClass(getActivity(), WrapFragmentActivity.class);
                intent.putExtra("type", morechannelList.get(position).getType());
                intent.putExtra("from", "home");
                intent.putExtra("showtopbar", "show");
                Bundle bundle = new Bundle();
                bundle.putString("resourceid", morechannelList.get(position).getId());
                bundle.putSerializable("baseFrameEntity", (Serializable) morechannelList.get(position));
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
    }

    public interface mCallBack {
        public void change(String attr);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
