/*
 * Shows a paged, pull-to-refresh list of info entries for a resource id read from the fragment
 * arguments. onActivityCreated reads the arguments, sets up the list and title bar, and builds a
 * Handler that is handed to InfoListBlf. It then requests the first page. Results come back as
 * Handler messages, land in moreList, and showView merges them into arrayList for the adapter. The
 * refresh and more flags, set by the list's listeners, choose both the request type and whether a
 * page replaces or extends the list. A bound NetworkStateService toggles a no-network banner, and
 * an opened item can come back through onActivityResult to be marked read in place.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;

@SuppressLint("NewApi")
public class InfoListFragment extends BaseFragment implements TopPromptMessage.OnRightImgClickListener, ProductTitleBar.OnTopBackImgClickListener {
    @ViewInject(R.id.list)
    private SingleLayoutListView list;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.list_nodata_layout)
    private LinearLayout nodataRl;
    @ViewInject(R.id.list_search)
    private View searchView;
    protected InfoListAdapter listsAdapter;
    /**
     * The adapter is built on this exact list instance, so it is changed in place with clear,
     * addAll, remove and add, and never reassigned; a new list would not be seen by the adapter.
     */
    protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
    /**
     * Holds only the latest page taken from a Handler message; it is replaced on every result and
     * then appended to arrayList by showView.
     */
    protected List<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
    /**
     * refresh and more are set as a pair by showfirstView and the two list listeners, and both
     * requestData and showView branch on them.
     */
    protected boolean refresh = true;
    protected boolean more = false;
    /**
     * Paging cursor sent with each request; type is 1 for a refresh and 2 for a load-more, as set
     * in requestData.
     */
    protected String topId = "";
    protected String orderId = "";
    protected String time = "";
    protected int type = 1;
    protected String resid = "";
    protected InfoListBlf infoListService;
    /**
     * Index in arrayList of the last clicked item, kept so getResultData can replace that entry
     * when the opened screen returns.
     */
    protected int poi;
    protected String title;
    /**
     * Only the value 1 makes the search bar visible.
     */
    private int issearch = 0;
    public Handler handler;
    private NetworkStateService networkStateService;
    /**
     * Set once a list result arrives and never cleared; until then showView does not touch the
     * no-data layout.
     */
    private boolean requestSuccess = false;
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    /**
     * Only the exact string "show" makes the title bar visible.
     */
    private String showtopbar;
    /**
     * Passed through to ListIntentMethod.intentActivity when an item is opened; it defaults to 1
     * when the argument is absent.
     */
    private int iscomment = 1;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any playing videos started from list rows once the view is gone.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected int getContentViewId() {
        // The layout is inflated in onCreateView instead, so no content view id is supplied here.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.infolist, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The setup order matters: arguments must be read before findViewById decides on the
        // search bar and title bar, and initView must create infoListService before showfirstView
        // uses it.
        super.onActivityCreated(savedInstanceState);
        prepareParams();
        findViewById();
        initView();
        showfirstView();
        initNetService();
    }

    private void findViewById() {
        // Enables pull-to-refresh and automatic load-more, whose listeners are attached in
        // initView.
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(true);
        list.setMoveToFirstItemAfterRefresh(false);
        list.setDoRefreshOnUIChanged(false);
        if (issearch == 1) {
            searchView.setVisibility(View.VISIBLE);
        }
        listtopmessage.setRightImgClickListener(this);
        titlebar.setOnTopBackImgClickListener(this);
        // Tapping the title bar jumps the list back to its first row.
        titlebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.setSelection(0);
            }
        });
        if ("show".equals(showtopbar)) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.app_theme_color, R.drawable.shareleft, title, R.color.white, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initView() {
        // Dispatches on msg.what: INFO_LIST is a list result in a Bundle, 123 is a list in
        // msg.obj, 666 hides the banner, and anything else is treated as a failed request.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == InfoListBlf.INFO_LIST) {
                    // A load-more result clears the failed state before closing the footer; a
                    // refresh only closes the header.
                    if (more) {
                        list.setLoadFailed(false);
                        list.onLoadMoreComplete();
                    } else {
                        list.onRefreshComplete();
                    }
                    requestSuccess = true;
                    Bundle bundle = msg.getData();
                    String infonewnum = bundle.getString("infonewnum");
                    String infoisnull = bundle.getString("infoisnull");
                    moreList = (ArrayList<InfoListEntity>) bundle
                            .getSerializable("infolist");
                    // The update banner needs a non-empty count other than "0", infoisnull equal
                    // to "0", and a refresh. For example, count "5" on a refresh shows the banner,
                    // and it is hidden after 2000 ms.
                    if (!TextUtils.isEmpty(infonewnum) && !"0".equals(infonewnum) && "0".equals(infoisnull)) {
                        if (refresh) {
                            listtopmessage.setVisibility(View.VISIBLE);
                            listtopmessage.showview(R.color.prompt_text_color1,
                                    0, "有" + infonewnum + "条数据更新",
                                    R.color.prompt_text_color2, 0);
                            // TimerTask runs off the UI thread, so it posts message 666 to the
                            // handler rather than touching the view itself.
                            Timer showtimer = new Timer();
                            showtimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 666;
                                    message.obj = "hideview";
                                    handler.sendMessage(message);
                                }
                            }, 2000);
                        }
                    }
                    showView();
                } else if (msg.what == 123) {
                    // This path loads a list without closing refresh or load-more and without
                    // setting requestSuccess.
                    moreList = (List<InfoListEntity>) msg
                            .obj;
                    showView();
                } else if (msg.what == 666) {
                    listtopmessage.setVisibility(View.GONE);
                } else {
                    // On failure a load-more marks the footer as failed. The no-data layout
                    // appears only if nothing has been loaded so far.
                    if (more) {
                        list.setLoadFailed(true);
                        list.onLoadMoreComplete();
                    } else {
                        list.onRefreshComplete();
                    }
                    if (arrayList.size() > 0) {
                        nodataRl.setVisibility(View.GONE);
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                    }
                }
                super.handleMessage(msg);
            }
        };
        listsAdapter = new InfoListAdapter(arrayList, getActivity());
        list.setAdapter(listsAdapter);
        // The service reports back through this handler, and it must exist before showfirstView
        // runs.
        infoListService = new InfoListBlf(getActivity(), handler);
        list.setOnItemClickListener(infolistitemcClickListener);
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flags are set before requestData because both it and the later showView read
                // them.
                refresh = true;
                more = false;
                list.setLoadFailed(false);
                requestData();
            }
        });
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                more = true;
                refresh = false;
                requestData();
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the fragment is detached, since getActivity would have no
                // host to start from.
                if (getActivity() != null && isAdded()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SearchInfoActivity.class);
                    intent.putExtra("type", 8);
                    Bundle bundle = new Bundle();
                    bundle.putInt("backType", 2);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 首次获取数据
     */
    public void showfirstView() {
        // The first load counts as a refresh, so its result replaces the list.
        refresh = true;
        more = false;
        infoListService.getInfoList(resid);

        requestData();
    }

    public void requestData() {
        // The cursor is cleared on every call, so a refresh sends empty strings with type 1. A
        // load-more with 20 rows sends the topId and orderId of index 19 with type 2; with no rows
        // it sends empty strings with type 2. time is always empty here.
        topId = "";
        orderId = "";
        time = "";
        if (refresh) {
            type = 1;
        } else if (more) {
            if (arrayList.size() > 0) {
                topId = "" + arrayList.get(arrayList.size() - 1).getTopId();
                orderId = ""
                        + arrayList.get(arrayList.size() - 1).getOrderId();
            }
            type = 2;
        }
        infoListService.requestInfoList(resid, topId, orderId, time, type, false);
    }

    protected void showView() {
        // A refresh replaces the rows and a load-more appends them: 20 rows plus a 10-row page
        // gives 30 on load-more and 10 on refresh.
        if (refresh) {
            arrayList.clear();
        }
        arrayList.addAll(moreList);
        // An empty page returned by load-more means the end of the list was reached, so the user
        // gets a toast.
        if (more && moreList.size() == 0) {
            ToastUtils.showShort("没有更多内容了！");
        }
        // The empty-state layout is decided only after a real result has arrived, so an early
        // empty list does not flash it.
        if (requestSuccess) {
            if (arrayList.size() > 0) {
                nodataRl.setVisibility(View.GONE);
            } else {
                nodataRl.setVisibility(View.VISIBLE);
            }
        }
        listsAdapter.notifyDataSetChanged();
    }

    protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view,
                                int position, long id) {
            // Ignores rapid repeat taps so the detail screen is not opened twice.
            if (!DoubleClickUtils.isDoubleClick()) {
                listsAdapter.notifyDataSetChanged();
                // The position is shifted down by one before indexing arrayList, so list position
                // 1 maps to arrayList index 0.
                poi = position - 1;
                Intent intent = ListIntentMethod.intentActivity(
                        InfoListFragment.this.getActivity(),
                        arrayList.get(poi), "", "", iscomment);
                if (intent != null) {
                    // When nested, the parent fragment launches with request code 3, so Android
                    // delivers the result to the parent's onActivityResult.
                    if (null != getParentFragment()) {
                        InfoListFragment.this.getParentFragment().startActivityForResult(intent, 3);
                    } else {
                        startActivityForResult(intent, 3);
                    }
                }
            }
        }
    };

    public void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each argument falls back to a default when missing, except showtopbar, which stays
            // null and so hides the title bar.
            resid = bundle.getString("resourceid", "");
            title = bundle.getString("title", "");
            issearch = bundle.getInt("issearch", 0);
            showtopbar = bundle.getString("showtopbar");
            iscomment = bundle.getInt("iscomment", 1);
        }
    }

    @Override
    public void hide(String flag) {
        // Only the flag "hide" closes the banner.
        if ("hide".equals(flag)) {
            listtopmessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void backPress(String data) {
        // Back on the title bar closes the whole host activity.
        getActivity().finish();
    }

    public void initNetService() {
        // Sets the banner from the current connectivity once; later changes come from the service
        // listener.
        if (!NetworkUtils.isConnected()) {
            listtopmessage.setVisibility(View.VISIBLE);
            listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置", R.color.prompt_text_color2, R.drawable.prompt_chahao);
        } else {
            listtopmessage.setVisibility(View.GONE);
        }
        Intent intent = new Intent(getActivity(), NetworkStateService.class);
        if (conn != null) {
            // BIND_AUTO_CREATE starts the service if needed, and the binding is released in
            // onDestroy.
            getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to NetworkStateService.MsgBinder to get the service instance that
            // accepts a state listener.
            networkStateService = ((NetworkStateService.MsgBinder) service).getService();
            if (networkStateService != null) {
                networkStateService.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {

                    @Override
                    public void GetState(boolean isConnected) {
                        // Shows or hides the same no-network banner that initNetService sets at
                        // startup.
                        if (isConnected) {
                            listtopmessage.setVisibility(View.GONE);
                        } else {
                            listtopmessage.setVisibility(View.VISIBLE);
                            listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置", R.color.prompt_text_color2, R.drawable.prompt_chahao);
                        }
                    }
                });
            }
        }
    };

    public void getResultData(Intent data) {
        // 对已读数据进行处理
        InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
        // Only a read entity is handled: the service is told its info id, and the row at poi is
        // swapped for the returned copy. This relies on poi still pointing at the clicked row.
        if (entity.isRead()) {
            infoListService.isRead(entity.getInfoId());
            arrayList.remove(poi);
            arrayList.add(poi, entity);
            listsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds only after onServiceConnected has stored the service, which marks that the
        // binding took effect.
        if (networkStateService != null) {
            getActivity().unbindService(conn);
        }
        // Audio is stopped both here and in onStop, so playback ends whenever the fragment leaves
        // the screen.
        listsAdapter.stopAudio();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        listsAdapter.stopAudio();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 33 or 44 with a "result" extra of "readok" lead to the read update.
        if ((resultCode == 33 || resultCode == 44) && null != data) {
            if ("readok".equals(data.getStringExtra("result"))) {
                getResultData(data);
            }
        }
    }

    @Override
    public void setPresenter() {
    }
}
