/*
 * Fetches an article over HTTP with xUtils and hands the result to the caller's Handler.
 * requestSingleContent and requestContent build a URL and call xRequestOnThread, whose callback
 * parses the JSON with ArticleParserJson and sends a Message whose what is the request code. For
 * CONTENT, getContent wraps the body into a full HTML page, with a layout chosen by the list
 * item's info type and a script that reports image taps. A failed request sends REQUEST_FAIL
 * instead. getContent reads mInfoListEntity, which only requestSingleContent sets, so that call
 * must come before its response arrives.
 */
package com.eldero.android.product.base.article.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticleBlf {
    /**
     * Request codes, reused as Message.what so the Handler can tell the normal article reply from
     * the picture-article reply.
     */
    public static int CONTENT=0;
    public static int CONTENT_PICS=111;
    private Handler handler;
    private Activity activity;

    public ArticleBlf(Activity activity,Handler handler) {
        this.handler=handler;
        this.activity=activity;
    }

    /**
     * Holds the list item from the last requestSingleContent call, and getContent takes its info
     * type, video URL and fallback source name from it. It starts as a fresh entity, so a CONTENT
     * reply that arrives before any requestSingleContent call uses that entity's values.
     */
    private InfoListEntity mInfoListEntity=new InfoListEntity();
    /**
     * 普通内容获取
     * @param infoListEntity
     */
    public void requestSingleContent(InfoListEntity infoListEntity) {
        String titleid=infoListEntity.getInfoId();
        String resourceid=infoListEntity.getResourceId();
        // Stored before the request starts because the async callback reads it through getContent.
        mInfoListEntity=infoListEntity;
        String strUrl= BaseRequestUrl.getInstance().getUrlContent(titleid,resourceid);
        xRequestOnThread(strUrl,CONTENT);
    }



    /**
     * 图片新闻请求
     * @param titleId
     * @param resId
     */
    public void requestContent(String titleId, String resId) {
        // Uses a different endpoint and code. The reply is parsed as a picture article and not
        // wrapped into HTML, and mInfoListEntity is left unchanged.
        String strUrl= BaseRequestUrl.getInstance().getUrlKuContent(titleId,resId);
        xRequestOnThread(strUrl,CONTENT_PICS);
    }



    /**
     * X-utls线程请求
     * @param url
     */
    public void xRequestOnThread(String url,final int requestCode){
        RequestParams params=new RequestParams(url);
        // The GET runs asynchronously. onSuccess and onError each send one message, while
        // cancellation sends none, so the Handler hears nothing for a cancelled request.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String successJson) {
                final ArticleParserJson contentParserJson =new ArticleParserJson(activity);
                    Message message=new Message();
                    if(requestCode==CONTENT_PICS){
                        ArticleEntity contentEntity= contentParserJson.parserPicContent(successJson);
                        message.what=CONTENT_PICS;
                        message.obj=contentEntity;
                    }else if (requestCode==CONTENT){
                        ArticleEntity contentEntity= contentParserJson.parserContent(successJson);
                        // An empty or missing body skips getContent and sends an empty string, so
                        // no page shell or image script is produced. The parser also leaves
                        // content unset when the reply carries a modecode or fails to parse.
                        String content=contentEntity.getContent();
                        if (content!=null&&!"".equals(content)){
                            content=getContent(content,contentEntity);
                        }else{
                            content="";
                        }
                        Bundle bundle=new Bundle();
                        bundle.putString("content",content);
                        // The entity travels with the page so the receiver keeps the title, share
                        // and count fields; putSerializable requires ArticleEntity to be
                        // Serializable.
                        bundle.putSerializable("contentEntity",contentEntity);
                        message.obj=bundle;
                        message.what=CONTENT;
                    }
                    handler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
               // The same REQUEST_FAIL is sent for both request codes, with no obj attached.
               Message message=new Message();

                    message.what= BaseConfig.REQUEST_FAIL;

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

    /**
     * Builds the page for a normal article: a head with CSS and the doZoom script, which resizes
     * the element with id zoom, then a body whose layout depends on the info type, then a trailing
     * image-tap script. Every layout wraps the body text in the zoom div, so doZoom can resize it
     * in any layout.
     */
    private String getContent(String content, ArticleEntity contentEntity) {
        // Images are capped at the screen width in dp minus 30. For example, a 1080px-wide screen
        // at density 3 gives 360 - 30 = 330, written into the CSS as max-width 330px.
        int size=DensityUtil.px2dip(ScreenUtils.getScreenWidth())-30;
        String infotype=mInfoListEntity.getInfoType();
        // A missing info type falls back to "1", the layout with the striped title.
        if(infotype==null || "".equals(infotype)){
            infotype="1";
        }

        String contentstr="";

        String picBrowseNeed=getShareInfo(contentEntity);
        // Title, source and video URL are HTML-encoded before insertion, while content is inserted
        // raw so its markup renders as the article body.
        String title=escapeHtml(contentEntity.getTitle());
        contentstr +="<!DOCTYPE  html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'><meta charset=\"utf-8\"><script type=\"text/javascript\">" +
                "function doZoom(fontSize){ " +
                "var divNode = document.getElementById('zoom');" +
                "divNode.style.fontSize=fontSize;" +
                "}" +
                "</script>" +
                "<style type=\"text/css\">" +
                "body {padding:0px;margin: 0px;line-height: "+BaseConfig.GOL_TEXT_LINEHEIGHT+";font-family: KannadaSangamMN;font-color: #333333;word-wrap: break-word;overflow: auto;background: #F6F6F6; text-indent: 0em;}" +
                "img {padding: 0px;border: 0px solid #eee;height:auto!important;max-width: "+size+"px;}" +
                "a {text-decoration: none;}* {-webkit-tap-highlight-color: rgba(0,0,0,0);}" +
                "</style>" +
                "</head>";
        String source=contentEntity.getSource();
        String videoUrl=escapeHtml(mInfoListEntity.getUrl());
        // An empty source from the reply falls back to the list item's resource name. Escaping
        // happens only after that choice, so both paths are encoded.
        if(source==null || "".equals(source)){
            source=mInfoListEntity.getResName();
        }
        source=escapeHtml(source);
        String time=contentEntity.getTime();
        if(time==null||"".equals(time)){
            time="";
        }else {
            // The time must be a number string; anything else throws NumberFormatException out of
            // the success callback before a message is sent.
            long temp=Long.parseLong(time);
            time=TimeUtils.formatDate2(temp);
        }
        // Type "1" and any unknown type show a title with a COLOR_ONE stripe, the date and source,
        // then the line.png divider. Type "2" puts the source and time in a COLOR_TWO band and
        // pushes the title and body 45px down. Type "3" uses a colored header. Type "1013" is
        // layout 1 preceded by a 200px iframe of the list item's URL.
        if ("1".equals(infotype)){
            contentstr +=  "<body><br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"+
                    "<tr><td width=\"4\" valign=\"middle\" bgcolor=\""+BaseConfig.COLOR_ONE+"\"></td>" +
                    "<td valign=\"middle\"><div style=\"padding-left:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";color: #333333;\">"+title+"</div></td></tr>" +
                    "<tr><td width=\"4\"></td>" +
                    "<td valign=\"middle\"><div style=\"padding:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color: #808080;\">"+time+"&nbsp&nbsp"+source+"</div></td></tr></table>" +
                    "<center style='padding-right: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";'><input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" /></center>" +
                    "<div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+"; padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; position: relative;  width: inherit;'>"+
                    "<p>"+content+"</p>"+
                    " </div></body></html>";
        }else if ("2".equals(infotype)){
            contentstr +=  "<body><table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='"+BaseConfig.COLOR_TWO+"'><tr><td bgcolor='"+BaseConfig.COLOR_TWO+"' ></td></tr></table>" +
                    "<div style='background-color:"+BaseConfig.COLOR_TWO+"; position:absolute; left:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";top:0px; width:inherit; height:30px'><font style='padding:5px 10px; margin-left:0px; text-align:center;font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";' color='#fff'>"+source+"</font></div>" +
                    "<div style='position:absolute; right:10px;top:0px ;width:inherit;height:30px'><font align='right' style='margin-right:5px; font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+"; color: #808080;'>"+time+"</font></div>" +
                    "<div align='left' style='color: #333333;font-size: "+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+"; padding-right: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";top:45px; position: relative;  width: inherit;'>" +
                        ""+title+"</div>"+
                    "<div id='zoom' style='color: #333333;font-size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+"; padding-right: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";top:45px; position: relative;  width: inherit;'>" +
                    "<p>"+content+"</p>"+
                    "</div></body></html>";

        }else if ("3".equals(infotype)){
            Random random=new Random();
            // nextInt(5) yields 0 to 4, so COLOR_THREE must hold at least five colors, and the
            // header color can differ each time the same article is rendered.
            int colorIndex=random.nextInt(5);
            contentstr +=  "<body><div style='background-color:"+BaseConfig.COLOR_THREE[colorIndex]+";padding-top:35px;padding-bottom:30px;padding-left:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";color:white'>" +
                                                "<div style='font-size: "+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";'>"+title+"</div>" +
                                                "<div><span style='font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color:white;'>"+time+"</span>" +
                                                "<span>&nbsp;&nbsp;&nbsp;&nbsp;</span>" +
                                                "<span style='font-size:"+BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color:white;'>"+source+"</span></div></div>"+
                                                    "<div id='zoom' style='font-size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+"; padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";position: relative;width: inherit;'>" +
                    "<p style='text-align:justify;text-justify:inter-ideograph;'>"+content+"</p>"+
                    "</div></body></html>";
        }else if ("1013".equals(infotype)){

            contentstr +=  "<body><iframe src=\""+videoUrl+"\" width=\"100%\" height=\"200px\" style=\"text-align: center;border: none;\"></iframe>"+
                    "<br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"+
                    "<tr><td width=\"4\" valign=\"middle\" bgcolor=\""+BaseConfig.COLOR_ONE+"\"></td>" +
                    "<td valign=\"middle\"><div style=\"padding-left:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";color: #333333;\">"+title+"</div></td></tr>" +
                    "<tr><td width=\"4\"></td>" +
                    "<td valign=\"middle\"><div style=\"padding:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color: #808080;\">"+time+"&nbsp&nbsp"+source+"</div>" +
                    "</td></tr></table>" +
                    "<center style='padding-right: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";'><input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" /></center>" +
                    "<div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+"; padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; position: relative;  width: inherit;'>"+
                    "<p>"+content+"</p>"+
                    " </div></body></html>";
        } else{
            contentstr +=  "<body><br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"+
                    "<tr><td width=\"4\" valign=\"middle\" bgcolor=\""+BaseConfig.COLOR_ONE+"\"></td>" +
                    "<td valign=\"middle\"><div style=\"padding-left:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";color: #333333;\">"+title+"</div></td></tr>" +
                    "<tr><td width=\"4\"></td>" +
                    "<td valign=\"middle\"><div style=\"padding:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color: #808080;\">"+time+"&nbsp&nbsp"+source+"</div></td></tr></table>" +
                    "<center style='padding-right: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";'><input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" /></center>" +
                    "<div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+"; padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; position: relative;  width: inherit;'>"+
                    "<p>"+content+"</p>"+
                    "</div></body></html>";
        }
        // escape for use inside a single-quoted JS string literal
        String jsPicBrowseNeed=picBrowseNeed.replace("\\","\\\\").replace("'","\\'").replace("</","<\\/");
        contentstr+="<script type=\"text/javascript\">" +
                "var picBrowseNeed = '"+jsPicBrowseNeed+"';"+
                "var list = '';" +
                "var images = document.getElementsByTagName(\"img\");" +
                "for (var k = 0; k < images.length; k++)" +
                "{" +
                "list = list + images[k].src+';';" +
                "}" +
                "c();" +
                "function c()" +
                "{" +
                "for (var j = 0; j < images.length; j++)" +
                "{" +
                "images[j].onclick = function test() " +
                "{" +
                "document.location = 'js://webview?arg1='+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;" +
                "}" +
                "}" +
                "}" +
                "</script>";
        return contentstr;
    }

    private static String escapeHtml(String text) {
        // A null stays null, so it prints as the text "null" when concatenated into the page;
        // otherwise htmlEncode replaces <, >, &, the single quote and the double quote.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Returns caption;title built from the sub text and the title, in the order that
     * WebViewInterfaceMethods.getUrl splits back apart. A null part is appended as the text
     * "null".
     */
    public String getShareInfo(ArticleEntity entity){
        StringBuffer stringBuffer=new StringBuffer();
        String title=entity.getTitle();
        String subContent=entity.getTitleSubText();
        stringBuffer.append(subContent);
        stringBuffer.append(";");
        stringBuffer.append(title);
        return String.valueOf(stringBuffer);
    }

}
