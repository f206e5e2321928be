/*
 * Turns the article-search JSON reply into a flat list of InfoListEntity items. A reply that has
 * both modecode and message is treated as a server notice: its message is shown as a short toast
 * and no items are returned. Otherwise each object in the resource array adds one item for each
 * entry of its resourcetitle array, and the resource's id and name are copied onto every item. The
 * list returned is never null and holds whatever was built before any parse error.
 */
package com.eldero.android.product.base.search.model;

import android.content.Context;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParserJson
{
    // 上下文对象
    private Context context;

    public SearchParserJson(Context context)
    {
        this.context = context;
    }

    /**
     * 
     * @Title: parserInfo
     * @Description: 解析文章列表json
     * @param json 要解析的json字符串
     * @return ArrayList<InfoListEntity> 返回类型
     */
    public ArrayList<InfoListEntity> parserInfo(String json)
    {
        ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
        try
        {
            JSONObject jsondata = new JSONObject(json);
            // Both keys must be present and non-null for the notice branch; if only one is set,
            // parsing falls through to resource.
            if (!jsondata.isNull("modecode") && !jsondata.isNull("message"))
            {
                ToastUtils.showShort(jsondata.getString("message"));
            }
            else if (!jsondata.isNull("resource"))
            {
                JSONArray resourceList = jsondata.optJSONArray("resource");
                if (resourceList != null && resourceList.length() > 0)
                {
                    for (int i = 0; i < resourceList.length(); i++)
                    {
                        // Each element is turned back into text and parsed into its own
                        // JSONObject, so an element that is not an object throws and ends the
                        // whole parse.
                        JSONObject resJson = new JSONObject(resourceList.get(i)
                                .toString());
                        String resourceid = resJson.optString("resourceid", "");
                        String resname =resJson.optString("resname", "");
                        JSONArray infoArray = resJson
                                .optJSONArray("resourcetitle");
                        // A resource with a missing or empty resourcetitle array adds no items.
                        // For example, two resources with 3 and 0 titles yield 3 items.
                        if (infoArray != null && infoArray.length() > 0)
                        {
                            for (int j = 0; j < infoArray.length(); j++)
                            {
                                InfoListEntity infoEntity = new InfoListEntity();
                                JSONObject infoJSON = new JSONObject(infoArray
                                        .get(j).toString());
                                // Every parsed item is marked "c", unlike the "f" that
                                // SearchHistoryBlf sets on saved HotsearchEntity rows.
                                infoEntity.setMack("c");
                                infoEntity.setResourceId(resourceid);
                                infoEntity.setResName(resname);
                                infoEntity.setInfoId(infoJSON.optString("titleid", ""));
                                infoEntity.setInfotitle( infoJSON.optString("titletext", ""));
                                // All spaces are stripped from the subtitle, so "a b c" becomes
                                // "abc".
                                infoEntity.setTitleSubtext( infoJSON.optString("titlesubtext", "").replaceAll(" ", ""));
                                infoEntity.setTime( infoJSON.optString("time", ""));
                                infoEntity.setSource( infoJSON.optString("source", ""));
                                infoEntity.setOrderId( infoJSON.optInt("orderid", 0));
                                // Every "_source" in the image URL becomes "_middle", so
                                // "p_source.jpg" turns into "p_middle.jpg".
                                String imageUrl = infoJSON.optString("imageurl",
                                        "").replaceAll("_source", "_middle");
                                infoEntity.setImageurl(imageUrl);
                                infoEntity.setUrl( infoJSON.optString("url", ""));
                                infoEntity.setTopId( infoJSON.optInt("topid", 0));
                                infoEntity.setPoiLocation( infoJSON.optString("poilocation", ""));
                                infoEntity.setPoitype( infoJSON.optString("poitype", ""));
                                infoEntity.setAddress( infoJSON.optString("address", ""));
                                infoEntity.setInfoType( infoJSON.optString("infotype", ""));
                                infoEntity.setListType( infoJSON.optString("listtype", ""));
                                infoEntity.setZtid( infoJSON.optString("ztid", ""));
                                infoEntity.setZname( infoJSON.optString("zname", ""));
                                infoEntity.setCommentcount( infoJSON.optInt("commentcount", 0));
                                // The other int fields default to 0 when absent, but iscomment
                                // defaults to 1.
                                infoEntity.setIscomment( infoJSON.optInt("iscomment", 1));
                                infoEntity.setAudiotime( infoJSON.optString("audiotime", ""));
                                infoEntity.setAudiourl( infoJSON.optString("audiourl", ""));
                                infoEntity.setTagname( infoJSON.optString("tagname", ""));
                                infoEntity.setTagcolor( infoJSON.optString("tagcolor", ""));
                                infoList.add(infoEntity);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, including a JSON error, is only printed, and the items added before
            // it stay in the returned list.
            e.printStackTrace();
        }
        return infoList;
    }

}
