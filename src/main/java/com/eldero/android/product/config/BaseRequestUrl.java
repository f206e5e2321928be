/*
 * Builds the addresses the client uses to reach its server endpoints, from one shared BaseConfig
 * instance plus static values in BaseConfig. Most builders append site id, client type, version
 * and device UUID, then their own parameters. They end with uniquecode, the current time in
 * milliseconds, and tokenuuid, the md5 hex of that same time followed by the fixed text "318qwe"
 * and the UUID. A few getters return a bare endpoint with no query string or token. Callers reach
 * everything through the single lazily created instance from getInstance, and every token comes
 * from md5 at the end of the file.
 */
package com.eldero.android.product.config;

import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.utils.other.AESUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * Keeps no per-request state: each builder reads only config and BaseConfig values, so the one
 * shared instance can build any number of addresses in any order.
 */
public class BaseRequestUrl {
	/**
	 * Set by the first getInstance call and returned unchanged by every later call.
	 */
	private static BaseRequestUrl mRequest = null;
   /**
    * Source of the per-endpoint base addresses such as splashapi and colapi, read as instance
    * fields, while site id, UUID, version and client type are read as BaseConfig statics.
    */
   private BaseConfig config;

    /**
     * Private, so instances come only from getInstance; the BaseConfig is created once here, so
     * every URL reflects the endpoint values that one object holds.
     */
    private BaseRequestUrl() {
        config = new BaseConfig();
    }

    /**
     * Returns the shared builder, creating it on first use.
     */
    public static BaseRequestUrl getInstance() {
        if (mRequest == null) {
            mRequest = new BaseRequestUrl();
        }
        return mRequest;
    }

    public String getUrlSplash(String flag) {
        // One Date is read twice, so uniquecode and the token hash share one millisecond value:
        // with a time of 1700 the hash input is "1700318qwe" followed by the UUID. Reading the
        // clock twice could put different values into the two fields.
        Date date = new Date();
        // Parameters are appended as given with no URL encoding, so flag must already be valid
        // query-string text.
        String url = config.splashapi + "?siteid=" + BaseConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION
                + "&clienttype="  + BaseConfig.CLIENTTYPE +"&flag=" + flag + "&uniquecode=" + date.getTime() +"&tokenuuid=" + md5(date.getTime() +"318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getAllcolUrl(String channelId,String flag) {
        Date date = new Date();
        // Same layout as the splash URL plus channelid; uniquecode and tokenuuid stay at the end
        // as in every token-bearing builder.
        String url = config.allcolapi  + "?siteid=" + BaseConfig.SITEID +"&clienttype="  + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION
                + "&channelid=" + channelId + "&flag=" + flag + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() +"318qwe" + BaseConfig.UUID);
        return url;
    }

    /**
     * Queries colapi by category id; getCardColUrl below uses the same endpoint with extra values.
     */
    public String getColUrl(String cateId,String flag) {
        Date date = new Date();
        String url = config.colapi  + "?siteid=" + BaseConfig.SITEID +"&clienttype="  + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION
                + "&cateid=" + cateId + "&flag=" + flag + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() +"318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getCardColUrl(String cateId,String flag,String cardtype,String orderid) {
        Date date = new Date();
        // Card variant of getColUrl: cardtype is sent under the name type, and orderid is added
        // before the timestamp pair.
        String url = config.colapi  + "?siteid=" + BaseConfig.SITEID +"&clienttype="  + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION
                + "&cateid=" + cateId + "&flag=" + flag + "&type="+ cardtype + "&orderid=" + orderid
                + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() +"318qwe" + BaseConfig.UUID);
        return url;
    }

    /**
     * Full paging form of the info-list query: topid, orderid, time and flag travel alongside the
     * int type and page, which concatenate as decimal text, so page 2 gives page=2.
     */
    public String getUrlInfo(String resourceids, String topId, String orderId, String time, String flag, int type, int page) {
       Date date = new Date();
       String url = config.infolistapi
               + "?siteid=" + BaseConfig.SITEID
               + "&clienttype="  + BaseConfig.CLIENTTYPE
               + "&version=" + BaseConfig.VERSION
               + "&uuid=" + BaseConfig.UUID
               + "&resourceid=" + resourceids
               + "&topid=" + topId
               + "&orderid=" + orderId
               + "&time=" + time
               + "&flag=" + flag
               + "&type=" + type
               + "&page=" + page
               + "&uniquecode=" + date.getTime()
               + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
       return url;
    }
    
    /**
     * Targets the same infolistapi as getUrlInfo but sends only resourceid, type and page; topId,
     * orderId, time and flag are accepted and not used.
     */
    public String getIndexColumnUrlInfo(String resourceids, String topId, String orderId, String time, String flag, int type, int page) {
        Date date = new Date();
        String url = config.infolistapi
                + "?siteid=" + BaseConfig.SITEID
                + "&clienttype="  + BaseConfig.CLIENTTYPE
                + "&version=" + BaseConfig.VERSION
                + "&uuid=" + BaseConfig.UUID
                + "&resourceid=" + resourceids
                + "&type=" + type
                + "&page=" + page
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
     }


    /**
     * Article content URL keyed by resourceid and titleid; getUrlKuContent builds the identical
     * query against config.kuarticle instead.
     */
    public String getUrlContent(String titleId, String resourceid) {
        Date date = new Date();
        String url = config.article
                + "?siteid=" + BaseConfig.SITEID
                + "&clienttype="  + BaseConfig.CLIENTTYPE
                + "&version=" + BaseConfig.VERSION
                + "&uuid=" + BaseConfig.UUID
                + "&resourceid=" + resourceid
                + "&titleid=" + titleId
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getUrlKuContent(String titleId, String resourceid) {
        Date date = new Date();
        String url = config.kuarticle
                + "?siteid=" + BaseConfig.SITEID
                + "&clienttype="  + BaseConfig.CLIENTTYPE
                + "&version=" + BaseConfig.VERSION
                + "&uuid=" + BaseConfig.UUID
                + "&resourceid=" + resourceid
                + "&titleid=" + titleId
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    /**
     * Takes no arguments: the query holds only the common device fields and the timestamp token.
     */
    public String getChannleUrl() {
        Date date = new Date();
        String url = config.channelsapi
                + "?siteid=" + BaseConfig.SITEID
                + "&clienttype="  + BaseConfig.CLIENTTYPE
                + "&version=" + BaseConfig.VERSION
                + "&uuid=" + BaseConfig.UUID
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    /**
     * The current BaseConfig.VERSION is the only version information sent with the update check.
     */
    public String getUpdateUrl() {
        Date date = new Date();
        String url = config.update + "?siteid=" + BaseConfig.SITEID + "&clienttype="  + BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID
                + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getPraiseUrl(String titleid, String resourceid, int type) {
        Date date = new Date();
        // type is an int, so it is written as its decimal value; getNumUrl builds the same query
        // against config.praiseNum.
        String url = config.praise + "?siteid=" + BaseConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype="  + BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION
                + "&titleid=" + titleid + "&resourceid=" + resourceid + "&type=" + type + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getNumUrl(String titleid, String resourceid, int type) {
        Date date = new Date();
        String url = config.praiseNum + "?siteid=" + BaseConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype="  + BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION
                + "&titleid=" + titleid + "&resourceid=" + resourceid + "&type=" + type + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    /**
     * Returned bare: no site, device or token parameters are attached, unlike the query-building
     * methods.
     */
    public String getCommentUrl() {
        return config.comment;
    }

    public String getCommentListUrl(String titleid, String resourceid, String commentid, String ctype, int type) {
        Date date = new Date();
        // The page parameter carries BaseConfig.LIST_COUNT rather than a page number, and the
        // string ctype is sent separately from the int type.
        String url = config.commentList + "?siteid=" + BaseConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype="  + BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION
                + "&titleid=" + titleid + "&resourceid=" + resourceid + "&commentid=" + commentid + "&page=" + BaseConfig.LIST_COUNT + "&ctype=" + ctype
                + "&type=" + type + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getMessageUrl(String sendtime, String flag, int type) {
        Date date = new Date();
        // As in the comment list, page carries LIST_COUNT; sendtime and flag are passed through
        // unchanged.
        String url = config.pushlist
                + "?siteid=" + BaseConfig.SITEID + "&clienttype="  + BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID + "&sendtime=" + sendtime
                + "&type=" + type + "&flag=" + flag+ "&page=" + BaseConfig.LIST_COUNT + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getInfoDetailUrl(String titleid, String resourceid) {
        Date date = new Date();
        // Detail lookup needs both titleid and resourceid; no paging values are sent.
        String url = config.infodetail
                + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID
                + "&titleid=" + titleid + "&resourceid=" + resourceid + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getSearchInfoUrl(String resourceid, int page) {
        Date date = new Date();
        // Here page is the caller's page number and num carries LIST_COUNT; type is fixed to
        // BaseConfig.SEARCH_TYPE, so callers cannot choose it.
        String url = config.searchinfolist
                + "?siteid=" + BaseConfig.SITEID
                + "&clienttype="  + BaseConfig.CLIENTTYPE
                + "&version=" + BaseConfig.VERSION
                + "&uuid=" + BaseConfig.UUID
                + "&type=" + BaseConfig.SEARCH_TYPE
                + "&resourceid=" + resourceid
                + "&page=" + page
                + "&num=" + BaseConfig.LIST_COUNT
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getWeatherInfoUrl(String resourceid, String citycode, String cityname) {
        Date date = new Date();
        // siteid is the literal 86 rather than BaseConfig.SITEID, and cityname is appended raw, so
        // a name with spaces or non-ASCII characters must be encoded by the caller.
        String url = config.weatherInfo + "?siteid=86" + "&uuid=" + BaseConfig.UUID + "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION + "&resourceid=" + resourceid +
                "&citycode=" + citycode + "&cityname=" + cityname + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getWeatherCityUrl(String resourceid) {
        Date date = new Date();
        // Also sends the literal site id 86; resourceid is the only value specific to this call.
        String url = config.weatherCity + "?siteid=86" + "&uuid=" + BaseConfig.UUID + "&clienttype="  + BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION + "&resourceid=" + resourceid +
                "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getMicroBlogSinaUrl(String resourceid, int nowpage) {
        Date date = new Date();
        // The names siteId and clientType are capitalised here, unlike the lowercase siteid and
        // clienttype of the other builders; count carries LIST_COUNT and page the caller's
        // nowpage.
        String url = config.sinablog
                + "?siteId=" + BaseConfig.SITEID
                + "&uuid=" + BaseConfig.UUID
                + "&clientType=" + BaseConfig.CLIENTTYPE
                + "&version=" + BaseConfig.VERSION
                + "&resourceid=" + resourceid
                + "&count=" + BaseConfig.LIST_COUNT
                + "&page=" + nowpage + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    /**
     * The login, register and password-update getters return their endpoints without query
     * parameters or token.
     */
    public String getUserLoginUrl() {
        return config.userlogin;
    }

    public String getUserRegisterUrl() {
        return config.userregist;
    }

    public String getUserUpdateUrl() {
        return config.userupdatepass;
    }

    public String getPhoneCode(String phonenum) {
        Date date = new Date();
        // Verification code by phone; getMailCode targets the same sendcode endpoint but
        // identifies the user by loginid instead of phone.
        String url = config.sendcode
                + "?siteid=" + BaseConfig.SITEID
                + "&clienttype="  + BaseConfig.CLIENTTYPE
                + "&version=" + BaseConfig.VERSION
                + "&uuid=" + BaseConfig.UUID
                + "&phone=" + phonenum
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getMailCode(String loginid) {
        Date date = new Date();
        String url = config.sendcode
                + "?siteid=" + BaseConfig.SITEID
                + "&clienttype="  + BaseConfig.CLIENTTYPE
                + "&version=" + BaseConfig.VERSION
                + "&uuid=" + BaseConfig.UUID
                + "&loginid=" + loginid
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getSubClassify(String flag) {
        Date date = new Date();
        // getBookcates below has exactly this shape, differing only in the base endpoint.
        String url = config.subclassify
                + "?siteid=" + BaseConfig.SITEID
                + "&clienttype="  + BaseConfig.CLIENTTYPE
                + "&version=" + BaseConfig.VERSION
                + "&uuid=" + BaseConfig.UUID
                + "&flag=" + flag
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getBookcates(String flag) {
       Date date = new Date();
       String url = config.bookcates
               + "?siteid=" + BaseConfig.SITEID
               + "&clienttype="  + BaseConfig.CLIENTTYPE
               + "&version=" + BaseConfig.VERSION
               + "&uuid=" + BaseConfig.UUID
               + "&flag=" + flag
               + "&uniquecode=" + date.getTime()
               + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
       return url;
    }

    public String getMyCateslist(String loginid) {
       Date date = new Date();
       // Lists categories for one loginid; getMyaddcates adds resourceid and an int type to the
       // same pattern.
       String url = config.mycateslist
               + "?siteid=" + BaseConfig.SITEID
               + "&clienttype="  + BaseConfig.CLIENTTYPE
               + "&version=" + BaseConfig.VERSION
               + "&uuid=" + BaseConfig.UUID
               + "&loginid=" + loginid
               + "&uniquecode=" + date.getTime()
               + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
       return url;
    }

    public String getMyaddcates(String resourceid, String loginid, int type) {
       Date date = new Date();
       String url = config.myaddcates
               + "?siteid=" + BaseConfig.SITEID
               + "&clienttype="  + BaseConfig.CLIENTTYPE
               + "&version=" + BaseConfig.VERSION
               + "&uuid=" + BaseConfig.UUID
               + "&loginid=" + loginid
               + "&resourceid=" + resourceid
               + "&type=" + type
               + "&uniquecode=" + date.getTime()
               + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
       return url;
    }

    public String getCardInfo(String resourceid, String orderid, int type) {
       Date date = new Date();
       // page holds BaseConfig.CARD_LIST_COUNT, a separate constant from the LIST_COUNT used by
       // the other list builders.
       String url = config.cardinfo
               + "?siteid=" + BaseConfig.SITEID
               + "&clienttype="  + BaseConfig.CLIENTTYPE
               + "&version=" + BaseConfig.VERSION
               + "&uuid=" + BaseConfig.UUID
               + "&resourceid=" + resourceid
               + "&orderid=" + orderid
               + "&type=" + type
               + "&page=" + BaseConfig.CARD_LIST_COUNT
               + "&uniquecode=" + date.getTime()
               + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
       return url;
    }

    /**
	* 意见反馈提交地址
      * @return 反馈提交地址
      */
    public String responseOpinion(){
    	// Returned bare, like the comment endpoint; nothing is appended.
    	return config.opinionSubmit;
    }
    
    /**
      * 意见反馈列表地址
      * @return 反馈列表
      */
    public String responseOpinionlist(String sendtime, int type, String loginname){
    	Date date = new Date();
    	// sendtime and loginname are appended raw, type as decimal text, and page carries
    	// LIST_COUNT.
    	String url = config.opinionList
                   + "?siteid=" + BaseConfig.SITEID
                   + "&clienttype="  + BaseConfig.CLIENTTYPE
                   + "&uuid=" + BaseConfig.UUID
                   + "&version=" + BaseConfig.VERSION
                   + "&sendtime=" +  sendtime
                   + "&type=" + type
                   + "&loginname=" + loginname
                   + "&page=" + BaseConfig.LIST_COUNT
                   + "&uniquecode=" + date.getTime()
                   + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);

       return url;
    }

    public String offlinedownload(String resourceid) {
       Date date = new Date();
       // Offline download, list and update builders share the common fields and timestamp token,
       // differing only in endpoint and resource values.
       String url = config.offlinedownload
               + "?siteid=" + BaseConfig.SITEID
               + "&uuid=" + BaseConfig.UUID
               + "&clienttype="  + BaseConfig.CLIENTTYPE
               + "&version=" + BaseConfig.VERSION
               + "&resourceid=" + resourceid
               + "&uniquecode=" + date.getTime()
               + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
       return url;
    }

    public String offlinelist() {
       Date date = new Date();
       String url = config.offlinelist
               + "?siteid=" + BaseConfig.SITEID
               + "&uuid=" + BaseConfig.UUID
               + "&clienttype="  + BaseConfig.CLIENTTYPE
               + "&version=" + BaseConfig.VERSION
               + "&uniquecode=" + date.getTime()
               + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
       return url;
    }

    public String offlinelistupdate(String resourceid, String ziptime) {
       Date date = new Date();
       // The resource id is sent under the name resid here, not resourceid, together with ziptime.
       String url = config.offlineupdate
               + "?siteid=" + BaseConfig.SITEID
               + "&uuid=" + BaseConfig.UUID
               + "&clienttype="  + BaseConfig.CLIENTTYPE
               + "&version=" + BaseConfig.VERSION
               + "&resid=" + resourceid
               + "&ziptime=" + ziptime
               + "&uniquecode=" + date.getTime()
               + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
       return url;
    }

    public String getReaderShelfUrl(String cateId) {
    	Date date = new Date();
        // Literal site id 86 again; the category id is sent under the name parid.
        String url = config.readershelf + "?siteid=86" + "&clienttype="  + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION + "&parid=" +
                cateId + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

    public String getReaderDetailUrl(String resourceId) {
    	Date date = new Date();
        // Same fixed site id 86 as the shelf URL, with the resource under resourceid.
        String url = config.readerdetail + "?siteid=86" + "&clienttype="  + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID +
                "&version=" + BaseConfig.VERSION + "&resourceid=" + resourceId + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
        return url;
    }

	/**
	 * Fixed address with size=10 already in it; no site, device or token parameters are attached.
	 */
	public String getHotsearch() {
		return "http://search.example/jrobot/search/plugin/wordranklist.do?size=10";
	}

	/**
	 * Unlike the other builders, the base is BaseConfig.HTTP_URL plus a fixed path, and the
	 * password is AES-encrypted through AESUtil with a fixed key, then URL-encoded.
	 */
	public String getLogintUrl(String username, String password, String usertype) {
		String psd = "";
		try {
			// Any exception from encryption or encoding is printed and absorbed, leaving psd as
			// the empty string, so a URL is still returned with an empty password value. The
			// one-argument URLEncoder.encode uses the platform default charset.
			psd = URLEncoder.encode(AESUtil.Encrypt(password, "YOUR_AES_KEY_16B"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// the same timestamp must go into uniquecode and the token
		long now = System.currentTimeMillis();
		// username and usertype go in as given; only the password is encoded.
		return BaseConfig.HTTP_URL+"interfaces/jisloginsecurity.do?loginname="+username+"&password="+psd+"&usertype="+usertype+
				"&siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION
				+"&uuid="+BaseConfig.UUID+"&uniquecode="+now+
				"&tokenuuid="+md5(now+"318qwe" + BaseConfig.UUID);
	}

	/**
	 * No ? or & is inserted, so the result is BaseConfig.SMRZ immediately followed by loginname=
	 * and the name; getfarenzhengUrl does the same with BaseConfig.FRRZ.
	 */
	public String getrenzhengUrl(String loginname) {
		return BaseConfig.SMRZ+"loginname="+loginname;
	}

	public String getfarenzhengUrl(String loginname) {
		return BaseConfig.FRRZ+"loginname="+loginname;
	}

	public String getFaceUrl() {
		return BaseConfig.FACE_URL;
	}

	/**
	 * Calls getLoginname on userEntity, so a null argument throws NullPointerException; the name
	 * follows FACE_AUTH_URL with no separator added.
	 */
	public String getFaceAuthUrl(UserEntity userEntity) {
		return BaseConfig.FACE_AUTH_URL + "loginname="+userEntity.getLoginname();
	}

    /**
     * Hashes the UTF-8 bytes of the input with MessageDigest MD5 and returns the 16-byte digest as
     * 32 lowercase hex characters.
     */
    public String md5(String string) {
        byte[] hash;

        try {
            // Both checked exceptions are rethrown unchecked, so callers need no handlers; the
            // Java platform requires MD5 and UTF-8 to be available.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }


        // Two characters per byte fits the 32-character output exactly.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xFF turns the signed byte into 0 to 255, and values below 16 get a
            // leading zero so each byte gives two digits: byte 0x0A gives "0a", byte -1 gives 255,
            // which is "ff".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

}
