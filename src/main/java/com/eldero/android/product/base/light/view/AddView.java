/*
 * Builds one section view of the life page: a title plus a grid of the child columns of the given
 * column, loaded through ColumnBlf. Tapping a grid cell opens either a web page through
 * WebviewCountActivity or a WrapFragmentActivity screen, chosen by the child's hudongType. The
 * static ISONECLASSIFYCOLUMN flag, shared by all instances, decides whether the title shows and is
 * read each time a view is built.
 */
package com.eldero.android.product.base.light.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.light.adapter.LightApplyMoreAdapter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活fragment动态生成view
 * <p/>
 */
public class AddView {
    private Activity activity;
    private List<ColumnEntity> columnEntityList = new ArrayList<ColumnEntity>();
    /**
     * Static and read at build time, so it must be set before LifeAddGradView is called; changing
     * it later does not affect views already built.
     */
    public static  boolean ISONECLASSIFYCOLUMN = false;// 是否隐藏分类标题

    public AddView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a newly inflated view on each call; inflate gets no parent, so the caller must add
     * the view to its own layout.
     */
    public View LifeAddGradView(final ColumnEntity columnEntity) {
        // 加载分类布局
        View convertView = LayoutInflater.from(activity).inflate(
                R.layout.light_grade_view, null);
        TextView tv = convertView.findViewById(R.id.class_title);
        final String myid = columnEntity.getResourceId();
        tv.setText(columnEntity.getResourceName());
        if (ISONECLASSIFYCOLUMN){
            tv.setVisibility(View.GONE);
        }else {
            tv.setVisibility(View.VISIBLE);
        }
        final ArrayList<ColumnEntity> moreEntities = new ArrayList<ColumnEntity>();
        ColumnBlf classifyService = new ColumnBlf(
                activity);
        // The result is filtered again by parid, so only entries whose parent id equals this
        // column's id reach the grid; any other entry from getFatherColInfo is dropped.
        columnEntityList = classifyService.getFatherColInfo(myid);
        for (int i = 0; i < columnEntityList.size(); i++) {
            if (columnEntityList.get(i).getParid().equals(myid)) {
                moreEntities.add(columnEntityList.get(i));
            }
        }
        BaseConfig.CanCliclk = true;
        MyGridView gn_gridview = convertView.findViewById(R.id.apply_grid_view);
        // The adapter and the click listener share moreEntities, so the click position indexes the
        // same list the grid shows.
        final LightApplyMoreAdapter gridAdapter = new LightApplyMoreAdapter(
                moreEntities, activity);
        gn_gridview.setAdapter(gridAdapter);
        gn_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // A tap that DoubleClickUtils reports as a double click is ignored, so a quick
                // second tap opens nothing.
                if (!DoubleClickUtils.isDoubleClick()) {
                    // A child with an empty hudongType opens nothing. "2" opens
                    // WrapFragmentActivity with type 88 and the child's name as lightname, while
                    // "1" and every other value open the child's hudongUrl in WebviewCountActivity
                    // with the same arguments.
                    if (!TextUtils.isEmpty(moreEntities.get(position).getHudongType())) {
                        if (moreEntities.get(position).getHudongType().equals("1")) {
                            WebviewCountActivity.intentActivity(activity, moreEntities.get(position).getHudongUrl(),
                                    moreEntities.get(position).getResourceName(), "0",
                                    moreEntities.get(position).getIsshowtopview());
                        } else if (moreEntities.get(position).getHudongType().equals("2")) {
                            intent.setClass(activity, WrapFragmentActivity.class);
                            intent.putExtra("type", 88);
                            intent.putExtra("lightname", moreEntities.get(position).getResourceName());
                            activity.startActivity(intent);
                        } else {
                            WebviewCountActivity.intentActivity(activity, moreEntities.get(position).getHudongUrl(),
                                    moreEntities.get(position).getResourceName(), "0",
                                    moreEntities.get(position).getIsshowtopview());
                        }
                    }
                }
            }
        });
        return convertView;
    }
}
