/*
 * Loads blog posts for one resource id from two sources and reports each result to the caller's
 * Handler as a Message. getMicroBlogList reads cached rows from the local xUtils database on a
 * background thread. It posts code 123 with a list on every path, empty when nothing matches or
 * the query fails. requestMicroBlogSina fetches one page over HTTP and hands the JSON to
 * BlogParserJson together with the same handler and database; on error it posts REQUEST_FAIL.
 * getWeiboContent separately turns one BlogEntity into a complete HTML page whose images call a
 * JavaScript object named methods on window.
 */
package com.eldero.android.product.base.blog.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BlogBlf {
    /**
     * The config and the database handle are built once in the constructor and shared by the cache
     * query and every parser.
     */
    private DbManager.DaoConfig dbconfig;
    private DbManager db;
    private Activity activity;
    private Handler handler;

    public BlogBlf(Activity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
        dbconfig = new DbManager.DaoConfig()
                .setAllowTransaction(true)
                .setDbName(BaseConfig.DB_NAME)
                .setDbVersion(BaseConfig.DB_VERSION);
        db = x.getDb(dbconfig);
    }

    /**
     * 从数据库获取缓存的微博数据列表
     *
     * @param resourceid
     */
    public void getMicroBlogList(final String resourceid) {
        new Thread() {
            @Override
            public void run() {
                Message message;
                // Starts empty so that a failed or empty query still posts a non-null list.
                List<BlogEntity> blogEntities = new ArrayList<BlogEntity>();
                try {
                    // Selects rows whose weiboresid column equals resourceid, newest weibotime
                    // first, capped at LIST_COUNT rows.
                    List<BlogEntity> localList = db
                            .selector(BlogEntity.class)
                            .where("weiboresid", "=", resourceid)
                            .orderBy("weibotime", true)
                            .limit(BaseConfig.LIST_COUNT)
                            .findAll();
                    if (localList != null && localList.size() > 0) {
                        blogEntities = localList;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                message = new Message();
                message.what = 123;
                message.obj = blogEntities;
                // Sending through the handler moves the list from this worker thread to the thread
                // the handler is bound to.
                handler.sendMessage(message);
            }
        }.start();
    }

    public void requestMicroBlogSina(final String resourceid, final int nowpage) {
        String url = BaseRequestUrl.getInstance().getMicroBlogSinaUrl(resourceid, nowpage);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonBack) {
                // A new parser is made for each response; it receives the handler and the database
                // along with the resource id and page this request was made for.
                BlogParserJson microParserJson = new BlogParserJson(activity, handler, db);
                microParserJson.parserMicroBlogSina(jsonBack, resourceid, nowpage);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Builds the whole page as one string. The head holds a viewport, a geturls script and styles.
     * The body shows the user name, the formatted time and source, a divider image from the app
     * assets and the sub text. It then adds the post's own text and pictures, and the page ends
     * with a script that wires up image clicks.
     */
    public String getWeiboContent(BlogEntity infoEntity) {
        String istransform = infoEntity.getIstransform();//true 转发 false 正常
        String imgUrl = infoEntity.getWeibobigpic();
        // a Tencent post joins its pictures with ';': each one gets its own img
        String imgSrc = htmlText(imgUrl).replace(";", "\" style=\"width:100%;\"><img alt=\"\" src=\"");
        String content = "";
        content += "<html>" +
                "<head>" +
                "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>" +
                "" +
                "<script type=\"text/javascript\">" +
                "function geturls() {" +
                "var images = document.getElementsByTagName('img');" +
                "var list = '';" +
                "for (var i = 0; i < images.length; i++) {" +
                "list += images[i].src + \";\";}" +
                "window.methods.getUrl(list);}" +
                "</script>" +
                "" +
                "<style type=\"text/css\">" +
                "body {" +
                "margin: 0px;" +
                "line-height: " + BaseConfig.GOL_TEXT_LINEHEIGHT + ";" +
                "font-family: KannadaSangamMN;" +
                "font-color: #555555;" +
                "word-wrap: break-word;" +
                "overflow: auto;" +
                "background: #EEEEEE; }" +
                "img {" +
                "padding: 0px;" +
                "border: 0px solid #eee;" +
                "" +
                "-moz-box-shadow: 3px 3px 4px #eee;" +
                "-webkit-box-shadow: 3px 3px 4px #eee;" +
                "" +
                "background: #fff;" +
                "filter: progid : DXImageTransform.Microsoft.Shadow ( Strength = 4,Direction = 135, Color = '#eee' );}" +
                "a {" +
                "text-decoration: none;}" +
                "" +
                "* {" +
                "-webkit-tap-highlight-color: rgba(0,0,0,0);" +
                "}" +
                "</style>" +
                "</head>";
        // Html.fromHtml strips markup from the source field to plain text, which htmlText then
        // escapes again for this page. Only an istransform of exactly false shows the picture
        // alone. Any other value, including the empty default, first adds weibotext as a second
        // paragraph. Either way, the picture is left out when weibobigpic is null or empty.
        content += "<body>" +
                "<br>" +
                "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>" +
                "<td width=\"4\" valign=\"middle\" bgcolor=\"" + BaseConfig.COLOR_ONE + "\"></td>" +
                "<td valign=\"middle\">" +
                "<div style=\"color: #333333;font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";padding-left:10px;padding-right:10px\">" + htmlText(infoEntity.getUsername()) + "</div>" +
                "</td></tr>" +
                "<tr>" +
                "<td width=\"4\"></td>" +
                "<td valign=\"middle\">" +
                "<div style=\"padding:10px; font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color: #808080;\">" +
                TimeUtils.formatDate2(infoEntity.getWeibotime()) + "&nbsp&nbsp" + "来自:" +
                htmlText(Html.fromHtml(infoEntity.getWeibofrom()).toString()) +
                "</div></td>" +
                "</tr></table>" +
                "<center style='padding-right: 15px; padding-left: 15px;'>" +
                "<input style=\"width:100%; outline: none;" +
                "BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;" +
                "BORDER-TOP: 0px; BORDER-RIGHT: 0px\" " +
                "type=\"image\" src=\"file:///android_asset/images/line.png\" />" +
                "</center>" +
                "<div style='padding-right: 15px; padding-left: 15px; " +
                "font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; position: relative;  width: inherit;'><p>" +
                htmlText(infoEntity.getWeibosubtext()) +
                "</p></div>" +
                ("false".equals(istransform) ? (imgUrl == null || "".equals(imgUrl) ? "" :
                "<center style='padding-right: 15px; padding-left: 15px;'><img alt=\"\"" +
                        " src=\"" + imgSrc + "\" style=\"width:100%;\"></center>") :
                "<div style='padding-right: 15px; padding-left: 15px; font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; position: relative;  width: inherit;'><p>" +
                        htmlText(infoEntity.getWeibotext()) + "</p></div>" + (imgUrl == null || "".equals(imgUrl) ? "" :
                        "<center style='padding-right: 15px; padding-left: 15px;'><img alt=\"\"" +
                                " src=\"" + imgSrc + "\" style=\"width:100%;\"></center>"));
        content += "</body></html>";
        // The click script sits after the closing html tag, so it runs once the images above
        // exist. It joins every img src with ';' and gives each img a handler. Clicking an image
        // passes that list, the clicked src and an empty picBrowseNeed to window.methods.getUrl.
        return content
                + "<script type=\"text/javascript\">" +
                "var picBrowseNeed = '';" +
                "var list = '';" +
                "var images = document.getElementsByTagName(\"img\");" +
                "for (var k = 0; k < images.length; k++)" +
                "{list = list + images[k].src+';';}" +
                "c();function c(){for (var j = 0; j < images.length; j++){" +
                "images[j].onclick = function test() {" +
                "window.methods.getUrl(list,this.src,picBrowseNeed);" +
                "}}}" +
                "</script>";
    }

    /**
     * String.valueOf turns a null field into the text null, so a null value renders as that word
     * instead of throwing. TextUtils.htmlEncode then escapes angle brackets, ampersands and
     * quotes.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

}
