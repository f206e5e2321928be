/*
 * Sends comment requests with xUtils and routes the responses to the caller's Handler.
 * requestCommentList and requestComment build the request and pass it to xRequestOnThread with
 * COMMENT_LIST or COMMENT as the request code. On success the matching CommentParserJson method
 * parses the body and sends the result message. On failure a REQUEST_FAIL message is sent
 * directly.
 */
package com.eldero.android.product.base.comment.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 业务处理类
 *
 */
public class CommentBlf {

    /**
     * Used both as the request code passed to xRequestOnThread and as message.what in messages
     * sent to the handler.
     */
    public static int COMMENT_LIST = 111;
    public static int COMMENT = 222;
    private Context context;
    private Handler handler;
    /**
     * 构造方法
     */
    public CommentBlf(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    /**
     * 获得评论列表
     */
    public void requestCommentList(String titleid, String resourceid, String commentid, String ctype, int type){
        // All query values go into the URL built by BaseRequestUrl; this POST carries no body
        // parameters.
        String strUrl = BaseRequestUrl.getInstance().getCommentListUrl(titleid,resourceid,commentid,ctype,type);
        RequestParams params = new RequestParams(strUrl);
        xRequestOnThread(params, COMMENT_LIST);
    }

    /**
     * 评论的提交
     */
    public void requestComment(String titleid, String resourceid, String contexts, String address, String username, String ctype){
        String strUrl = BaseRequestUrl.getInstance().getCommentUrl();
        RequestParams params = new RequestParams(strUrl);
        params.addBodyParameter("siteid",BaseConfig.SITEID);
        params.addBodyParameter("clienttype",BaseConfig.CLIENTTYPE);
        params.addBodyParameter("uuid",BaseConfig.UUID);
        params.addBodyParameter("version",BaseConfig.VERSION);
        params.addBodyParameter("titleid",titleid);
        params.addBodyParameter("resourceid",resourceid);
        params.addBodyParameter("context",contexts);
        params.addBodyParameter("address",address);
        params.addBodyParameter("lgname",username);
        params.addBodyParameter("ctype",ctype);
        // uniquecode is the current time in milliseconds, and tokenuuid is the MD5 of that same
        // time text, a fixed string and the UUID, so both must come from the same times value.
        Date date = new Date();
        long times = date.getTime();
        params.addBodyParameter("uniquecode", times+"");
        params.addBodyParameter("tokenuuid", MD5.md5(times+"TOKEN_SALT_PLACEHOLDER"+BaseConfig.UUID));
        xRequestOnThread(params, COMMENT);
    }

    /**
     * xUtils框架post提交
     * @param params
     * @param requestCode
     */
    public void xRequestOnThread(RequestParams params, final int requestCode){
        x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String jsonBack) {
                CommentParserJson commentParserJson = new CommentParserJson(context);
                // A request code other than COMMENT or COMMENT_LIST parses nothing and sends no
                // message.
                if(requestCode == COMMENT){
                    commentParserJson.parserComment(jsonBack, handler);
                }else if(requestCode == COMMENT_LIST){
                    commentParserJson.parserCommentList(jsonBack, handler);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a failed comment submission shows a toast; both request kinds then send
                // REQUEST_FAIL with no obj.
                if(requestCode == COMMENT){
                    ToastUtils.showShort("评论失败！");
                }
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
