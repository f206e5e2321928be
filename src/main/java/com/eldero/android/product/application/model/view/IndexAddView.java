/*
 * Builds one home-page block for a column: a title, a "more" link and a grid of that column's
 * child entries. LifeAddGradView inflates the layout, loads entries through ColumnBlf using the
 * column's resource id, and filters the first twelve of them into the grid's list. Click listeners
 * then open either WebviewCountActivity or WrapFragmentActivity, depending on each entry's hudong
 * type. The activity passed to the constructor is used for inflating, loading data and starting
 * screens, and every build also sets BaseConfig.CanCliclk to true.
 */
package com.eldero.android.product.application.model.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.application.control.adapter.IndextApplyGridAdapter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class IndexAddView {
    private Activity activity;
    private ColumnEntity entity;

    public IndexAddView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inflates a fresh layout on every call. A column with no child entries gets a "more" link
     * that only says there is nothing more.
     */
    public View LifeAddGradView(ColumnEntity columnEntity) {
        View convertView = LayoutInflater.from(activity).inflate(
                R.layout.index_grideview_layout, null);
        RelativeLayout linear1 = convertView.findViewById(R.id.linear1);
        TextView tv = convertView.findViewById(R.id.class_title);   // 主题的title
        TextView tvmore = convertView.findViewById(R.id.class_more);
        // The resource id is reused below as the parent id that a child entry must carry to appear
        // in the grid.
        String myid = columnEntity.getResourceId();
        tv.setText(columnEntity.getResourceName());

        ColumnBlf classifyService = new ColumnBlf(activity);
        // Each block keeps its own list, which its "more" click listener reads.
        List<ColumnEntity> columnEntityList = classifyService.getFatherColInfo(myid);
        //根据大分类的名字隐藏linear1
         if ("热门服务".equals(columnEntity.getResourceName())) {
            // Only the header row is hidden, and only when the column name matches this literal
            // exactly; the grid is still filled.
            linear1.setVisibility(View.GONE);
        }
        // The "more" target comes from the last entry in the unfiltered list, so it can be an
        // entry that the grid itself leaves out.
        String webviewurl = columnEntityList.isEmpty() ? "" : columnEntityList.get(columnEntityList.size() - 1).getHudongUrl().toString();
        tvmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(webviewurl)) {
                    ToastUtils.showShort("暂无更多内容");
                } else {
                    // The title also comes from that last entry, and the url was captured when the
                    // view was built, not when it is clicked.
                    WebviewCountActivity.intentActivity(activity, webviewurl, columnEntityList.get(columnEntityList.size() - 1).getResourceName(), "2", "");
                }
            }
        });
        final ArrayList<ColumnEntity> moreEntities = new ArrayList<>();
        // At most the first twelve entries are checked: with 15 entries, indexes 0 to 11 are
        // tested and 12 to 14 are ignored even if they match. With 5 entries, all 5 are tested.
        // Entries must have this column as parent and must not be the "更多" item, so the grid can
        // show fewer than twelve.
        if (columnEntityList.size() <= 12) {
            for (int i = 0; i < columnEntityList.size(); i++) {
                if (columnEntityList.get(i).getParid().equals(myid) && !columnEntityList.get(i).getResourceName().equals("更多")) {
                    moreEntities.add(columnEntityList.get(i));
                }
            }
        } else {
            for (int i = 0; i < 12; i++) {
                if (columnEntityList.get(i).getParid().equals(myid) && !columnEntityList.get(i).getResourceName().equals("更多")) {
                    moreEntities.add(columnEntityList.get(i));
                }
            }
        }

        // This global flag is set back to true every time a block is built.
        BaseConfig.CanCliclk = true;

        MyGridView gn_gridview = convertView.findViewById(R.id.apply_grid_view);
        IndextApplyGridAdapter gridAdapter = new IndextApplyGridAdapter(moreEntities, activity);
        gn_gridview.setAdapter(gridAdapter);
        gn_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view,
                                    final int position, long id) {
                // The intent is only used by the type "2" branch.
                Intent intent = new Intent();
                // A tap is ignored when DoubleClickUtils reports a double click, or when the entry
                // has no hudong type.
                if (!DoubleClickUtils.isDoubleClick() && !TextUtils.isEmpty(moreEntities.get(position).getHudongType())) {
                    // Type "1" and any other non-empty type except "2" open the same web screen
                    // with the same arguments, while "2" opens WrapFragmentActivity with type 88
                    // and the entry name as lightname.
                    if ((moreEntities.get(position).getHudongType()).equals("1")) {
                        WebviewCountActivity.intentActivity(activity, moreEntities.get(position).getHudongUrl(), moreEntities.get(position).getResourceName(), "0", moreEntities.get(position).getIsshowtopview());
                    } else if (moreEntities.get(position).getHudongType().equals("2")) {
                        intent.setClass(activity, WrapFragmentActivity.class);
                        intent.putExtra("type", 88);
                        intent.putExtra("lightname", moreEntities.get(position).getResourceName());
                        activity.startActivity(intent);
                    } else {
                        WebviewCountActivity.intentActivity(activity, moreEntities.get(position).getHudongUrl(), moreEntities.get(position).getResourceName(), "0", moreEntities.get(position).getIsshowtopview());
                    }
                }
            }
        });
        // Each call returns a new view whose listeners hold their own entry lists, so blocks built
        // for different columns do not share state.
        return convertView;

    }
}
