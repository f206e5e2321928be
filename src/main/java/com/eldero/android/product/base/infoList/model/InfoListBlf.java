/*
 * Serves cached news lists from the local xUtils SQLite database and fetches lists, details and
 * column lists over HTTP, delivering results to a Handler as Messages. getInfoList, getFatherInfo
 * and getBannerInfoList each query on a new thread and post the list. getScrollNews runs the same
 * kind of query on the caller's thread and returns the list instead. The request methods first
 * store the list type in the shared field, then build a URL and pass it to xRequestOnThread with a
 * request code. The response callback uses that code to choose an InfoListParserJson method.
 */
package com.eldero.android.product.base.infoList.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InfoListBlf {

    /**
     * Here INFO_LIST is 0 and 555 belongs to PAGE_INFO_LIST; both, together with BANNER_LIST,
     * reach the same parserInfo branch, which receives the code and so can tell them apart.
     */
    public static int INFO_LIST=0;
    public static int INFO_DETAIL=111;
    public static int COLUMNWITHLIST=333;
    public static int CARDWITHLIST=444;
    public final static int BANNER_LIST = 222;
    public final static int PAGE_INFO_LIST = 555;
    /**
     * Set by each request; xRequestOnThread keeps the request's own type for its response.
     */
    private int type;

    private Context context;
    /**
     * Set only by the two-argument constructor; every method that posts a Message or hands the
     * handler to the parser relies on it, while isRead and getScrollNews do not touch it.
     */
    private Handler handler;

    private DbManager db;//获取dbM
    private DbManager.DaoConfig dbconfig;//配置数据库信息

    /**
     * 构造方法
     * @param context
     * @param handler
     */
    public InfoListBlf(Context context,Handler handler){
        this.context=context;
        this.handler=handler;
        //初始化sqlLite
        initDB();
    }
    /**
     * 构造方法
     * @param context
     */
    public InfoListBlf(Context context){
        this.context=context;
        //初始化sqlLite
        initDB();
    }

    /**
     * 初始化
     */
    public void initDB(){
        // Every instance uses the database name and version from BaseConfig, so all of them read
        // and write the same tables; calling initDB again just fetches the manager for that
        // configuration anew.
        dbconfig=new DbManager.DaoConfig()
                .setDbName(BaseConfig.DB_NAME)//数据库名字
                .setDbVersion(BaseConfig.DB_VERSION)
                .setAllowTransaction(true)
                .setDbUpgradeListener(null);
        db= x.getDb(dbconfig);//获取DBM
    }

    /**
     * 信息已阅
     * @param infoid
     */
    public void isRead(String infoid){
        try {
            InfoReadEntity entity=new InfoReadEntity();
            entity.setInfoid(infoid);
            entity.setRead(true);
            // Inserts or updates the marker by its id, so repeated calls for one item keep a
            // single marker, which is what the findById checks below look for.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取资讯列表
     */
    public void getInfoList(final String resourceid){
        // Each call starts its own thread; two calls in a row may post their messages in either
        // order.
        new Thread(){
            public void run() {
                List<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
                try {
                    // Rows for the resource with mack "c", sorted with topid descending so pinned
                    // items lead, then orderid ascending, limited to LIST_COUNT.
                    List<InfoListEntity> list = db.selector(InfoListEntity.class)
                            .where("resourceid", "=", resourceid)// 获取列表
                            .and("mack", "=", "c")
                            .orderBy("topid", true)//是否置顶
                            .orderBy("orderid", false)//栏目排序id
                            .limit(BaseConfig.LIST_COUNT)
                            .findAll();
                    if (list != null && list.size() > 0){
                        for (InfoListEntity entity:list){
                            // A found marker means read and a missing one means unread; the flag
                            // is stored on the entity that goes to the Handler.
                            InfoReadEntity isread =  db.findById(InfoReadEntity.class
                                    ,entity.getInfoId());//信息 已阅
                            if( isread != null) {
                                entity.setRead(true);
                            }else {
                                entity.setRead(false);
                            }
                            infoList.add(entity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted with what 123 whether or not the query succeeded; on failure obj is an
                // empty list.
                Message message = new Message();
                message.what=123;
                message.obj = infoList;
                handler.sendMessage(message);
            };
        }.start();
    }

    /**
     * 获取资讯列表
     */
    public List<InfoListEntity> getScrollNews(final String resourceid){
        // Runs on the caller's thread and blocks it for the query; unlike getInfoList it sets no
        // read flags and posts nothing.
        List<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
        try {
            List<InfoListEntity> list = db.selector(InfoListEntity.class)
                    .where("resourceid", "=", resourceid)// 获取列表
                    .and("mack", "=", "c")
                    .orderBy("topid", true)//是否置顶
                    .orderBy("orderid", false)//栏目排序id
                    .limit(BaseConfig.LIST_COUNT)
                    .findAll();
            if (list != null && list.size() > 0){
                infoList.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null when the query throws but an empty list when it simply finds no
            // rows, so they must handle both.
            infoList = null;
        }
        return infoList;
    }

    /**
     * 获取多栏目列表
     * @param resourceidarray
     */
    public void getFatherInfo(final String resourceidarray){
        // With "5,7" two queries of up to COLUMNWITH_LIST_COUNT rows run, and their rows are
        // appended, resource 5 first, into one list; an input without commas gives a single query.
        final String[] resourceids = resourceidarray.split(",");
        final List<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
        new Thread(){
            public void run() {
                try{
                    for (int i=0;i<resourceids.length;i++){
                        List<InfoListEntity> list = db.selector(InfoListEntity.class)
                                .where("resourceid", "=", resourceids[i])// 获取列表
                                .and("mack", "=", "c")
                                .orderBy("topid", true)//是否置顶
                                .orderBy("orderid", false)//栏目排序id
                                .limit(BaseConfig.COLUMNWITH_LIST_COUNT)
                                .findAll();
                        if (list != null && list.size() > 0){
                            for (InfoListEntity entity:list){
                                InfoReadEntity isread =  db.findById(InfoReadEntity.class
                                        ,entity.getInfoId());//信息 已阅
                                if( isread != null) {
                                    entity.setRead(true);
                                }else {
                                    entity.setRead(false);
                                }
                                infoList.add(entity);
                            }
                        }
                    }
                    // Reached only after every query has succeeded, because the send is inside the
                    // try; one throwing query means no message at all.
                    Message message = new Message();
                    message.what=123;
                    message.obj = infoList;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * 获取资讯头条列表
     */
    public void getBannerInfoList(final String bannerid){
        new Thread(){
            public void run() {
                List<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
                try {
                    // Same selection as getInfoList with the BANNER_LIST_COUNT cap and no read
                    // flags.
                    List<InfoListEntity> list = db.selector(InfoListEntity.class)
                            .where("resourceid", "=", bannerid)// 获取列表
                            .and("mack", "=", "c")
                            .orderBy("topid", true)//是否置顶
                            .orderBy("orderid", false)//栏目排序id
                            .limit(BaseConfig.BANNER_LIST_COUNT)
                            .findAll();
                    if (list != null && list.size() > 0){
                        // Rows are copied into the list created above, so obj is that list whether
                        // it stays empty or not.
                        bannerList.addAll(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what=456;
                message.obj = bannerList;
                // Uses what 456, unlike the 123 of the other local reads, so the Handler can tell
                // banner rows apart.
                handler.sendMessage(message);
            };
        }.start();
    }

    /**
     * 请求资讯列表
     */
    public void requestPageInfoList(String resourceid,String topId,String orderId,String time,int type,boolean isBanner){
        // Identical to requestInfoList except that a non-banner request uses PAGE_INFO_LIST,
        // letting the parser tell paged loads from first loads.
        this.type=type;
        FlagBlf flagblf=new FlagBlf(context,db);
        // The flag stored for this resource is built into the URL by BaseRequestUrl.
        String flag = flagblf.queryFlag(resourceid, "4");
        // A banner request asks for BANNER_LIST_COUNT rows and answers with BANNER_LIST; otherwise
        // LIST_COUNT rows are requested.
        if(isBanner){
            String url= BaseRequestUrl.getInstance().getUrlInfo(resourceid, topId, orderId, time, flag, type,BaseConfig.BANNER_LIST_COUNT);
            xRequestOnThread(url,BANNER_LIST);
        }else{
            String url=BaseRequestUrl.getInstance().getUrlInfo(resourceid, topId, orderId, time, flag, type,BaseConfig.LIST_COUNT);
            xRequestOnThread(url,PAGE_INFO_LIST);
        }

    }

    /**
     * 请求资讯列表
     */
    public void requestInfoList(String resourceid,String topId,String orderId,String time,int type,boolean isBanner){
        // Stored before the request so xRequestOnThread can copy it for this response.
        this.type = type;
        FlagBlf flagblf=new FlagBlf(context, db);
        String flag=flagblf.queryFlag(resourceid, "4");
        if(isBanner){
            String url=BaseRequestUrl.getInstance().getUrlInfo(resourceid, topId, orderId, time, flag, type,BaseConfig.BANNER_LIST_COUNT);
            xRequestOnThread(url,BANNER_LIST);
        }else{
            String url=BaseRequestUrl.getInstance().getUrlInfo(resourceid, topId, orderId, time, flag, type,BaseConfig.LIST_COUNT);
            xRequestOnThread(url,INFO_LIST);
        }
    }

    /**
     * 获取资讯详情
     */
    public void requestInfodetail(String titleid,String resourceid){
        // Leaves the type field alone, so the callback captures whatever the last list request
        // stored, though the detail branch does not use it.
        String requestUrl=BaseRequestUrl.getInstance().getInfoDetailUrl(titleid, resourceid);
        xRequestOnThread(requestUrl,INFO_DETAIL);
    }

    /**
     * 获取单个拼接资讯列表
     * @param resourceid
     * @param topId
     * @param orderId
     * @param time
     * @param type
     */
    public void requestColumnWithInfoList(String resourceid,String topId,String orderId,String time,int type,boolean isBanner){
        this.type = type;
        FlagBlf flagblf = new FlagBlf(context, db);
        String flag = flagblf.queryFlag(resourceid, "4");
        String url = BaseRequestUrl.getInstance().getIndexColumnUrlInfo(resourceid, topId, orderId, time, flag, type,BaseConfig.COLUMNWITH_LIST_COUNT);
        // Type 1 yields COLUMNWITHLIST and type 2 CARDWITHLIST; any other type sends no request
        // and posts no message, yet the field has already been overwritten.
        if(type == 1){
            xRequestOnThread(url, COLUMNWITHLIST);
        }else if(type == 2){
            xRequestOnThread(url, CARDWITHLIST);
        }
    }

    /*******************************
     * ********* XUTILS *********
     * *******************************
     */
    /**
     * 请求接口
     * @param url
     * @param requestCode
     */
    public void xRequestOnThread(String url, final int requestCode) {
        // Asynchronous GET; the callback methods later run on the thread the HTTP library posts
        // them to, and parse with the type this request was sent with.
        final int type = this.type;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String successJson) {
                InfoListParserJson infoListParserJson=new InfoListParserJson(context,db);
                // The three list codes share parserInfo, which gets the handler, the captured type
                // and the code and does its own posting.
                if(requestCode == INFO_LIST || requestCode == BANNER_LIST || requestCode == PAGE_INFO_LIST){
                    infoListParserJson.parserInfo(successJson,handler,type,requestCode);
                }else if(requestCode == INFO_DETAIL){
                    InfoListEntity infoEntity=infoListParserJson.parserInfodetail(successJson);
                    Message message=new Message();
                    message.what= INFO_DETAIL;
                    message.obj=infoEntity;
                    // Detail results are parsed here and posted with what INFO_DETAIL, with the
                    // parsed entity as obj.
                    handler.sendMessage(message);
                }else if (requestCode == COLUMNWITHLIST){
                    infoListParserJson.parserColumnWithInfo(successJson,handler,type,requestCode);
                }else if(requestCode == CARDWITHLIST){
                    infoListParserJson.parserMoreCardColumnWithInfo(successJson,handler,type,requestCode);
                }
            }

            // Network or server errors post REQUEST_FAIL with no obj, so the Handler must not
            // expect a list there.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //接口报错
                Message message=new Message();
                message.what=BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);

            }

            // Left empty, so a cancelled request produces no message at all.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
