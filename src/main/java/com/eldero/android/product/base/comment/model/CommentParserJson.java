package com.eldero.android.product.base.comment.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析json类
 *
 */
public class CommentParserJson {

    private Context context;

    /**
     * 构造方法
     * @param con
     */
    public CommentParserJson(Context con){
        this.context = con;
    }

    /**
     * 解析评论数据
     * @param json
     * @param handle
     */
    public void parserComment(String json, Handler handle){
        try {
            String errorMessage = "";
            boolean isRefresh = false;
            Message message = new Message();
            JSONObject jsonObject = new JSONObject(json);
            // result and autoaudit must be JSON strings. A boolean true is not equal to "true"
            // here and falls into the failure branch.
            if("true".equals(jsonObject.get("result"))){
                if("true".equals(jsonObject.get("autoaudit"))){
                    ToastUtils.showShort("评论成功");
                    isRefresh = true;
                }else if("false".equals(jsonObject.get("autoaudit"))){
                    ToastUtils.showShort("评论成功，待审核" );
                    isRefresh = false;
                }
                message.obj = isRefresh;
                message.what = CommentBlf.COMMENT;
            }else{
                // The server's message is shown if present and non-empty, otherwise a generic
                // failure text.
                if(!jsonObject.isNull("message")){
                    errorMessage = jsonObject.getString("message");
                }
                if(errorMessage != null && !"".equals(errorMessage)){
                    ToastUtils.showShort(errorMessage);
                }else{
                    ToastUtils.showShort("评论失败");
                }
                message.what = BaseConfig.REQUEST_FAIL;
            }

            handle.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析评论列表
     * @param json
     * @param handle
     */
    public void parserCommentList(String json, Handler handle){
        try {
            ArrayList<CommentListEntity> list = new ArrayList<CommentListEntity>();
            Message message = new Message();
            JSONObject jsonObject = new JSONObject(json);
            // A message is toasted only when modecode is also present, yet parsing continues
            // afterwards.
            if(!jsonObject.isNull("modecode") && !jsonObject.isNull("message")){
                ToastUtils.showShort(jsonObject.getString("message"));
            }
            if(!jsonObject.isNull("infolist")){
                JSONArray jsonArray = jsonObject.getJSONArray("infolist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                    CommentListEntity entity = new CommentListEntity();
                    if(!jsonObject2.isNull("commentid")){
                        entity.setCommentId(jsonObject2.getString("commentid"));
                    }
                    if(!jsonObject2.isNull("clienttype")){
                        entity.setClientType(jsonObject2.getString("clienttype"));
                    }
                    if(!jsonObject2.isNull("context")){
                        entity.setContext(jsonObject2.getString("context"));
                    }
                    if(!jsonObject2.isNull("infotime")){
                        entity.setInfoTime(jsonObject2.getString("infotime"));
                    }
                    if(!jsonObject2.isNull("address")){
                        entity.setAddress(jsonObject2.getString("address"));
                    }
                    if(!jsonObject2.isNull("nameimage")){
                        entity.setNameImage(jsonObject2.getString("nameimage"));
                    }
                    if(!jsonObject2.isNull("name")){
                        entity.setName(jsonObject2.getString("name"));
                    }
                    if(!jsonObject2.isNull("goodnum")){
                        String num = jsonObject2.getString("goodnum");
                        // An empty goodnum string becomes 0, and a missing goodnum also leaves the
                        // default 0.
                        if(num != null && !"".equals(num)){
                            entity.setGoodNum(Integer.parseInt(num));
                        }else{
                            entity.setGoodNum(0);
                        }
                    }
                    if(!jsonObject2.isNull("isgood")){
                        entity.setIsgood(jsonObject2.getString("isgood"));
                    }

                    list.add(entity);
                }
            }

            message.what = CommentBlf.COMMENT_LIST;
            message.obj = list;
            handle.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
