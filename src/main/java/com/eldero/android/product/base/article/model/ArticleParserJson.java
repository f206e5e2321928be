/*
 * Turns article JSON replies into ArticleEntity objects, with one method for normal articles and
 * one for picture articles. Both treat a non-null modecode as an error reply: they toast its
 * message and return a blank entity. Otherwise they copy each field, using "" as the default for a
 * missing key. Parse errors are caught and printed, so each call always returns a non-null entity,
 * which may be only partly filled.
 */
package com.eldero.android.product.base.article.model;

import android.content.Context;

import com.fenghj.android.utilslibrary.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleParserJson {
    private Context context;

    public ArticleParserJson(Context context) {
        this.context = context;
    }

    /**
     * 解析普通新闻
     * @param json
     * @return
     */
    public ArticleEntity parserContent(String json) {
        ArticleEntity contentEntity = new ArticleEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // isNull is true for both a missing key and a JSON null, so only a present, non-null
            // modecode counts as an error.
            if (!jsonObject.isNull("modecode")) {
                String msg = jsonObject.optString("message", "");
                // An empty message shows no toast, so an error reply can come back silently as a
                // blank entity.
                if (msg != null && !"".equals(msg)) {
                    ToastUtils.showShort(msg);
                }
            } else {
                contentEntity.setTitleId(jsonObject.optString("titleid", ""));
                contentEntity.setTitle(jsonObject.optString("titletext", ""));
                contentEntity.setSubtitle(jsonObject.optString("subtitle", ""));
                contentEntity.setTime(jsonObject.optString("time", ""));
                contentEntity.setSource(jsonObject.optString("source", ""));
                // titlecontent is the HTML body that ArticleBlf.getContent wraps into a page.
                contentEntity.setContent(jsonObject.optString("titlecontent", ""));
                // titlesubtext becomes the caption half of the string ArticleBlf.getShareInfo
                // builds.
                contentEntity.setTitleSubText(jsonObject.optString("titlesubtext", ""));
                contentEntity.setUrl(jsonObject.optString("url", ""));
                contentEntity.setDownUrl(jsonObject.optString("downurl", ""));
                contentEntity.setCommentnum(jsonObject.optString("commentnum", ""));
                contentEntity.setReadnum(jsonObject.optString("readnum", ""));
                contentEntity.setPoitype(jsonObject.optString("poitype", ""));
                contentEntity.setPoiLocation(jsonObject.optString("poilocation", ""));
                contentEntity.setAddress(jsonObject.optString("address", ""));
            }
        } catch (Exception e) {
            // This also catches malformed JSON; the entity is returned with whatever was set
            // before the failure.
            e.printStackTrace();
        }
        return contentEntity;
    }

    /**
     * 解析图片新闻
     * @param json
     * @return
     */
    public ArticleEntity parserPicContent(String json) {
        ArticleEntity contentEntity = new ArticleEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("modecode")) {
                String msg = jsonObject.optString("message", "");
                if (msg != null && !"".equals(msg)) {
                    ToastUtils.showShort(msg);
                }
            } else {
                contentEntity.setTitle(jsonObject.optString("titletext", ""));
                contentEntity.setTime(jsonObject.optString("time", ""));
                contentEntity.setSource(jsonObject.optString("source", ""));
                contentEntity.setUrl(jsonObject.optString("url", ""));
                contentEntity.setDownUrl(jsonObject.optString("downurl", ""));
                // optJSONArray gives null for a missing or non-array pics value. In that case, as
                // with an empty array, the pictures list is never set.
                JSONArray jsonArray = jsonObject.optJSONArray("pics");
                if (jsonArray != null && jsonArray.length() > 0) {
                    ArrayList<ArticlePicsEntity> picsList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws if an element is not an object, which abandons the
                        // whole list: setPicsList is skipped, but the title, time and other
                        // top-level fields are already set.
                        JSONObject picJson = jsonArray.getJSONObject(i);
                        ArticlePicsEntity picsEntity = new ArticlePicsEntity();
                        picsEntity.setPicUrl(picJson.optString("picurl", ""));
                        picsEntity.setSource(picJson.optString("source", ""));
                        picsEntity.setTime(picJson.optString("time", ""));
                        picsEntity.setTitleId(picJson.optString("titleid", ""));
                        picsEntity.setTitleSubText(picJson.optString("titlesubtext", ""));
                        picsEntity.setTitleText(picJson.optString("titletext", ""));
                        picsList.add(picsEntity);
                    }
                    contentEntity.setPicsList(picsList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentEntity;
    }
}
