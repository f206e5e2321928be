/*
 * Downloads the update APK in the background, shows its progress in a notification, and opens the
 * system installer when the file is complete and signed like the running app. onPreExecute builds
 * the notification and sets fileUri in the cache download folder. doInBackground reads the size
 * from one connection, then streams a separate GET into that file while a Timer publishes curSize
 * every two seconds. onProgressUpdate turns the count into a percentage, and onPostExecute cancels
 * the notification and starts the install. fileSize and curSize are written on the worker thread
 * and read on the timer thread.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.eldero.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadApp extends AsyncTask<Void, Integer, String>  {

    private Context context;
    /**下载地址*/
    private String downloadUrl;

    /**
     * onPreExecute limits it to two fraction digits, so the percentage text shows at most two
     * decimals.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

    private NotificationManager notificationManager;
    /**通知栏上显示的Notification*/
    private Notification notification;
    //下载文件的大小
    private int fileSize;
    //当前下载大小
    private int curSize;
    /**
     * The name is fixed, so each download overwrites the previous file at the same path.
     */
    private String apkName = "weidoor_product.apk";
    private String fileUri;
    private Timer timer;
    /**
     * notify and cancel share this id, so progress updates replace the one notification instead of
     * stacking new ones.
     */
    private final int NOTIFICATION_ID = 1;
    public DownLoadApp(Context context,String downloadUrl){
        this.context = context;
        this.downloadUrl=downloadUrl;
    }

    @Override
    protected  void onPreExecute() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This must be set here, before doInBackground writes to this path and onPostExecute
        // installs from it.
        fileUri = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/"+apkName;
        Uri data = Uri.parse(fileUri);
        intent.setDataAndType(data,"application/vnd.android.package-archive");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,0);
        notification = new Notification(R.drawable.version_download,context.getResources().getString(R.string.check_version_download_now), System.currentTimeMillis());
        // Lets a tap remove the notification.
        notification.flags|=Notification.FLAG_AUTO_CANCEL;
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),R.layout.version_download_notify);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // fileSize is still 0 here, so the bar starts empty with no maximum until the first
        // progress update.
        remoteView.setProgressBar(R.id.notify_pb,fileSize,0,false);
        remoteView.setImageViewResource(R.id.notify_image,R.drawable.icon);
        remoteView.setTextViewText(R.id.notify_tv,context.getResources().getString(R.string.check_version_downloaded)+"："+"0%");
        notification.contentView = remoteView;

        notification.contentView.setOnClickPendingIntent(R.id.update_layout, pendingIntent);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(NOTIFICATION_ID, notification);
        numberFormat.setMaximumFractionDigits(2);

    }

    /**
     * 后台执行部分的方法
     */
    @Override
    protected String doInBackground(Void... params) {
        try {
            URL url = new URL(downloadUrl);
            URLConnection conn = url.openConnection();
            // Allows 4000 milliseconds to connect; no read timeout is set.
            conn.setConnectTimeout(4000);
            // getContentLength returns -1 when the server sends no length. In that case curSize <=
            // fileSize is false from the start, and no progress is ever published.
            fileSize = conn.getContentLength();

            timer = new Timer();
            File newVerfile = FileUtils.getFileByPath(fileUri);
            // The first tick comes after 2000 ms and then every 2000 ms, on the Timer's own
            // thread; publishProgress hands the value to the UI thread.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // This check keeps the bar from going past its maximum.
                    if (curSize <= fileSize) {
                        DownLoadApp.this.publishProgress(curSize);//通知目前已经下载完成的数据长度
                    }
                }
            }, 2000, 2000);
            HttpGet httpGet = new HttpGet(downloadUrl);
            // The file body comes from this second request; conn is used only for its length.
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);
            // A non-200 status returns null, so onPostExecute only removes the notification.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                InputStream is = httpResponse.getEntity().getContent();//获取文件的字节流

                FileOutputStream fos = new FileOutputStream(newVerfile);//创建写入文件
                // Each read adds its byte count to curSize. Example: reads of 8912, 8912 and 100
                // bytes leave curSize at 17924.
                byte[] buffer = new byte[8912];
                int length = -1;
                while ((length = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, length);//将 buffer 中的字节写入文件中
                    curSize += length;//累计下载的文件长度
                }
                //下载完成时把文件大小赋值给当前进度
                curSize = fileSize;
                //关闭文件流
                fos.close();
                is.close();
                return "downover";
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (timer != null) {
                // The timer is cancelled on every exit path, so no ticks call publishProgress
                // after the download ends.
                timer.cancel();
            }
        }
        // A failed download returns null, so an older APK left at the same path is not offered.
        return null;
    }

    /**
     * 进度更新
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);//在主线程执行
        notification.contentView.setProgressBar(R.id.notify_pb,fileSize,values[0],false);
        // Example: 512000 of 1024000 bytes gives 50, shown as "50%"; 1 of 3 gives 33.333…, shown
        // as "33.33%".
        String result = numberFormat.format((double)values[0]/(double)fileSize*100);
        notification.contentView.setTextViewText(R.id.notify_tv,context.getResources().getString(R.string.check_version_downloaded)+"："+result+"%");
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    protected void onPostExecute(String result) {
        if("downover".equals(result)){
            //结束通知栏的下载通知
            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is removed before the signature check, so a rejected file leaves
            // neither a notification nor an installer.
            manager.cancel(NOTIFICATION_ID);
            // 安装应用
            File apkFile = new File(fileUri);
            if (!hasSameSignature(apkFile)) {
                return;
            }
            // 通过Intent安装APK文件
            Intent i = new Intent(Intent.ACTION_VIEW);
            // From API 24 a file URI cannot be handed to another app, so the file is offered
            // through FileProvider with a read grant. The authority string must match the provider
            // declared in the manifest.
            if(Build.VERSION.SDK_INT>=24){
                // setFlags replaces all flags, so this branch carries only the read grant and the
                // other branch only NEW_TASK.
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context,"com.eldero.qczwt.android.activity.fileprovider", apkFile);

                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            }else{
                i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Starting only when some activity resolves the intent avoids
            // ActivityNotFoundException.
            if(context.getPackageManager().queryIntentActivities(i,0).size()>0){
                context.startActivity(i);;
            }
        } else {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Returns false when either signature list is missing, when the archive's list is empty, or
     * when reading either package throws. In each of these cases onPostExecute stops before
     * launching the installer.
     */
    private boolean hasSameSignature(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            // Comparing sets means order and repeated entries do not matter: archive {A} against
            // installed {A} passes, while archive {A, B} against {A} fails.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
