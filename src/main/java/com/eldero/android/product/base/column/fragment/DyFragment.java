/*
 * Lets the user edit which columns are subscribed: a draggable grid holds subscribed columns and a
 * list below holds the rest. Columns load through ColumnBlf into a Handler, which splits them into
 * the two lists using the Bundle keys isShowList and noShowList. Tapping a list row moves that
 * column to the end of the grid with the next order id, and the grid's remove callback moves a
 * column back into the list. The host reads the result with update(), switches edit mode, and
 * receives grid clicks, edit-mode changes and tab additions through three listener interfaces.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.column.adapter.DyGridAdapter;
import com.eldero.android.product.base.column.adapter.DyListAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.view.MyListView;
import com.eldero.android.product.view.dynamicgrid.DynamicGridView;

import java.util.ArrayList;
import java.util.List;

public class DyFragment extends Fragment {

    /**
     * Kept across onCreateView calls so the layout is inflated only once and reused.
     */
    private View root;
    // 栏目api
    private ColumnBlf classifyService;
    private Handler handler;
    private DyGridAdapter gridAdapter;
    private DyListAdapter listAdapter;
    private DynamicGridView gridview_ydy;

    /**
     * Subscribed columns given to the grid adapter when it is built.
     */
    private List<ColumnEntity> ySubscribeData = new ArrayList<>();

    /**
     * Unsubscribed columns backing listAdapter; they are changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<ColumnEntity> noSubscribeData = new ArrayList<>();
    /**
     * Read from the "channelId" argument and sent with every ColumnBlf call; it stays "" without
     * arguments.
     */
    private String channelId = "";
    private onGridItemClickListener monGridItemClickListener;
    private TextView tv_add_hintbar;
    private OnTabAddListener mOnTabAddListener;
    private onEditModeChangeNotifyActivityListener monEditModeChangeNotifyActivityListener;
    private MyListView listview_more;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (root == null) {
            root = inflater
                    .inflate(R.layout.fragment_dypd, container, false);
        }
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findView runs first because the other steps use its views and adapters; initdate builds
        // the handler before getData so the service gets it.
        findView();
        prepareParams();
        initdate();
        setListener();

    }

    private void initdate() {

        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 123) {
                    // msg.obj is a Bundle holding two serialized ArrayLists, for shown and
                    // not-shown columns.
                    Bundle bundle = (Bundle) msg.obj;
                    ArrayList<ColumnEntity> isShowList = (ArrayList<ColumnEntity>) bundle.getSerializable("isShowList");
                    ArrayList<ColumnEntity> noShowList = (ArrayList<ColumnEntity>) bundle.getSerializable("noShowList");
                    // Clearing and then adding keeps the list objects the adapters were built
                    // with.
                    ySubscribeData.clear();
                    ySubscribeData.addAll(isShowList);
                    noSubscribeData.clear();
                    noSubscribeData.addAll(noShowList);
                    showView();
                }
            }
        };
        getData();

    }

    private void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getString("channelId", "");
        }
    }

    private void showView() {

        // The grid receives the subscribed list through add; the list adapter already holds
        // noSubscribeData, so notifying it is enough.
        gridAdapter.add(ySubscribeData);
        listAdapter.notifyDataSetChanged();
        // The hint bar is visible only while unsubscribed columns remain.
        if (noSubscribeData.size() == 0) {
            tv_add_hintbar.setVisibility(View.GONE);
        } else {
            tv_add_hintbar.setVisibility(View.VISIBLE);
        }
    }


    private void setListener() {
        // listview的点击事件
        listview_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // 加到订阅中
                ArrayList<ColumnEntity> entities = (ArrayList<ColumnEntity>) gridAdapter.getItems();
                // The next order id is one past the last grid item, or 1 for an empty grid; for
                // example, a last orderid of 7 gives the new column 8.
                int orderid = entities.isEmpty() ? 0 : entities.get(entities.size() - 1).getOrderid();
                noSubscribeData.get(position).setIsShow("1");
                noSubscribeData.get(position).setOrderid(++orderid);
                // Appended at the grid's end, at index getCount().
                gridAdapter.add(gridAdapter.getCount(), noSubscribeData.get(position));
                mOnTabAddListener.onTabAdd(noSubscribeData.get(position));
                // Saves the new subscription state for this channel.
                classifyService.changeDYstate(noSubscribeData.get(position), channelId);
                // Removed only after the earlier lines, because they all index by position.
                noSubscribeData.remove(position);
                listAdapter.notifyDataSetChanged();
                if (listAdapter.getCount() == 0) {
                    tv_add_hintbar.setVisibility(View.GONE);
                } else {
                    tv_add_hintbar.setVisibility(View.VISIBLE);
                }


            }
        });

        gridAdapter.setOnBackRemovePositionListener(new DyGridAdapter.onBackRemovePositionListener() {

            @Override
            public void onBackRemovePosition(int deletePosition) {
                // The item is read and flagged before the grid removes it, since removal shifts
                // the positions.
                gridAdapter.getItem(deletePosition).setIsShow("0");
                // 插入到未订阅中
                noSubscribeData.add(listAdapter.getCount(), gridAdapter.getItem(deletePosition));
                listAdapter.notifyDataSetChanged();
                gridAdapter.remove(deletePosition);
                // This only hides the bar; finishEditMode or the next list tap shows it again.
                if (listAdapter.getCount() == 0) {
                    tv_add_hintbar.setVisibility(View.GONE);
                }

            }
        });

        gridview_ydy.setOnDragListener(new DynamicGridView.OnDragListener() {

            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
            }
        });
        gridview_ydy.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {

            }
        });
        // 已订阅的gridview点击事件
        gridview_ydy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Forwarded only when the host has registered a listener.
                if (monGridItemClickListener != null) {
                    monGridItemClickListener.onGridItemClick(position);
                }
            }
        });

        gridview_ydy.setOnEditModeChangeListener(new DynamicGridView.OnEditModeChangeListener() {

            @Override
            public void onEditModeChanged(boolean inEditMode) {
                // Lets the host react when the grid enters or leaves edit mode.
                if (monEditModeChangeNotifyActivityListener != null) {
                    monEditModeChangeNotifyActivityListener.onEditModeChangeNotifyActivity(inEditMode);
                }

            }

        });
    }

    /**
     * Sends the subscribed columns, followed by the unsubscribed ones, to classifyService.update
     * for this channel and returns the subscribed list. When gridAdapter is null it sends nothing
     * and returns an empty list.
     */
    public ArrayList<ColumnEntity> update() {
        ArrayList<ColumnEntity> subscribed;// 订阅
        if (gridAdapter != null) {
            subscribed = (ArrayList<ColumnEntity>) gridAdapter.getItems();
            ArrayList<ColumnEntity> entities = new ArrayList<>();
            entities.addAll(subscribed);
            entities.addAll(noSubscribeData);
            classifyService.update(entities, channelId);
        } else {
            subscribed = new ArrayList<>();
        }
        return subscribed;
    }

    private void findView() {
        gridview_ydy = root.findViewById(R.id.gridview_ydy);

        tv_add_hintbar = root.findViewById(R.id.tv_add_hintbar);
        listview_more = root.findViewById(R.id.listview_more);
        // Views are found even when detached, but the adapters are built only while attached to an
        // activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The grid's column count comes from the dy_column_count integer resource.
        gridAdapter = new DyGridAdapter(getActivity(), ySubscribeData, getResources().getInteger(R.integer.dy_column_count), gridview_ydy);
        gridview_ydy.setAdapter(gridAdapter);
        listAdapter = new DyListAdapter(getActivity(), noSubscribeData);
        listview_more.setAdapter(listAdapter);


    }

    public void finishEditMode() {
        // Leaving edit mode shows the unsubscribed list again, with the hint bar only if it has
        // rows.
        gridview_ydy.stopEditMode();
        listview_more.setVisibility(View.VISIBLE);
        if (listAdapter.getCount() == 0) {
            tv_add_hintbar.setVisibility(View.GONE);
        } else {
            tv_add_hintbar.setVisibility(View.VISIBLE);
        }
    }
    public void startEditMode() {
        // While editing, the unsubscribed list and the hint bar are hidden.
        gridview_ydy.startEditMode();
        listview_more.setVisibility(View.GONE);
        tv_add_hintbar.setVisibility(View.GONE);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void getData() {
        // Skipped when detached, because ColumnBlf is built from the activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Created once with the current handler, so the first call must come after initdate has
        // set it.
        if (classifyService == null) {
            classifyService = new ColumnBlf(getActivity(), handler);
        }
        // The result comes back to the handler as what 123.
        classifyService.getAllcolInfoShow(channelId);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setOnGridItemClickListener(onGridItemClickListener listener) {
        monGridItemClickListener = listener;
    }

    /**
     * The host implements this to react to taps on subscribed columns.
     */
    public interface onGridItemClickListener {
        void onGridItemClick(int position);
    }

    public void setOnEditModeChangeListener(onEditModeChangeNotifyActivityListener listener) {
        monEditModeChangeNotifyActivityListener = listener;
    }

    /**
     * Tells the host whether the grid is in edit mode.
     */
    public interface onEditModeChangeNotifyActivityListener {
        void onEditModeChangeNotifyActivity(boolean flag);
    }

    public void setOnTabAddListener(OnTabAddListener listener) {
        mOnTabAddListener = listener;
    }

    /**
     * Tells the host which column was just subscribed from the list.
     */
    public interface OnTabAddListener {
        void onTabAdd(ColumnEntity item);
    }
}
