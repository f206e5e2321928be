/*
 * Holds app-wide settings, mostly as mutable statics: a device id, column and channel ids,
 * database name and version, server base addresses, layout, color and font values, and nested
 * groups of integer codes. The static block fills UUID when the class is first used, so
 * MyApplication.context must already be set by then. Static addresses built from JMOPEN_HTTP_URL
 * are fixed at class load. Instance fields build endpoint addresses from HTTP_URL each time a
 * BaseConfig object is constructed.
 */
package com.eldero.android.product.config;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.eldero.android.product.application.MyApplication;

public class BaseConfig {

    // 程序相关参数
    // --------------------------------------------------------------------------------
    /** 设备的唯一标识符IMEI；系统不给IMEI时（Android 10 起或无电话权限）用 ANDROID_ID */
    public static String UUID;
    static {
        // Only a SecurityException switches to the fallback. Any other exception escapes the
        // static block and fails class initialization with ExceptionInInitializerError.
        try {
            UUID = ((TelephonyManager) MyApplication.context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            UUID = Settings.Secure.getString(MyApplication.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
    /**
     * The string and the int below carry the same id, so change both together.
     */
    public static final String COMM_COLUMN_ID="1114";//公共栏目id
    public static final int COMM_COLUMN_ID_CODE = 1114;


    /** 失败 */
    public static int REQUEST_FAIL = 500;
    /** 弹出图片阈值 */
    public static final double picSize = 0;// 不弹出


    public static final String SBJ_SY_CATE_ID = "1027";//首页id
    public static final String SBJ_FW_CATE_ID = "1029";//服务id
    public static final String SBJ_ZX_CHANNER_ID = "30";//资讯频道

    /**
     * The SBJ and LCQ sets share service id 1029 but differ in their home and news channel ids.
     */
    public static final String LCQ_SY_CATE_ID = "1892";//首页id
    public static final String LCQ_FW_CATE_ID = "1029";//服务id
    public static final String LCQ_ZX_CHANNER_ID = "34";//资讯频道

    public static final String DB_NAME = "qczwt.db";


    public static final int DB_VERSION = 6;

    // Url路径相关
    // --------------------------------------------------------------------------------
    //正式地址
    public static  String HTTP_URL = "http://portal-host.example/jmportal/";

    /**
     * This must stay above SMRZ and the other addresses built from it. Static initializers run in
     * source order, so moving it below them would concatenate them with null.
     */
    public static  String JMOPEN_HTTP_URL = "http://portal-host.example/jmopen/";


    public static  String HTTP_MINE_URL = "http://vendor-host.example/jmp/";


    public static  String  SITEID = "3";

    public static  String VERSION = "2.1.6";

    public static  String CLIENTTYPE = "3";// 客户端类型

    public static final boolean isshowWebMine = false;

    public static  float CENTER_TAB_IMG = 24;

    //tab高度
    public static  int TABBARSIZE = 12;

    public static  int NIGHTVALUE = 80;//夜间透明度

    //显示栏目数
    public static  int SHOWCOLUMNNUM = 8;//显示栏目数

    public static int CANDELETECOLUMNNUM =2;//能被删除的栏目个数

    public static  String CITYNAME = "北京";

    public static  String CITYCODE = "101010100";

    /**
     * This address and the one below are written out in full, so changing HTTP_URL does not move
     * them.
     */
    public static String personAuthUrl="http://portal-host.example/jmportal/zwfw1/app/gr_rz/grsm.html";  //住处采集 个人认证

    public static String legalAuthUrl="http://portal-host.example/jmportal/zwfw1/app/fr_rz/frsm.html";//住处采集 法人认证

    /**
     * The address ends in "type=", so callers append the type value directly.
     */
    public static String forgetPwdUrl = "http://auth-host.example/sdjis/client/app/mobileverify.do?type=";  //住处采集 忘记密码

    public static String registerUrl = "http://auth-host.example/sdjis/client/app/perregisternew.do";    //住处采集 注册

    /**
     * A fully qualified class name kept as text, so renaming or moving that activity requires
     * updating this string too.
     */
    public static String HOME_PACKAGE_URL = "com.eldero.android.product.application.control.activity.HomeActivity";

    /** 采集相关 */
    public static int SEARCH_TYPE = 0;

    /**
     * Built once at class load, so reassigning JMOPEN_HTTP_URL later does not change SMRZ or the
     * five addresses after it. Each one ends in "?", so query parameters are appended with no
     * separator.
     */
    public static  String  SMRZ = BaseConfig.JMOPEN_HTTP_URL+"jnqcname/authnew.do?";  //实名认证url

    public static  String  FRRZ = BaseConfig.JMOPEN_HTTP_URL+"jnqc/frsm.do?";

    public static  String FACE_URL = BaseConfig.JMOPEN_HTTP_URL+"jnqcname/face.do?";

    public static  String FACE_AUTH_URL = BaseConfig.JMOPEN_HTTP_URL+"jnqcname/faceresult.do?";

    public static  String USERMSG_URL = BaseConfig.JMOPEN_HTTP_URL+"jnqcname/baseinfo.do?";

    public static  String FR_USERMSG_URL = BaseConfig.JMOPEN_HTTP_URL+"jnqc/frbaseinfo.do?";

    public static int LIST_COUNT = 10;                          //请求列表的个数
    public static int CARD_LIST_COUNT = 2;                          //请求列表的个数
    public static int BANNER_LIST_COUNT=6;                        //轮播图个数
    public static int COLUMNWITH_LIST_COUNT=4;                        //栏目带图个数

    //轮播间隔
    public static int BANNER_INTERVAL=4*1000;

    public static boolean ISAUTO = true;

    //是否解析栏目
    public static int COLUMN_LIST = 555;

    public static boolean CanCliclk = true;                     //是否可以点击

    //组图设置
    public static boolean OPEN_COMMENT=true;                            //组图的评论是否开启
    public static boolean OPEN_SHARE=true;                              //组图的分享是否开启

    public static String COLOR_ONE = "#15A9F4";//主色调，更多箭头的颜色，以及没选中tab的颜色

    public static String COLOR_TWO = "#15A9F4";//选中文字,图标颜色

    /**
     * Holds five entries, so the valid indexes run from 0 to 4.
     */
    public static String[] COLOR_THREE = new String[]{"#15A9F4","#FF8D31","#379BCD","#E66466","#0AAFAA"};//六宫格图标颜色:蓝，橙,蓝，红，绿

    /**
     * These sizes are strings with a px suffix, so they must be parsed before any arithmetic.
     */
    public static  String GOL_ARTICAL_PADDINGSIZE = "15px";
    public static  String GOL_ARTICAL_TITLE_FONTSIZE = "25px";      //组件标题字体大小
    public static  String GOL_ARTICAL_DATE_FONTSIZE = "12px";
    public static  String GOL_ARTICALTEXT_S_FONTSIZE = "18px";
    public static  String GOL_ARTICALTEXT_M_FONTSIZE = "20px";
    public static  String GOL_ARTICALTEXT_L_FONTSIZE = "22px";
    public static  String GOL_TEXT_LINEHEIGHT = "35px";

    /**
     * The login states use the distinct codes 10, 11 and 12.
     */
    public static class MineTag{//我的标志
        public static final int LOGIN_ACTION = 10;//登录加载
        public static final int LOGIN_FAIL = 11;//登录失败
        public static final int LOGIN_SUCCESS = 12;//登录成功

    }
    public static class PARSERESULT {
        /**
         * Same number as REQUEST_FAIL.
         */
        public static final int PARSEFAIL = 500;//解析失败
    }

    //接口路径
    public String splashapi = BaseConfig.HTTP_URL
            + "interfaces/splash.do";//启动
    /**
     * Fields built as HTTP_URL plus a path are computed when a BaseConfig object is constructed,
     * so a new HTTP_URL applies only to objects created after the change.
     */
    public String allcolapi = BaseConfig.HTTP_URL
            + "interfaces/chancates.do";//所有频道
    public String colapi = BaseConfig.HTTP_URL
            + "interfaces/cates.do";//频道下栏目
    public String infolistapi = BaseConfig.HTTP_URL
            + "interfaces/infolist.do";//频道，栏目
    public String article = BaseConfig.HTTP_URL
            + "interfaces/infocontent.do";//文章详情
    public String channelsapi = BaseConfig.HTTP_URL
            + "interfaces/first.do";//首页
    public String update = BaseConfig.HTTP_URL
            + "interfaces/version.do";//升级
    public String praise = BaseConfig.HTTP_URL
            + "interfaces/goodadd.do";//点赞
    public String praiseNum = BaseConfig.HTTP_URL
            + "interfaces/infocount.do";//点赞数
    public String comment = BaseConfig.HTTP_URL
            + "interfaces/commentadd.do";//提交评论
    public String commentList = BaseConfig.HTTP_URL
            + "interfaces/commentlist.do";//评论列表
    public String kuarticle = BaseConfig.HTTP_URL
            + "interfaces/pic.do";//组图新闻详情

    public String sinablog = BaseConfig.HTTP_URL
            + "interfaces/blog_c.do";//博客列表
    /**
     * These two addresses and the two e-book addresses below are fixed literals, so changing
     * HTTP_URL or HTTP_MINE_URL does not affect them.
     */
    public String weatherInfo = "http://portal-host.example/jmportal/interfaces/weather_new.do";//天气
    public String weatherCity = "http://portal-host.example/jmportal/interfaces/area_new.do";//天气map

    public String pushlist = BaseConfig.HTTP_URL
            + "interfaces/pushinfolist.do";//推送列表
    //搜索
    public String searchinfolist = BaseConfig.HTTP_URL
            + "interfaces/searchinfolist.do";//搜索

    //以下为聚合相关信息
    public String userlogin = BaseConfig.HTTP_URL
            + "interfaces/login.do";//用户登录
    public String userupdatepass = BaseConfig.HTTP_URL
            + "interfaces/updatepass.do";//更新密码
    public String userregist = BaseConfig.HTTP_URL
            + "interfaces/regist.do";//注册
    public String sendcode = BaseConfig.HTTP_URL
            + "interfaces/sendcode.do";//验证码
    public String subclassify = BaseConfig.HTTP_URL
            + "interfaces/bookcatesdimension.do";//二级分类
    public String bookcates = BaseConfig.HTTP_URL
            + "interfaces/bookcateslist.do";//浏览所有二级域下的通道列表
    public String mycateslist = BaseConfig.HTTP_URL
            + "interfaces/mybookcateslist.do";//我的订阅
    public String myaddcates =  BaseConfig.HTTP_URL
        + "interfaces/mybookcates.do";//添加订阅
    public String cardinfo = BaseConfig.HTTP_URL
            + "interfaces/cardinfolist.do";//通道下所有卡片信息
    public String infodetail = BaseConfig.HTTP_URL
            + "interfaces/infodetail.do";//卡片详情
    public String offlinedownload = BaseConfig.HTTP_URL
            + "interfaces/offlinedownload.do";//离线下载
    public String offlinelist = BaseConfig.HTTP_URL
            + "interfaces/offlinelist.do";//离线列表
    public String offlineupdate = BaseConfig.HTTP_URL
            + "interfaces/offlineupdate.do";//离线列表更新
    public String readershelf = "http://vendor-host.example/jmp_3.0/interfaces/ebookcates.do";//电子书服务下的电子书目录
    public String readerdetail = "http://vendor-host.example/jmp_3.0/interfaces/ebookdetail.do";//电子书详情

    //以下为意见箱相关信息
    public String opinionSubmit = BaseConfig.HTTP_URL
            + "interfaces/feedback/uploadfeed.do";//提交意见
    /**
     * The feedback endpoints sit under an extra feedback/ path segment below the interfaces path.
     */
    public String opinionList = BaseConfig.HTTP_URL
            + "interfaces/feedback/list.do";//意见列表

}
