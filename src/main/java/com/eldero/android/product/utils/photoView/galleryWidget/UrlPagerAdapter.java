/*
 * Feeds a GalleryViewPager one zoomable image per URL, using each page's own view as its key
 * object. As the pager settles on a page, the adapter hands that page's image view to the pager.
 * It also tells a listener about the new position once per change. Touches on any page are passed
 * on to PhotoFragment's shared gesture detector.
 */
package com.eldero.android.product.utils.photoView.galleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.utils.photoView.touchView.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * GalleryViewPager 的适配器：每页一张可缩放的网络图片（Universal Image Loader 加载，
 * 图片浏览的分享会从它的内存缓存取图）。
 */
public class UrlPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * This list is read on every count and page request and is held as passed in. Changing its
     * size therefore has to be followed by notifying the pager.
     */
    private final List<String> urls;
    /**
     * Starts at -1 so the first setPrimaryItem call always counts as a change.
     */
    private int currentPosition = -1;
    private OnItemChangeListener onItemChangeListener;

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }

    public UrlPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        onItemChangeListener = listener;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view itself is the key returned from instantiateItem, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imageView = new TouchImageView(context);
        // 单击切换图片浏览的上下栏
        imageView.setOnTouchListener((v, event) -> {
            // The detector is a static field on PhotoFragment. While it is null, touches are not
            // forwarded.
            if (PhotoFragment.detector != null) {
                PhotoFragment.detector.onTouchEvent(event);
            }
            // Returning false leaves the event to TouchImageView's own zoom and drag handling.
            return false;
        });
        // Universal Image Loader loads the image into the view asynchronously.
        ImageLoader.getInstance().displayImage(urls.get(position), imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager) container).mCurrentView = (TouchImageView) object;
        // setPrimaryItem runs repeatedly for the same page, so this check limits the listener to
        // one call per page change.
        if (currentPosition != position) {
            currentPosition = position;
            if (onItemChangeListener != null) {
                onItemChangeListener.onItemChange(position);
            }
        }
    }
}
