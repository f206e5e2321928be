/*
 * Reads and writes favorite records in the local xUtils database, where a favorite is an
 * InfoListEntity row whose mack column is "f". The constructor opens the database named in
 * BaseConfig. getInfoList queries on a new thread and delivers the result to the caller's Handler,
 * while insert, delete and lookup run on the calling thread. Database errors are printed and
 * swallowed, so callers get empty or false results instead of exceptions.
 */
package com.eldero.android.product.base.favorite.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 类名：我的收藏
 */
public class FavoriteBlf {
    private Handler handler;
    private DbManager db;
    private DbManager.DaoConfig dbconfig;

    public FavoriteBlf(Activity activity, Handler handler) {
        this.handler = handler;
        dbconfig = new DbManager.DaoConfig()
                .setDbName(BaseConfig.DB_NAME)
                .setDbVersion(BaseConfig.DB_VERSION)
                .setAllowTransaction(true);

        db = x.getDb(dbconfig);
    }

    /**
     * Rows with mack "f" come back newest first, since orderBy is called with descending set to
     * true. A message is always sent, even after a DbException or when nothing matches, and in
     * those cases it carries an empty list. Its what value 123 is the code FavoriteListActivity
     * checks for.
     */
    public void getInfoList() {
        new Thread() {
            @Override
            public void run() {
                List<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
                try {
                    List<InfoListEntity> list = db.selector(InfoListEntity.class).where("mack", "=", "f").orderBy("collectiontime", true).findAll();
                    if (null != list && list.size() > 0) {
                        infoList = list;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 123;
                message.obj = infoList;
                handler.sendMessage(message);
            }
        }.start();
    }

    public void insertCollection(InfoListEntity infoEntity) {
        // Stamps the current time in milliseconds as text and marks the row as a favorite before
        // saving, so getInfoList will find it.
        infoEntity.setCollectionTime(String.valueOf(System.currentTimeMillis()));
        infoEntity.setMack("f");
        try {
            db.save(infoEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteCollection(String infoid) {
        try {
            // Only favorite rows for this infoid are removed; rows with the same infoid but
            // another mack value stay.
            db.delete(InfoListEntity.class, WhereBuilder.b("infoid", "=", infoid).and("mack", "=", "f"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否收藏过
     */
    public boolean isCollection(String infoid) {
        // Returns true when at least one favorite row has this infoid, and false when none exists
        // or the query fails.
        boolean isCollection = false;
        try {
            InfoListEntity infoListEntity = db.selector(InfoListEntity.class).where("infoid", "=", infoid).and("mack", "=", "f").findFirst();
            if (infoListEntity != null) {
                isCollection = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isCollection;
    }
}
