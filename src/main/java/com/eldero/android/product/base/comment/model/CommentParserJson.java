/*
 * Turns the JSON bodies of comment responses into toasts and Handler messages. parserComment reads
 * the submit result and sends either COMMENT with a Boolean refresh flag or REQUEST_FAIL.
 * parserCommentList builds a list of CommentListEntity from infolist and sends it as COMMENT_LIST.
 * Both methods catch every Exception and then send nothing, so the handler gets no message for a
 * body that fails to parse.
 */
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
     * @param context
     */
    public CommentParserJson(Context context){
        this.context = context;
    }

    /**
     * 解析评论数据
     * @param json
     * @param handler
     */
    public void parserComment(String json, Handler handler){
        try {
            String errorMessage = "";
            boolean isRefresh = false;
            Message message = new Message();
            JSONObject jsonObject = new JSONObject(json);
            // get returns the parsed value as an Object, so this matches only a JSON string
            // "true"; a missing "result" key throws and ends in the catch with no message sent.
            if("true".equals(jsonObject.get("result"))){
                // autoaudit "true" sets the refresh flag and "false" clears it; any other value
                // also leaves it false but still sends COMMENT.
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
                // Uses the server's message when it is present and non-empty, otherwise a generic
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

            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析评论列表
     * @param json
     * @param handler
     */
    public void parserCommentList(String json, Handler handler){
        try {
            ArrayList<CommentListEntity> list = new ArrayList<CommentListEntity>();
            Message message = new Message();
            JSONObject jsonObject = new JSONObject(json);
            // A server notice is shown only when both modecode and message are present; parsing
            // still continues afterwards.
            if(!jsonObject.isNull("modecode") && !jsonObject.isNull("message")){
                ToastUtils.showShort(jsonObject.getString("message"));
            }
            // Without infolist, the empty list is still sent as COMMENT_LIST.
            if(!jsonObject.isNull("infolist")){
                JSONArray jsonArray = jsonObject.getJSONArray("infolist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject commentJson = jsonArray.getJSONObject(i);

                    CommentListEntity entity = new CommentListEntity();
                    if(!commentJson.isNull("commentid")){
                        entity.setCommentId(commentJson.getString("commentid"));
                    }
                    if(!commentJson.isNull("clienttype")){
                        entity.setClientType(commentJson.getString("clienttype"));
                    }
                    if(!commentJson.isNull("context")){
                        entity.setContext(commentJson.getString("context"));
                    }
                    if(!commentJson.isNull("infotime")){
                        entity.setInfoTime(commentJson.getString("infotime"));
                    }
                    if(!commentJson.isNull("address")){
                        entity.setAddress(commentJson.getString("address"));
                    }
                    if(!commentJson.isNull("nameimage")){
                        entity.setNameImage(commentJson.getString("nameimage"));
                    }
                    if(!commentJson.isNull("name")){
                        entity.setName(commentJson.getString("name"));
                    }
                    // An empty goodnum becomes 0, while a non-numeric value throws
                    // NumberFormatException, which drops the whole list in the catch and sends no
                    // message.
                    if(!commentJson.isNull("goodnum")){
                        String num = commentJson.getString("goodnum");
                        if(num != null && !"".equals(num)){
                            entity.setGoodNum(Integer.parseInt(num));
                        }else{
                            entity.setGoodNum(0);
                        }
                    }
                    if(!commentJson.isNull("isgood")){
                        entity.setIsgood(commentJson.getString("isgood"));
                    }

                    list.add(entity);
                }
            }

            message.what = CommentBlf.COMMENT_LIST;
            message.obj = list;
            handler.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
