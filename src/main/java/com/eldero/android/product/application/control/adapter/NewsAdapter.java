/*
 * Pages a ViewPager through news items, one title per page, and opens the matching detail screen
 * on tap. Each page View is both added to the container and returned as the key, so
 * isViewFromObject compares identity and destroyItem removes that same view.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.List;

public class NewsAdapter extends PagerAdapter {

    private List<InfoListEntity> lists;
    private Activity activity;

    public NewsAdapter(List<InfoListEntity> list,  Activity mActivity) {
        lists = list;
        activity = mActivity;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.new_item_layout, null);
        TextView title = view.findViewById(R.id.title);
        title.setText(lists.get(position).getInfotitle());
        view.setOnClickListener(v -> {
            // The tap is ignored when DoubleClickUtils.isDoubleClick reports a repeat.
            if (!DoubleClickUtils.isDoubleClick()) {
                // ListIntentMethod picks the target from the entity and its comment flag, and
                // nothing starts when it returns null. Since position is below lists.size(), the
                // modulo selects the same entry.
                Intent intent = ListIntentMethod.intentActivity(activity, lists.get(position), "", "", lists.get(position % lists.size()).getIscomment());
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }

        });
        container.addView(view);
        return view;
    }
}
