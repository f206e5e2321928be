/*
 * Builds a vertical news ticker. getBannerView inflates one title row per entry into a ViewFlipper
 * that shows the rows in turn, and tapping a row opens that item's detail page. The flipper is
 * created only inside getBannerView, so runRoll and stopTimer need that call first. Calling
 * getBannerView again replaces the flipper they control.
 */
package com.eldero.android.product.qcproduct.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.List;

/**
 * 通知公告标题，逐条向上滚动，点击进入详情
 */
public class ScrollNewsView {

    private Activity activity;
    /**
     * Null until getBannerView runs.
     */
    private ViewFlipper flipper;

    public ScrollNewsView(Activity activity) {
        this.activity = activity;
    }

    public View getBannerView(List<InfoListEntity> newsList) {
        flipper = new ViewFlipper(activity);
        // Each title stays 3000 ms, and the 500 ms slide takes place within that time.
        flipper.setFlipInterval(3000);
        // Auto start begins flipping once the flipper is attached to a window, without any call to
        // runRoll.
        flipper.setAutoStart(true);
        flipper.setInAnimation(slide(1, 0));
        flipper.setOutAnimation(slide(0, -1));
        // An empty list yields a flipper with no children.
        for (InfoListEntity entity : newsList) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_item_layout, flipper, false);
            ((TextView) view.findViewById(R.id.title)).setText(entity.getInfotitle());
            view.setOnClickListener(v -> {
                // Ignores a repeated quick tap so the detail page is not opened twice.
                if (!DoubleClickUtils.isDoubleClick()) {
                    Intent intent = ListIntentMethod.intentActivity(activity, entity, "", "", entity.getIscomment());
                    // When intentActivity returns null, the tap does nothing.
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                }
            });
            flipper.addView(view);
        }
        return flipper;
    }

    /**
     * Offsets are fractions of the view's own height. slide(1, 0) brings the incoming title up
     * from one full height below, and slide(0, -1) moves the outgoing title up out of sight.
     */
    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void runRoll() {
        flipper.startFlipping();
    }

    public void stopTimer() {
        flipper.stopFlipping();
    }
}
