/*
 * Opens the screen that matches one column entry, choosing by its resource type. Type "1" and any
 * unknown type open WrapFragmentActivity with the whole entity as "classifyEntity". Type "2"
 * passes the resource id and name in a bundle with type 4. Type "3" chooses by hudong type between
 * a web view of the hudong URL and WrapFragmentActivity with type 88.
 */
package com.eldero.android.product.qcproduct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;

public class ColumnIntentActivity {

    /**
     * A second tap that DoubleClickUtils counts as a double click is dropped before any intent is
     * built. The resource type must be non-null because equals is called on it, and so must the
     * hudong type when the resource type is "3".
     */
    public static void go2NewActivity(ColumnEntity columnEntity, Activity mContext) {
        if(DoubleClickUtils.isDoubleClick()) {
            return;
        }
        Intent intent =new Intent();
        // The bundle is filled and attached only in the type "2" branch; the other branches leave
        // it empty and unused.
        Bundle bundle = new Bundle();
        if (columnEntity.getResourceType().equals("1")) {

            intent.setClass(mContext, WrapFragmentActivity.class);
            intent.putExtra("from", "classify");
            intent.putExtra("showtopbar", "show");
            intent.putExtra("classifyEntity", columnEntity);
            mContext.startActivity(intent);
        } else if (columnEntity.getResourceType().equals("2")) {
            bundle.putString("resourceid", columnEntity.getResourceId());
            bundle.putString("title", columnEntity.getResourceName());
            bundle.putString("showtopbar", "show");
            bundle.putInt("issearch", 0);
            bundle.putInt("iscomment",0);
            intent.setClass(mContext, WrapFragmentActivity.class);
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 4);
            mContext.startActivity(intent);

        } else if (columnEntity.getResourceType().equals("3")) { //互动

            // Hudong type "1" and every value other than "2" open the same web view, with "0" as
            // the fourth argument and the entity's top-view flag.
            if (columnEntity.getHudongType().equals("1")) {
                WebviewCountActivity.intentActivity(mContext, columnEntity.getHudongUrl(),  columnEntity.getResourceName(), "0",columnEntity.getIsshowtopview());
            } else if(columnEntity.getHudongType().equals("2")){
               intent.setClass(mContext, WrapFragmentActivity.class);
               intent.putExtra("type", 88);
               intent.putExtra("lightname", columnEntity.getResourceName());
               mContext.startActivity(intent);
            }else WebviewCountActivity.intentActivity(mContext, columnEntity.getHudongUrl(), columnEntity.getResourceName(),  "0",columnEntity.getIsshowtopview());
        } else {

            // This repeats the type "1" branch, so an unrecognised resource type falls back to the
            // classify screen.
            intent.setClass(mContext, WrapFragmentActivity.class);
            intent.putExtra("from", "classify");
            intent.putExtra("showtopbar", "show");
            intent.putExtra("classifyEntity", columnEntity);
            mContext.startActivity(intent);
        }
    }

}
