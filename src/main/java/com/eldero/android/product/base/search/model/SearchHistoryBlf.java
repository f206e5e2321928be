/*
 * Keeps search-history rows of HotsearchEntity in the xUtils database named by BaseConfig and
 * marks each row with mack "f", so every query and delete here filters on that mark.
 * insertCollection stamps and saves a row, and deleteCollection and deleteall remove rows.
 * getInfoList reads up to five of the newest rows on a background thread. Results and completion
 * reach the caller only through the Handler given to the constructor, as messages with what 333
 * for the list and 444 after clearing.
 */
package com.eldero.android.product.base.search.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 
 * @ClassName: SearchHistoryBlf
 * @Description:查询收藏页面的业务逻辑
 *
 */
public class SearchHistoryBlf
{
    private Handler handler;
    private DbManager.DaoConfig dbconfig;
    private DbManager db;

    public SearchHistoryBlf(Activity activity, Handler handler)
    {
        this.handler = handler;
        // Transactions are allowed on this config, and every method below uses the manager x.getDb
        // returns for this name and version.
        dbconfig = new DbManager.DaoConfig()
                .setDbName(BaseConfig.DB_NAME)
                .setDbVersion(BaseConfig.DB_VERSION)
                .setAllowTransaction(true);
        db = x.getDb(dbconfig);
    }

    /**
     * 
     * @Title: getInfoList
     * @Description: 多线程获取按时间排序的收藏list
     * @result void 返回类型
     */
    public void getInfoList()
    {
        new Thread()
        {
            public void run()
            {
                List<HotsearchEntity> infoList = new ArrayList<HotsearchEntity>();
                try
                {
                	// Passing true to orderBy sorts descending, so the newest collectiontime comes
                	// first; insertCollection fills collectiontime with System.currentTimeMillis()
                	// as a string.
                	List<HotsearchEntity> list = db.selector(HotsearchEntity.class).where("mack", "=", "f").orderBy("collectiontime", true).findAll();
                	if (list != null && list.size() > 0)
                	{
                		infoList = list;
                		// Trims the list to its first five rows: any index above 4 is removed and
                		// i steps back so the loop checks the same index again. For example, 8
                		// rows leave only indexes 0 to 4.
                		for (int i = 0; i < infoList.size(); i++)
                		{
                			if(i > 4)
                			{
                				infoList.remove(i);
                				i--;
                			}
                		}
                	}
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                // Sent even when the query fails or finds nothing, in which case obj is an empty
                // list, so the handler always gets a reply.
                Message message = new Message();
                message.what = 333;
                message.obj = infoList;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 
     * @Title: insertCollection
     * @Description: 插入数据库
     * @param infoEntity
     * @result void 返回类型
     */
    public void insertCollection(HotsearchEntity infoEntity)
    {
    	// The timestamp and mark are overwritten on the passed entity before saving, so callers
    	// need not set them; a failed save is only printed.
    	infoEntity.setCollectiontime((System.currentTimeMillis())+"");
        infoEntity.setMack("f");
        try
        {
            db.save(infoEntity);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 
     * @Title: deleteCollection
     * @Description: 从数据库删除收藏
     * @param infoid
     * @result void 返回类型
     */
    public void deleteCollection(String infoid)
    {
        try
        {
            // Only rows with this infoid that also carry mack "f" are removed.
            db.delete(HotsearchEntity.class, WhereBuilder.b("infoid", "=",
                    infoid).and("mack", "=", "f"));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * @Title: deleteall
     * @Description: 删除所有收藏记录
     * @result void 返回类型
     */
    public void deleteall() throws DbException
    {
        // A failed delete throws before the message is built, so 444 is sent only after the rows
        // are gone.
        db.delete(HotsearchEntity.class, WhereBuilder.b("mack", "=", "f"));
        Message message = new Message();
        message.what = 444;
        handler.sendMessage(message);
    }
    
}
