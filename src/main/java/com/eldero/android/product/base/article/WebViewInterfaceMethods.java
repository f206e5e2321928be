/*
 * Opens the picture browser for an image tapped in an article page. getUrl takes a
 * semicolon-joined image list, the tapped image's URL and a caption;title string, drops the
 * divider image, finds the tapped image's index and starts WrapFragmentActivity with the list,
 * index and text in a bundle.
 */
package com.eldero.android.product.base.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldero.android.product.base.WrapFragmentActivity;

import java.util.ArrayList;

/**
 * 网页JS实现类
 * *
 */

public class WebViewInterfaceMethods {
    private Activity activity;
    private String cur_url;
    private String subContent,title;
    private int curPos;


    public WebViewInterfaceMethods(Activity activity) {
        this.activity = activity;
    }

    public void getUrl(String urls,String img_url,String picBrowseNeed) {
        cur_url=img_url;
        String[] need=picBrowseNeed.split(";");
        if(need.length>0){
            subContent=need[0];
        }
        if(need.length>1){
            title=need[1];
        }
        Intent picIntent = new Intent(activity, WrapFragmentActivity.class);
        String[] urlArray = urls.split(";");
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < urlArray.length; i++) {
            if(!"file:///android_asset/images/line.png".equals(urlArray[i])){
                arrayList.add(urlArray[i]);
            }
            // Checked after the add, so size()-1 is the index in the filtered list: for
            // a;line.png;b with b tapped, the list is [a, b] and curPos is 1.
            if(cur_url.equals(urlArray[i])){
                curPos=arrayList.size()-1;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pic_imgs", arrayList);
        bundle.putInt("curPos",curPos);
        bundle.putString("picture_text", subContent);
        bundle.putString("picture_title",title);
        picIntent.putExtra("bundle", bundle);
        picIntent.putExtra("type", 13);
        activity.startActivity(picIntent);
    }
}
