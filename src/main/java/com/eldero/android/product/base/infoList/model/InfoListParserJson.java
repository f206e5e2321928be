/*
 * Turns server JSON for news resources into InfoListEntity objects and hands the result to a
 * caller's Handler instead of returning it. parserInfo and parserColumnWithInfo also keep
 * per-resource state in the xUtils database. A FlagEntity row of type "4" holds the last server
 * item count, which is used to work out how many items are new. On a refresh (type 1) the cached
 * "c" rows of InfoListEntity are replaced. A response with a non-null "modecode", or any
 * exception, ends in a BaseConfig.REQUEST_FAIL message, and success sends requestCode.
 * parserMoreCardColumnWithInfo does no database work, and parserInfodetail parses one object and
 * returns it.
 */
package com.eldero.android.product.base.infoList.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.base.flag.FlagEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

public class InfoListParserJson {

    private Context context;
    /**
     * Only the two-argument constructor sets this. parserInfo and parserColumnWithInfo call it
     * directly, so with db null those calls throw a NullPointerException, which their catch
     * reports as REQUEST_FAIL.
     */
    private DbManager db;

    /**
     * Enough for parserMoreCardColumnWithInfo and parserInfodetail, neither of which calls db.
     */
    public InfoListParserJson(Context context) {
        this.context = context;
    }

    /**
     * Needed by parserInfo and parserColumnWithInfo, which read and write the flag, list and
     * read-state tables through db.
     */
    public InfoListParserJson(Context context, DbManager db) {
        this.context = context;
        this.db = db;
    }

    /**
     * Parses a list response with one or more resources and sends a Message with what =
     * requestCode. Its Bundle holds "infonewnum", "infoisnull" and the Serializable "infolist".
     * When type is 1 it also replaces this resource's cached rows.
     */
    @SuppressWarnings({"unchecked", "TryWithIdenticalCatches"})
    public void parserInfo(String json, Handler handler, int type, int requestCode) {
        ArrayList<InfoListEntity> list = new ArrayList<>();
        InfoListEntity infoEntity;
        JSONObject jsonObject, titleJson;
        // Overwritten for each resource that carries "infonum", so the Bundle gets the badge text
        // of the last such resource, or "" if none has it.
        String info_newnum = "";
        // "1" means no count was stored for that resource, so the badge shows the raw server
        // count; otherwise "0". Like info_newnum, it reflects only the last resource that had
        // infonum.
        String infoisnull = "0";
        FlagBlf flagsData = new FlagBlf(context, db);
        String oldinfonum;
        int oldnum;
        int num;
        int orderid;
        String resourceid, resname;
        try {
            jsonObject = new JSONObject(json);
            // isNull is true both when the key is absent and when it is JSON null. So any present,
            // non-null modecode marks the request as failed, whatever its value.
            if (!jsonObject.isNull("modecode")) {
                String msg = jsonObject.optString("message", "");
                if (msg != null && !"".equals(msg)){
                    ToastUtils.showShort(msg);
                }
                // No Bundle is attached on this path, so the handler receives neither a list nor
                // counts.
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            } else {
                JSONArray jsonArray = jsonObject.optJSONArray("resource");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is re-parsed from its string form. An element that is not
                        // an object throws here, and the call ends in REQUEST_FAIL while writes
                        // for earlier resources stay in the database.
                        JSONObject infoJson = new JSONObject(jsonArray.get(i).toString());
                        resourceid = infoJson.optString("resourceid", "");
                        resname = infoJson.optString("resname", "");
                        // 获取该条目以前最新新闻的条数
                        flagsData.queryFlag(resourceid, "4");
                        // queryInfoNum gives the count saved by the previous parse for this
                        // resource. An empty value selects the branch that uses the server count
                        // unchanged.
                        oldinfonum = flagsData.queryInfoNum(resourceid, "4");
                        if (!infoJson.isNull("infonum")) {
                            info_newnum = infoJson.optString("infonum", "");
                            if (!TextUtils.isEmpty(oldinfonum)) {
                                // Example: with a stored 25, a server 30 gives 5 and the badge
                                // "5". A server 40 gives 15 and a server 20 gives -5, and both
                                // show "10+" because only 0 to 10 is shown exactly.
                                // Integer.parseInt throws on non-numeric text, which leads to
                                // REQUEST_FAIL.
                                oldnum = Integer.parseInt(oldinfonum);
                                num = Integer.parseInt(info_newnum) - oldnum;
                                if (num >= 0 && num <= 10) {
                                    info_newnum = num + "";
                                } else {
                                    info_newnum = "10+";
                                }
                                infoisnull = "0";
                            } else {
                                // With no stored count the server value is itself the badge: 7
                                // stays "7", and 12 becomes "10+".
                                num = Integer.parseInt(info_newnum);
                                if (num >= 0 && num <= 10) {
                                    info_newnum = info_newnum + "";
                                } else {
                                    info_newnum = "10+";
                                }
                                infoisnull = "1";
                            }
                            // 新闻摘要更新
                            FlagEntity newflagEntity = new FlagEntity();
                            // The raw server count is stored, not the computed difference, so the
                            // next parse measures new items against this response: it replaces the
                            // stored row, which queryInfoNum reads.
                            newflagEntity.setInfonum(infoJson.optString("infonum", ""));
                            newflagEntity.setType("4");
                            newflagEntity.setId(resourceid);
                            // The flag comes from the top-level response, so every resource in one
                            // response gets the same value.
                            newflagEntity.setFlag(jsonObject.optString("flag", ""));
                            // Deleting and then saving keeps one type-4 row per resource id. This
                            // only runs when infonum is present, so a resource without it keeps
                            // its old stored count.
                            db.delete(FlagEntity.class, WhereBuilder.b("id", "=", resourceid).and("type", "=", "4"));
                            db.save(newflagEntity);
                        }
                        if (!jsonObject.isNull("flag")) {
                            String newflag = jsonObject.getString("flag");
                            if (!flagsData.isSameOrSave(resourceid, "4", newflag)) {
                            }
                        }
                        // 如果是刷新操作 先删除数据表中mack为c的数据
                        if (type == 1) {
                            // Clearing before the new rows are saved leaves only this response's
                            // items cached for the resource. Rows with any other mack value are
                            // kept.
                            WhereBuilder whereBuilder = WhereBuilder.b();
                            whereBuilder.and("resourceid", "=", resourceid).and("mack", "=", "c");
                            db.delete(InfoListEntity.class, whereBuilder);
                        }
                        JSONArray array = infoJson.optJSONArray("resourcetitle");
                        if (array != null && array.length() > 0) {
                            for (int j = 0; j < array.length(); j++) {
                                infoEntity = new InfoListEntity();
                                titleJson = new JSONObject(array.get(j).toString());
                                // Each parsed item gets the "c" mark that the refresh delete
                                // matches, so the next refresh removes it.
                                infoEntity.setMack("c");
                                infoEntity.setResourceId(resourceid);
                                infoEntity.setResName(resname);
                                infoEntity.setInfoId(titleJson.optString("titleid", ""));
                                infoEntity.setInfotitle(titleJson.optString("titletext", ""));
                                // replaceAll treats " " as a regex and removes every ASCII space;
                                // tabs and other whitespace stay.
                                infoEntity.setTitleSubtext(titleJson.optString("titlesubtext", "").replaceAll(" ", ""));
                                infoEntity.setTime(titleJson.optString("time", ""));
                                infoEntity.setSource(titleJson.optString("source", ""));
                                orderid = titleJson.optInt("orderid", 0);
                                infoEntity.setOrderId(orderid);
                                // Every "_source" in the URL becomes "_middle", which selects that
                                // image variant.
                                String imageurl = titleJson.optString("imageurl", "").replaceAll("_source", "_middle");
                                infoEntity.setImageurl(imageurl);
                                infoEntity.setUrl(titleJson.optString("url", ""));
                                // 置顶新闻
                                infoEntity.setTopId(titleJson.optInt("topid", 0));
                                infoEntity.setPoiLocation(titleJson.optString("poilocation", ""));
                                infoEntity.setPoitype(titleJson.optString("poitype", ""));
                                infoEntity.setAddress(titleJson.optString("address", ""));
                                infoEntity.setInfoType(titleJson.optString("infotype", ""));
                                infoEntity.setListType(titleJson.optString("listtype", ""));
                                infoEntity.setZtid(titleJson.optString("ztid", ""));
                                infoEntity.setZname(titleJson.optString("zname", ""));
                                infoEntity.setCommentcount(titleJson.optInt("commentcount", 0));
                                // iscomment falls back to 1 when absent, while the other numeric
                                // fields here fall back to 0.
                                infoEntity.setIscomment(titleJson.optInt("iscomment", 1));
                                // 音频地址
                                infoEntity.setAudiotime(titleJson.optString("audiotime", ""));
                                infoEntity.setAudiourl(titleJson.optString("audiourl", ""));
                                // 标签
                                infoEntity.setTagname(titleJson.optString("tagname", ""));
                                infoEntity.setTagcolor(titleJson.optString("tagcolor", ""));
                                // Read state comes from the inforead table: the item counts as
                                // read when any row exists with an id equal to its titleid.
                                if (db.findById(InfoReadEntity.class, infoEntity.getInfoId()) != null) {
                                    infoEntity.setRead(true);
                                } else {
                                    infoEntity.setRead(false);
                                }
                                list.add(infoEntity);
                            }
                            // list is shared by all resources, so each call here passes the items
                            // of earlier resources again along with this one's. Only refresh (type
                            // 1) persists items; other types just return them.
                            if (type == 1) {
                                db.saveOrUpdate(list);
                            }
                        }
                    }
                }
                // Also sent when "resource" is missing or empty. In that case the list is empty
                // and the counts keep their initial "" and "0".
                Bundle infobundle = new Bundle();
                infobundle.putString("infonewnum", info_newnum);
                infobundle.putString("infoisnull", infoisnull);
                infobundle.putSerializable("infolist", list);
                Message message = new Message();
                message.what = requestCode;
                message.setData(infobundle);
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(message);
        }
    }


    /**
     * Parses and reports exactly like parserInfo, but keeps the stored count differently and does
     * not pass the top-level flag to isSameOrSave.
     */
    @SuppressWarnings({"unchecked", "TryWithIdenticalCatches"})
    public void parserColumnWithInfo(String json, Handler handler, int type, int requestCode) {
        ArrayList<InfoListEntity> list = new ArrayList<>();
        InfoListEntity infoEntity;
        JSONObject jsonObject, titleJson;
        String info_newnum = "";
        String infoisnull = "0";
        FlagBlf flagsData = new FlagBlf(context, db);
        String oldinfonum;
        int oldnum;
        int num;
        int orderid;
        String resourceid, resname;
        try {
            jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("modecode")) {
                String msg = jsonObject.optString("message", "");
                if (msg != null && !"".equals(msg)){
                    ToastUtils.showShort(msg);
                }
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            } else {
                JSONArray jsonArray = jsonObject.optJSONArray("resource");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject infoJson = new JSONObject(jsonArray.get(i).toString());
                        resourceid = infoJson.optString("resourceid", "");
                        resname = infoJson.optString("resname", "");
                        //获取该条目以前最新新闻的条数
                        flagsData.queryFlag(resourceid, "4");
                        oldinfonum = flagsData.queryInfoNum(resourceid, "4");
                        if (!infoJson.isNull("infonum")) {
                            info_newnum = infoJson.optString("infonum", "");
                            if (!TextUtils.isEmpty(oldinfonum)) {
                                oldnum = Integer.parseInt(oldinfonum);
                                // Same badge rule as parserInfo: a stored 3 and a server 9 give
                                // "6", and a negative or over-10 difference gives "10+".
                                num = Integer.parseInt(info_newnum) - oldnum;
                                if (num >= 0 && num <= 10) {
                                    info_newnum = num + "";
                                } else {
                                    info_newnum = "10+";
                                }
                                infoisnull = "0";
                            } else {
                                num = Integer.parseInt(info_newnum);
                                if (num >= 0 && num <= 10) {
                                    info_newnum = info_newnum + "";
                                } else {
                                    info_newnum = "10+";
                                }
                                infoisnull = "1";
                            }
                            //新闻摘要更新
                            FlagEntity newflagEntity = new FlagEntity();
                            newflagEntity.setInfonum(infoJson.optString("infonum", ""));
                            newflagEntity.setType("4");
                            newflagEntity.setId(resourceid);
                            // Only infonum is updated, and only on an existing type-4 row. If none
                            // matches, nothing is written, so no count is stored for that resource
                            // and the next parse again reports infoisnull "1".
                            db.update(FlagEntity.class, WhereBuilder.b("id", "=", resourceid).and("type", "=", "4"), new KeyValue("infonum", newflagEntity.getInfonum()));
                        }
                        //如果是刷新操作 先删除数据表中mack为c的数据
                        if (type == 1) {
                            // Refresh clears this resource's cached "c" rows before the new ones
                            // are saved below.
                            db.delete(InfoListEntity.class, WhereBuilder.b("resourceid",
                                    "=", resourceid).and("mack", "=", "c"));
                        }
                        JSONArray array = infoJson.optJSONArray("resourcetitle");
                        if (array != null && array.length() > 0) {
                            for (int j = 0; j < array.length(); j++) {
                                infoEntity = new InfoListEntity();
                                titleJson = new JSONObject(array.get(j).toString());
                                infoEntity.setMack("c");
                                infoEntity.setResourceId(resourceid);
                                infoEntity.setResName(resname);
                                infoEntity.setInfoId(titleJson.optString("titleid", ""));
                                infoEntity.setInfotitle(titleJson.optString("titletext", ""));
                                infoEntity.setTitleSubtext(titleJson.optString("titlesubtext", "").replaceAll(" ", ""));
                                infoEntity.setTime(titleJson.optString("time", ""));
                                infoEntity.setSource(titleJson.optString("source", ""));
                                orderid = titleJson.optInt("orderid", 0);
                                infoEntity.setOrderId(orderid);
                                String imageurl = titleJson.optString("imageurl", "").replaceAll("_source", "_middle");
                                infoEntity.setImageurl(imageurl);
                                infoEntity.setUrl(titleJson.optString("url", ""));
                                //置顶新闻
                                infoEntity.setTopId(titleJson.optInt("topid", 0));
                                infoEntity.setPoiLocation(titleJson.optString("poilocation", ""));
                                infoEntity.setPoitype(titleJson.optString("poitype", ""));
                                infoEntity.setAddress(titleJson.optString("address", ""));
                                infoEntity.setInfoType(titleJson.optString("infotype", ""));
                                infoEntity.setListType(titleJson.optString("listtype", ""));
                                infoEntity.setZtid(titleJson.optString("ztid", ""));
                                infoEntity.setZname(titleJson.optString("zname", ""));
                                infoEntity.setCommentcount(titleJson.optInt("commentcount", 0));
                                infoEntity.setIscomment(titleJson.optInt("iscomment", 1));
                                //音频地址
                                infoEntity.setAudiotime(titleJson.optString("audiotime", ""));
                                infoEntity.setAudiourl(titleJson.optString("audiourl", ""));
                                //标签
                                infoEntity.setTagname(titleJson.optString("tagname", ""));
                                infoEntity.setTagcolor(titleJson.optString("tagcolor", ""));
                                // Same read-state lookup as parserInfo, keyed by titleid.
                                if (db.findById(InfoReadEntity.class, infoEntity.getInfoId()) != null) {
                                    infoEntity.setRead(true);
                                } else {
                                    infoEntity.setRead(false);
                                }
                                list.add(infoEntity);
                            }
                            if (type == 1) {
                                // As in parserInfo, the shared list also carries items from
                                // earlier resources into this save.
                                db.saveOrUpdate(list);
                            }
                        }
                    }
                }
                // Uses the same Bundle keys as parserInfo, so one handler can read the result of
                // either method.
                Bundle infobundle = new Bundle();
                infobundle.putString("infonewnum", info_newnum);
                infobundle.putString("infoisnull", infoisnull);
                infobundle.putSerializable("infolist", list);
                Message message = new Message();
                message.what = requestCode;
                message.setData(infobundle);
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(message);
        }

    }

    /**
     * 解析更多条目的json
     */
    @SuppressWarnings({"unchecked", "TryWithIdenticalCatches"})
    public void parserMoreCardColumnWithInfo(String json, Handler handler, int type, int requestCode) {
        // Builds the same entities without any database work, count badge or read-state lookup.
        // The list goes out as message.obj instead of in a Bundle, so the receiver must read obj
        // rather than getData().
        ArrayList<InfoListEntity> list = new ArrayList<>();
        InfoListEntity infoEntity;
        JSONObject jsonObject, titleJson;
        String resourceid, resname;
        try {
            jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("modecode")) {
                String msg = jsonObject.optString("message", "");
                if (msg != null && !"".equals(msg)){
                    ToastUtils.showShort(msg);
                }
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            } else {
                JSONArray jsonArray = jsonObject.optJSONArray("resource");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject infoJson = new JSONObject(jsonArray.get(i).toString());
                        resourceid = infoJson.optString("resourceid", "");
                        resname = infoJson.optString("resname", "");

                        JSONArray array = infoJson.optJSONArray("resourcetitle");
                        if (array != null && array.length() > 0) {
                            for (int j = 0; j < array.length(); j++) {
                                infoEntity = new InfoListEntity();
                                titleJson = new JSONObject(array.get(j).toString());
                                infoEntity.setMack("c");
                                infoEntity.setResourceId(resourceid);
                                infoEntity.setResName(resname);
                                infoEntity.setInfoId(titleJson.optString("titleid", ""));
                                infoEntity.setInfotitle(titleJson.optString("titletext", ""));
                                infoEntity.setTitleSubtext(titleJson.optString("titlesubtext", "").replaceAll(" ", ""));
                                infoEntity.setTime(titleJson.optString("time", ""));
                                infoEntity.setSource(titleJson.optString("source", ""));
                                infoEntity.setOrderId(titleJson.optInt("orderid", 0));
                                // Same "_source" to "_middle" rewrite as the other list parsers.
                                String imageurl = titleJson.optString("imageurl", "").replaceAll("_source", "_middle");
                                infoEntity.setImageurl(imageurl);
                                infoEntity.setUrl(titleJson.optString("url", ""));
                                // 置顶新闻
                                infoEntity.setTopId(titleJson.optInt("topid", 0));
                                infoEntity.setPoiLocation(titleJson.optString("poilocation", ""));
                                infoEntity.setPoitype(titleJson.optString("poitype", ""));
                                infoEntity.setAddress(titleJson.optString("address", ""));
                                infoEntity.setInfoType(titleJson.optString("infotype", ""));
                                infoEntity.setListType(titleJson.optString("listtype", ""));
                                infoEntity.setZtid(titleJson.optString("ztid", ""));
                                infoEntity.setZname(titleJson.optString("zname", ""));
                                infoEntity.setCommentcount(titleJson.optInt("commentcount", 0));
                                infoEntity.setIscomment(titleJson.optInt("iscomment", 1));
                                //音频地址
                                infoEntity.setAudiotime(titleJson.optString("audiotime", ""));
                                infoEntity.setAudiourl(titleJson.optString("audiourl", ""));
                                //标签
                                infoEntity.setTagname(titleJson.optString("tagname", ""));
                                infoEntity.setTagcolor(titleJson.optString("tagcolor", ""));
                                list.add(infoEntity);
                            }
                        }
                    }
                }
                // Sent even when no resource or title was present, with an empty list as obj.
                Message message = new Message();
                message.what = requestCode;
                message.obj = list;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            // Failure carries no obj, so a receiver that casts obj must check what first.
            e.printStackTrace();
            Message message = new Message();
            message.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(message);
        }

    }

    /**
     * Parses a single item object, not a resource list, and returns it instead of sending a
     * message. On an error the exception is only printed, and the entity comes back with whatever
     * fields were set before it failed. Callers therefore always get a non-null result, even for
     * bad input.
     */
    public InfoListEntity parserInfodetail(String json) {
        InfoListEntity infoEntity = new InfoListEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            infoEntity.setResourceId(jsonObject.optString("resourceid", ""));
            infoEntity.setResName(jsonObject.optString("resname", ""));
            infoEntity.setInfoId(jsonObject.optString("titleid", ""));
            infoEntity.setInfotitle(jsonObject.optString("titletext", ""));
            infoEntity.setTitleSubtext(jsonObject.optString("titlesubtext", "").replaceAll(" ", ""));
            // subtitle is read only by this method; the list parsers never set it.
            infoEntity.setSubTilte(jsonObject.optString("subtitle", ""));
            infoEntity.setTime(jsonObject.optString("time", ""));
            infoEntity.setSource(jsonObject.optString("source", ""));
            infoEntity.setOrderId(jsonObject.optInt("orderid", 0));
            // Unlike the list parsers, this keeps the image URL as sent, without the "_middle"
            // rewrite.
            infoEntity.setImageurl(jsonObject.optString("imageurl", ""));
            infoEntity.setUrl(jsonObject.optString("url", ""));
            infoEntity.setTopId(jsonObject.optInt("topid", 0));
            infoEntity.setPoiLocation(jsonObject.optString("poilocation", ""));
            infoEntity.setPoitype(jsonObject.optString("poitype", ""));
            infoEntity.setAddress(jsonObject.optString("address", ""));
            infoEntity.setInfoType(jsonObject.optString("infotype", ""));
            infoEntity.setListType(jsonObject.optString("listtype", ""));
            infoEntity.setZtid(jsonObject.optString("ztid", ""));
            infoEntity.setZname(jsonObject.optString("zname", ""));
            infoEntity.setCommentcount(jsonObject.optInt("commentcount", 0));
            infoEntity.setIscomment(jsonObject.optInt("iscomment", 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoEntity;
    }
}
