/*
 * Builds a 3D carousel banner from one to six info items and drives its automatic scrolling.
 * getBannerView repeats the items into bannerlist until there are enough for the slots of the
 * chosen layout, and picks one of three layouts by item count. It then loads a rounded image into
 * each slot, or a bundled placeholder when the saving-data preference is on, and registers this
 * object as the click listener for every slot. onClick maps each slot back to the same bannerlist
 * position and opens the target screen. startScroll and stopScroll run a Timer that advances the
 * carousel on the UI thread. startScroll needs getBannerView to have run first, since it reads
 * bannerlist and image_switch_view.
 */
package com.eldero.android.product.qcproduct.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.R;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.image3DSwitch.Image3DSwitchView;
import com.eldero.android.product.view.image3DSwitch.Image3DView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;

public class BannerView implements View.OnClickListener {

    /**
     * Big-image URLs for slots 1 to 8, each derived by changeImageUrl from the matching bannerlist
     * entry. They stay unset when the saving-data mode is on.
     */
    private String imageUrl1;
    private String imageUrl2;
    private String imageUrl3;
    private String imageUrl4;
    private String imageUrl5;
    private String imageUrl6;
    private String imageUrl7;
    private String imageUrl8;

    private Activity activity;

    private Image3DSwitchView image_switch_view;
    private Image3DView image1;
    private Image3DView image2;
    private Image3DView image3;
    private Image3DView image4;
    private Image3DView image5;
    private Image3DView image6;
    private Image3DView image7;
    private Image3DView image8;

    /**
     * Root of the inflated layout, replaced on each getBannerView call.
     */
    private View convertView;

    /**
     * Expanded item list in which slot N shows and opens entry N-1. Its order must match the slot
     * wiring in getBannerView and onClick.
     */
    private List<InfoListEntity> bannerlist = new ArrayList<InfoListEntity>();
    private boolean isLogin = false;

    //是否启动省流量模式
    private boolean issaveflowopen;
    private SharedPreferences sharedPreferences;

    //启动省流量模式，url地址
    private String default_url = "assets://general_default_imagebg2_1.png";

    /**
     * The saving-data preference is read once here. A later change only takes effect if
     * preparedata is called again before getBannerView.
     */
    public BannerView(Activity activity) {
        this.activity = activity;
        preparedata();
    }


    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void preparedata() {
        sharedPreferences = activity.getApplicationContext().getSharedPreferences("config_info", Activity.MODE_PRIVATE);
        // Defaults to false, so when no value is stored the slots load network images.
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    public View getBannerView(List<InfoListEntity> imglist) {
        // Returns null for an empty or null list and for seven or more items, so callers must
        // handle a missing banner view.
        if (imglist == null || imglist.size() == 0 || imglist.size() >= 7) {
            return null;
        }
        // 重复填充，保证轮播位数量足够
        if (imglist.size() == 1) {
            // Worked counts: 1 item times 6 gives 6 entries, 2 times 3 gives 6, 3 times 2 gives 6,
            // and 4 times 2 gives 8. Lists of 5 and 6 items stay at 5 and 6 entries.
            bannerlist.addAll(imglist);
            bannerlist.addAll(imglist);
            bannerlist.addAll(imglist);
            bannerlist.addAll(imglist);
            bannerlist.addAll(imglist);
            bannerlist.addAll(imglist);
        } else if (imglist.size() == 2) {
            bannerlist.addAll(imglist);
            bannerlist.addAll(imglist);
            bannerlist.addAll(imglist);
        } else if (imglist.size() == 3) {
            bannerlist.addAll(imglist);
            bannerlist.addAll(imglist);
        } else if (imglist.size() == 4) {
            bannerlist.addAll(imglist);
            bannerlist.addAll(imglist);
        } else {
            bannerlist.addAll(imglist);
        }

        // Counts 1, 2, 3 and 6 all yield exactly six entries and use the layout that adds image6.
        // A count of 4 yields eight entries and the layout with image6 to image8. A count of 5
        // falls to the layout holding only image1 to image5.
        if (imglist.size() == 1 || imglist.size() == 2 || imglist.size() == 3 || imglist.size() == 6) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.banner_3d_view_one, null);
            image6 = convertView.findViewById(R.id.image6);
            if(issaveflowopen){
                loadRoundBitmap(default_url,image6);
            }else {
                imageUrl6 = changeImageUrl(bannerlist.get(5).getImageurl());
                loadRoundBitmap(imageUrl6,image6);
            }
            image6.setOnClickListener(this);
        } else if (imglist.size() == 4) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.banner_3d_view_two, null);
            image6 = convertView.findViewById(R.id.image6);
            image7 = convertView.findViewById(R.id.image7);
            image8 = convertView.findViewById(R.id.image8);

            //开启省流量模式，会显示app内置默认图
            //否者加载网络图
            if(issaveflowopen){
                loadRoundBitmap(default_url,image6);
                loadRoundBitmap(default_url,image7);
                loadRoundBitmap(default_url,image8);
            }else {
                imageUrl6 = changeImageUrl(bannerlist.get(5).getImageurl());
                imageUrl7 = changeImageUrl(bannerlist.get(6).getImageurl());
                imageUrl8 = changeImageUrl(bannerlist.get(7).getImageurl());

                loadRoundBitmap(imageUrl6,image6);
                loadRoundBitmap(imageUrl7,image7);
                loadRoundBitmap(imageUrl8,image8);
            }

            image6.setOnClickListener(this);
            image7.setOnClickListener(this);
            image8.setOnClickListener(this);
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.banner_3d_view_three, null);
        }
        image_switch_view = convertView.findViewById(R.id.image_switch_view);
        // With one distinct item every slot shows the same picture, so swiping is turned off.
        // startScroll's size check still passes because bannerlist holds six entries.
        if (imglist.size() == 1)
            image_switch_view.setCanScroll(false);
        image1 = convertView.findViewById(R.id.image1);
        image2 = convertView.findViewById(R.id.image2);
        image3 = convertView.findViewById(R.id.image3);
        image4 = convertView.findViewById(R.id.image4);
        image5 = convertView.findViewById(R.id.image5);

        // Slots image1 to image5 are in all three layouts, so they are filled here after the
        // layout-specific slots.
        if(issaveflowopen){
            loadRoundBitmap(default_url,image1);
            loadRoundBitmap(default_url,image2);
            loadRoundBitmap(default_url,image3);
            loadRoundBitmap(default_url,image4);
            loadRoundBitmap(default_url,image5);
        }else {
            imageUrl1 = changeImageUrl(bannerlist.get(0).getImageurl());
            imageUrl2 = changeImageUrl(bannerlist.get(1).getImageurl());
            imageUrl3 = changeImageUrl(bannerlist.get(2).getImageurl());
            imageUrl4 = changeImageUrl(bannerlist.get(3).getImageurl());
            imageUrl5 = changeImageUrl(bannerlist.get(4).getImageurl());

            loadRoundBitmap(imageUrl1,image1);
            loadRoundBitmap(imageUrl2,image2);
            loadRoundBitmap(imageUrl3,image3);
            loadRoundBitmap(imageUrl4,image4);
            loadRoundBitmap(imageUrl5,image5);
        }

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        image5.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // DoubleClickUtils drops taps that arrive in quick succession, so one tap opens one
        // screen.
        if (!DoubleClickUtils.isDoubleClick()) {
            switch (view.getId()) {
                case R.id.image1:
                    // Each slot id maps to bannerlist index id minus one, matching the URLs loaded
                    // in getBannerView. A null Intent from ListIntentMethod means there is no
                    // target, and the tap does nothing.
                    Intent intent = ListIntentMethod.intentActivity(activity, bannerlist.get(0), "banner", "", bannerlist.get(0).getIscomment());
                    if (intent != null)
                        activity.startActivity(intent);
                    break;
                case R.id.image2:
                    Intent intent2 = ListIntentMethod.intentActivity(activity, bannerlist.get(1), "banner", "", bannerlist.get(1).getIscomment());
                    if (intent2 != null)
                        activity.startActivity(intent2);
                    break;
                case R.id.image3:
                    Intent intent3 = ListIntentMethod.intentActivity(activity, bannerlist.get(2), "banner", "", bannerlist.get(2).getIscomment());
                    if (intent3 != null)
                        activity.startActivity(intent3);
                    break;
                case R.id.image4:
                    Intent intent4 = ListIntentMethod.intentActivity(activity, bannerlist.get(3), "banner", "", bannerlist.get(3).getIscomment());
                    if (intent4 != null)
                        activity.startActivity(intent4);
                    break;
                case R.id.image5:
                    Intent intent5 = ListIntentMethod.intentActivity(activity, bannerlist.get(4), "banner", "", bannerlist.get(4).getIscomment());
                    if (intent5 != null)
                        activity.startActivity(intent5);
                    break;
                case R.id.image6:
                    Intent intent6 = ListIntentMethod.intentActivity(activity, bannerlist.get(5), "banner", "", bannerlist.get(5).getIscomment());
                    if (intent6 != null)
                        activity.startActivity(intent6);
                    break;
                case R.id.image7:
                    Intent intent7 = ListIntentMethod.intentActivity(activity, bannerlist.get(6), "banner", "", bannerlist.get(6).getIscomment());
                    if (intent7 != null)
                        activity.startActivity(intent7);
                    break;
                case R.id.image8:
                    Intent intent8 = ListIntentMethod.intentActivity(activity, bannerlist.get(7), "banner", "", bannerlist.get(7).getIscomment());
                    if (intent8 != null)
                        activity.startActivity(intent8);
                    break;
            }
        }
    }
    /**
     * @param oldUrl
     * @return 将middle的图改成big的图
     */
    private String changeImageUrl(String oldUrl) {
        // Keeps only the first of several comma-separated URLs, then turns each "_middle" into
        // "_big", so "a_middle.jpg,b_middle.jpg" becomes "a_big.jpg". oldUrl must be non-null.
        // replaceAll takes a regex, and "_middle" holds no special characters.
        String newUrl;
        if (oldUrl.contains(",")) {
            newUrl = oldUrl.split(",")[0].replaceAll("_middle", "_big");
        } else {
            newUrl = oldUrl.replaceAll("_middle", "_big");
        }
        return newUrl;
    }

    /**
     * Both references are kept so that stopScroll can cancel them. They are null whenever
     * scrolling is stopped.
     */
    private Timer timer;
    private TimerTask task;

    public void startScroll() {
        // Nothing is scheduled before getBannerView has filled bannerlist. After that call the
        // list holds at least five entries.
        if (bannerlist != null && bannerlist.size() > 1) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, but the carousel must be
                    // moved on the UI thread, hence the hop through runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            image_switch_view.scrollToNext();
                        }
                    });
                }
            };
            // The first advance comes one BANNER_INTERVAL after the call and then repeats at the
            // same period.
            timer.schedule(task, BaseConfig.BANNER_INTERVAL, BaseConfig.BANNER_INTERVAL);
        }
    }

    /**
     * Works even if scrolling never started. Clearing both fields lets a later startScroll create
     * a new Timer, since a cancelled Timer cannot be scheduled again.
     */
    public void stopScroll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void loadRoundBitmap(String url, final Image3DView imageView) {
        // On success the drawable from XImageUtils replaces the slot's image. Errors, cancellation
        // and completion are ignored, so a failed load leaves the slot as it was.
        XImageUtils.loadRoundBitmap(url, imageView, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                imageView.setImageDrawable(result);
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
    }

    private Bitmap getRoundBitmap(Bitmap bitmap,int roundPx){
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap
                    .getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff000000;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
                    .getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight()));

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);

            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final Rect src = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());

            canvas.drawBitmap(bitmap, src, rect, paint);
        } catch (Exception e) {
            return bitmap;
        }finally {
            bitmap.recycle();
        }
        return output;


    }
}
