/*
 * Runs a keyword search screen: the user types a word or picks one, a paged search runs through
 * SearchService, and the results appear in a load-more list. One Handler built in initView is
 * shared by SearchHistoryBlf, SearchService and both word adapters. Every reply comes back to it
 * as a Message whose what selects a branch: result pages, hot words, saved history, a
 * cleared-history signal, or anything else, which is treated as a failed search. The refresh and
 * more flags are set before each request and decide whether a page replaces or extends arrayList
 * and how a failure is shown.
 */
package com.eldero.android.product.base.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.InputMethodUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.adapter.HistoryHotAdapter;
import com.eldero.android.product.base.search.adapter.Serch_history_listAdapter;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.base.search.model.SearchHistoryBlf;
import com.eldero.android.product.base.search.model.SearchService;
import com.eldero.android.product.view.DefaultImageText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@SuppressLint("NewApi")
public class SearchInfoFragment extends BaseSimpleFragment {

    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backRl;
    @ViewInject(R.id.top_title_txt)
    public TextView top_text;
    @ViewInject(R.id.top_btn_rl)
    private RelativeLayout top_btn_rl;
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView arrowbackbtn;
    @ViewInject(R.id.content_comment)
    private RelativeLayout content_comment;
    @ViewInject(R.id.list)
    public SingleLayoutListView list;
    @ViewInject(R.id.tv_search)
    protected TextView search;
    @ViewInject(R.id.write_txt)
    protected EditText keywordEdit;
    @ViewInject(R.id.nodata_layout)
    private DefaultImageText nodataLayout;
    /**
     * 展示历史搜索信息
     */
    @ViewInject(R.id.history_gridview)
    private GridView history_gridview;
    @ViewInject(R.id.history_list)
    private ListView history_list;
    @ViewInject(R.id.history_lin)
    private LinearLayout historylayout;
    @ViewInject(R.id.proRelLayout)
    private LinearLayout proRelLayout;
    private HistoryHotAdapter hotAdapter;
    @ViewInject(R.id.clearhistory)
    private TextView clearhistory;
    @ViewInject(R.id.please_message)
    private LinearLayout please_message;
    @ViewInject(R.id.searchhistory_txt)
    private TextView searchhistory_txt;
    private SearchHistoryBlf historyBlf;
    public Handler handler;
    private Serch_history_listAdapter serch_history_adapter;
    protected SearchService searchService;
    /**
     * arrayList backs listsAdapter and accumulates every loaded page; moreList holds only the page
     * from the latest INFO_LIST message.
     */
    protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
    protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();

    private List<HotsearchEntity> hotlist = new ArrayList<HotsearchEntity>();

    private List<HotsearchEntity> historywordlist = new ArrayList<HotsearchEntity>();
    /**
     * refresh is true for a new search started from the search button, and more is true for a
     * next-page load. The handler checks refresh first, so both flags are always set together.
     */
    protected boolean refresh = true;// 是否是更新数据
    protected boolean more = false;
    /**
     * 1-based page number sent with each request; it is incremented before a load-more request and
     * stepped back if that request fails.
     */
    protected int nowpage = 1;
    protected InfoListAdapter listsAdapter;
    protected int poi;// 点击列表所需要的变量
    /**
     * Recomputed in onActivityCreated from the hosting activity's type.
     */
    protected boolean isShowMenu = true;
    /**
     * keyword changes only when the search button accepts non-empty input, so load-more reuses the
     * last submitted keyword even if the text box has been edited since.
     */
    private String resourceid = "";
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_infolist, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are bound and configured only here, after the activity exists.
        super.onActivityCreated(savedInstanceState);
        isShowMenu = getActivity() instanceof SlideMenuActivity;
        findViewById();
        initView();
    }

    /**
     * Only adjusts views that are already bound: it shows the search header, the back arrow and
     * the hint panel, and sets list behaviour; it does not look any views up.
     */
    private void findViewById() {
        top_btn_rl.setVisibility(View.VISIBLE);
        top_text.setVisibility(View.GONE);
        content_comment.setVisibility(View.VISIBLE);
        top_btn_rl.setVisibility(View.VISIBLE);
        search.setVisibility(View.VISIBLE);
        arrowbackbtn.setImageDrawable(getResources().getDrawable(R.drawable.shareleft));
        arrowbackbtn.setVisibility(View.VISIBLE);
        please_message.setVisibility(View.VISIBLE);
        // Pages load automatically at the end of the list and pull-to-refresh is off, so new pages
        // come only from onLoadMore and fresh searches only from the search button.
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(false);
        list.setMoveToFirstItemAfterRefresh(true);
        list.setDoRefreshOnUIChanged(false);
    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A results page: the hint is hidden and the page is taken from msg.obj. For a new
                // search the spinner ends and the no-data view appears if the page is empty; for
                // load-more the failed state is cleared. showView then merges the page into
                // arrayList.
                if (msg.what == SearchService.INFO_LIST) {
                    please_message.setVisibility(View.GONE);
                    moreList = (ArrayList<InfoListEntity>) msg.obj;
                    if (refresh) {
                        list.onRefreshComplete();
                        proRelLayout.setVisibility(View.GONE);
                        if (moreList.size() <= 0) {
                            nodataLayout.showview(R.drawable.searchbigicon, "暂无检索列表", "", false);
                        } else {
                            nodataLayout.hideview();
                        }
                    } else if (more) {
                        list.setLoadFailed(false);
                        list.onLoadMoreComplete();
                    }
                    showView();
                } else if (msg.what == 11111) {
                    hotlist = (List<HotsearchEntity>) msg.obj;
                    hotAdapter.notifyDataSetChanged(hotlist);
                } else if (msg.what == 333) {
                    historywordlist = (List<HotsearchEntity>) msg.obj;
                    for (int i = 0; i < historywordlist.size(); i++) {
                        if (i > 4) {
                            historywordlist.remove(i);
                            i -= 1;
                        }
                    }
                    serch_history_adapter.notifyDataSetChanged(historywordlist);
                    // The clear button and the history heading are shown only while at least one
                    // word remains.
                    if (historywordlist.size() > 0) {
                        clearhistory.setVisibility(View.VISIBLE);
                        searchhistory_txt.setVisibility(View.VISIBLE);
                    } else {
                        clearhistory.setVisibility(View.GONE);
                        searchhistory_txt.setVisibility(View.GONE);
                    }
                } else if (msg.what == 444) {
                    clearhistory.setVisibility(View.GONE);
                } else {
                    please_message.setVisibility(View.GONE);
                    if (refresh) {
                        proRelLayout.setVisibility(View.GONE);
                        nodataLayout.showview(R.drawable.search, "暂无检索列表", "", false);
                        list.onRefreshComplete();
                    } else if (more) {
                        nowpage--;
                        list.setLoadFailed(true);
                        list.onLoadMoreComplete();
                    }
                }
                super.handleMessage(msg);
            }
        };
        // Each helper and adapter below is given this same handler, so their replies reach the
        // branches above; the handler must exist before they are built.
        historyBlf = new SearchHistoryBlf(getActivity(), handler);
        historyBlf.getInfoList();
        listsAdapter = new InfoListAdapter(arrayList, getActivity());
        list.setAdapter(listsAdapter);
        hotAdapter = new HistoryHotAdapter(hotlist, getActivity(), handler);
        history_gridview.setSelector(new ColorDrawable(0));
        history_gridview.setAdapter(hotAdapter);
        serch_history_adapter = new Serch_history_listAdapter(getActivity(), handler, historywordlist);
        history_list.setAdapter(serch_history_adapter);
        searchService = new SearchService(getActivity(), handler);
        searchService.reqestHotsearch();
        // resourceid is read before any search can run, so every requestData call includes it.
        prepareParams();
        list.setOnItemClickListener(infolistitemClickListener);
        // Setting more and clearing refresh makes the reply append to arrayList instead of
        // replacing it.
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                more = true;
                refresh = false;
                nowpage++;
                requestData();
            }
        });
        // The keyboard's search action is routed through the search button's click handler, so
        // both paths share the same validation; other actions return false and keep their default
        // handling.
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search.performClick();
                    flag = true;
                }
                return flag;
            }
        });
        // Tapping a hot word or a history word only fills the text box; the search must still be
        // started from the button or the keyboard.
        history_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keywordEdit.setText(hotlist.get(position).getName());

            }
        });
        history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keywordEdit.setText(historywordlist.get(position).getName());

            }
        });

        // The in-memory list and adapter are emptied before the stored history is deleted; a
        // DbException from deleteall is only logged, after the on-screen list is already empty.
        clearhistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    historywordlist.clear();
                    serch_history_adapter.notifyDataSetChanged(historywordlist);
                    historyBlf.deleteall();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Uses the stored keyword and resourceid with the current nowpage; callers set refresh, more
     * and nowpage before calling it.
     */
    public void requestData() {
        searchService.requestInfoList(keyword, resourceid, nowpage);
    }

    /**
     * 展示界面
     */
    protected void showView() {
        // A new search replaces the list contents, while a next page is appended after the
        // existing items.
        if (refresh) {
            arrayList.clear(); // 清空集合数据
        }
        arrayList.addAll(moreList);
        listsAdapter.notifyDataSetChanged();
    }

    /**
     * 信息列表item点击事件
     */
    protected AdapterView.OnItemClickListener infolistitemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position is reduced by one before indexing arrayList, so position 1
            // opens the first loaded item; when intentActivity returns null, nothing is started.
            poi = position - 1;// 获取条目的点击位置
            Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "", arrayList.get(poi).getIscomment());
            if (intent != null) {
                startActivity(intent);
            }
        }
    };


    /**
     * With no arguments or no resourceid key, resourceid stays an empty string.
     */
    @SuppressLint("ResourceAsColor")
    public void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceid = bundle.getString("resourceid", "");
        }
    }


    @Event(R.id.tv_search)
    private void search_txtClick(View v) {
        // 点击搜索后，让软键盘隐藏
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 软键盘隐藏
        imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
        // Marks the coming reply as a fresh search, so the handler replaces arrayList instead of
        // appending to it.
        refresh = true;
        more = false;
        keyword = keywordEdit.getText().toString().trim();
        // Input that is empty after trimming shows search_toast_one and sends no request.
        if (keyword != null && !"".equals(keyword)) {
            keyword = keyword.trim();
            if (!"".equals(keyword)) {
                // The keyword is saved to history first. The screen then switches from the history
                // panel to the result list, resets to page 1 and empties the current results, so
                // the spinner shows over a blank list until the reply arrives.
                HotsearchEntity entity = new HotsearchEntity();
                entity.setName(keyword);
                historyBlf.insertCollection(entity);
                historylayout.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                nowpage = 1;
                arrayList.clear();
                listsAdapter.notifyDataSetChanged();
                nodataLayout.hideview();
                please_message.setVisibility(View.GONE);
                proRelLayout.setVisibility(View.VISIBLE);
                requestData();
            } else {
                ToastUtils.showShort(getString(R.string.search_toast_two));
            }
        } else {
            ToastUtils.showShort(getString(R.string.search_toast_one));
        }
    }

    @Event(R.id.top_back_rl)
    private void top_back_rlClick(View v) {
        InputMethodUtils.hideSoftInput(getActivity());
        // When the host is a SlideMenuActivity, back opens the menu; in any other activity it
        // finishes the activity.
        if (isShowMenu) {
            SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
            slideMenuActivity.showMenu();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
