/*
 * Hands each download a web page starts to the system as an ACTION_VIEW intent on its URL; the
 * user agent, disposition, MIME type and length are not used.
 */
package com.eldero.android.jssdklib.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载交给系统（浏览器）处理
 */
public class MyDownLoadListener implements DownloadListener {

    private Context context;

    public MyDownLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
