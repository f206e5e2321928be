/*
 * Loads the message list for an Activity and reports results only through the supplied Handler.
 * The constructor opens the xUtils database that every method shares. getInfoList reads cached
 * rows on a background thread, and requestInfoList fetches fresh data and hands the body to
 * MessageParserJson. isRead stores a read marker that both loading paths check.
 */
package com.eldero.android.product.base.message.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.infoList.model.InfoReadEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MessageBlf {

    /**
     * Request code passed to xRequestOnThread, and the what value of a successfully parsed list
     * message.
     */
    public static int INFO_LIST = 111;

    private Activity activity;
    private Handler handler;
    private DbManager.DaoConfig dbconfig;
    private DbManager db;
    /**
     * Set by requestInfoList and read by the network callback when the response arrives, so the
     * callback sees the value from the most recent call.
     */
    private int type;

    public MessageBlf(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME).setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true);
        db = x.getDb(dbconfig);
    }

    /**
     * 点击以后存到数据库将isread 置为true
     */
    public void isRead(String infoid) {
        try {
            InfoReadEntity entity = new InfoReadEntity();
            entity.setInfoid(infoid);
            entity.setRead(true);
            // The marker is looked up by info id, so saveOrUpdate keeps one row per message even
            // when it is clicked repeatedly.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地的信息
     */
    public void getInfoList() {
        new Thread() {
            @Override
            public void run() {
                ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
                try {
                    // Only rows marked "m" by the parser belong to this list, returned in
                    // descending sendtime order.
                    List<InfoListEntity> list = db.selector(InfoListEntity.class).where("mack", "=", "m").orderBy("sendtime", true).findAll();
                    if (list != null && list.size() > 0) {
                        for (InfoListEntity entity : list) {
                            // A marker with the same id makes the entity read; without one, the
                            // read value stored in the row is kept.
                            InfoReadEntity isread = db.findById(InfoReadEntity.class, entity.getInfoId());
                            if (isread != null) {
                                entity.setRead(true);
                            }
                            infoList.add(entity);
                        }
                    }
                } catch (DbException e) {
                    // On a database error the list built so far is still sent, so the receiver may
                    // get a partial or empty list.
                    e.printStackTrace();
                }

                Message message = new Message();
                // Cached results use what 123, whereas parsed network results use INFO_LIST (111).
                message.what = 123;
                message.obj = infoList;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 刷新时网络请求获取新的信息
     */
    public void requestInfoList(String time, final int type) {
        this.type = type;
        FlagBlf flagBlf = new FlagBlf(activity, db);
        String lastflag = flagBlf.queryFlag("1", "7");   //“1” 常量 floatId ，  “7”常量 代表信息一级订阅id
        String url = BaseRequestUrl.getInstance().getMessageUrl(time, lastflag, type);
        // The response is parsed with the type saved above, which MessageParserJson treats as its
        // refresh tag.
        xRequestOnThread(url, INFO_LIST);
    }

    /**
     * 通过xUtils请求获取json数据
     */
    public void xRequestOnThread(String url, final int requestCode) {
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                MessageParserJson infoListParserJson = new MessageParserJson(activity, db);
                // Any other request code is ignored on success and sends no message.
                if (requestCode == INFO_LIST) {
                    infoListParserJson.parserInfo(result, handler, type);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures send REQUEST_FAIL with no obj.
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
