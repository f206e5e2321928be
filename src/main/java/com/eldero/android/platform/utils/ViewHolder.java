/*
 * Caches the child views of a list item in a SparseArray kept as the item view's tag, so each id
 * is looked up with findViewById once per recycled view.
 */
package com.eldero.android.platform.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的子控件缓存：找过的控件存在 convertView 的 tag 里。
 */
public final class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        // The tag is reserved for this cache; a tag of any other type makes the cast above throw
        // ClassCastException.
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
