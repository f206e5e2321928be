/*
 * Resolves shared service URLs from column records kept in the xUtils database. requestCommData
 * asks ColumnBlf for the common column list, then copies the matching URLs from the database into
 * static BaseConfig fields. getCommUrl looks up a single URL by theme on demand. Both reads use
 * the database opened in the constructor.
 */
package com.eldero.android.product.qcproduct.model;

import android.app.Activity;
import android.os.Handler;

import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class CommService {

    private Activity mContext;
    private Handler handler;
    private DbManager db;
    private DbManager.DaoConfig dbconfig;
    private ColumnBlf classifyService;

    public CommService(Activity mContext, Handler handler) {
        this.mContext = mContext;
        this.handler = handler;

        // 数据库修改和创建
        dbconfig = new DbManager.DaoConfig()
                .setDbName(BaseConfig.DB_NAME)// 创建数据库的名称
                .setDbVersion(BaseConfig.DB_VERSION) // 数据库版本号 ，如果数据库结构升级只要这版本号+1即可'
                .setAllowTransaction(true);
        // The database handle shared by saveUrl and getCommUrl. It is built from the app-wide
        // database name and version.
        db = x.getDb(dbconfig);
        classifyService = new ColumnBlf(mContext, this.handler);
    }


    public void requestCommData() {
        classifyService.requestCommColUrl(BaseConfig.COMM_COLUMN_ID);
        // Runs right after the request is sent, so it reads the rows already stored, which need
        // not be the ones this request brings.
        saveUrl();
    }

    public void saveUrl() {
        List<ColumnEntity> list = null;
        try {
            list = db.selector(ColumnEntity.class).where("parid", "=", BaseConfig.COMM_COLUMN_ID).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed query leaves list null, and then no field changes. Themes are compared after
        // trimming, and four theme names each fill one BaseConfig URL field. Other themes are
        // ignored, and a later row with the same theme overwrites an earlier one.
        if (list != null && list.size() > 0) {
            for (ColumnEntity entity : list) {
                if (entity.getTheme().trim().equals("法人认证")) {
                    BaseConfig.legalAuthUrl = entity.getHudongUrl();
                }else if(entity.getTheme().trim().equals("实名认证")){
                    BaseConfig.personAuthUrl = entity.getHudongUrl();
                }else if(entity.getTheme().trim().equals("忘记密码")){
                    BaseConfig.forgetPwdUrl = entity.getHudongUrl();
                }else if(entity.getTheme().trim().equals("注册")){
                    BaseConfig.registerUrl = entity.getHudongUrl();
                }
            }
        }
    }

    public String getCommUrl(String theme){
        String result = "";
        ColumnEntity entity = null;
        try {
            // Filters on resourceid and theme and takes the first match. No matching row, or any
            // exception, yields an empty string.
            List<ColumnEntity> list = db.selector(ColumnEntity.class).where("resourceid", "=", BaseConfig.COMM_COLUMN_ID).and("theme", "=", theme).findAll();
            if(list != null && list.size() > 0){
                entity = list.get(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(entity != null){
            result = entity.getHudongUrl();
        }
        return result;
    }


}
