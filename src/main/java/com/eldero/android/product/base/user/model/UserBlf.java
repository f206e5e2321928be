/*
 * Wraps the local user table and the network calls that fill it: login, personal and legal-person
 * identity verification, and a face-verification flow. The table is treated as holding one
 * UserEntity row, which is read with findFirst. Each request runs asynchronously through the
 * xUtils http client and reports its outcome to the Handler given to the two-argument constructor,
 * as a Message whose what code marks success or failure. The no-argument constructor leaves
 * handler and context unset, so it only suits the database methods. Verification results are
 * merged into the caller's entity and saved with saveOrUpdate, then pushed to the JS bridge
 * through JSSDKSaveUser, which rereads the row. requestFaceAuth calls shimingrenzheng only when
 * the face check passed.
 */
package com.eldero.android.product.base.user.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.product.utils.other.AESUtil;
import com.eldero.android.utils.ElderoJSSDKUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserBlf {
    private Context context;
    private Handler handler;
    private DbManager db ;
    private DbManager.DaoConfig dbconfig;
    public static boolean isLogin = false;
    /**
     * Holds the user type of the latest requestLogin on this instance. The login callback reads it
     * when the response arrives, so it sees whatever value was set last.
     */
    private String type="1";
    public static int USER_REGISTER = 111;
    public static int USER_LOGIN = 222;
    public static int USER_PHONECODE = 333;
    public static int USER_MAILCODE = 444;
    public static int USER_UPDATE = 555;
    /**
     * 初始化数据库
     */
    public UserBlf(){
        // The DaoConfig is rebuilt per instance from the same BaseConfig name and version, so
        // every UserBlf works on the same table.
        dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME)
                .setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true)
                .setDbUpgradeListener(null);
        db = x.getDb(dbconfig);
    }
    public UserBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME)
                .setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true)
                .setDbUpgradeListener(null);
        db = x.getDb(dbconfig);
    }

    /**
     * 获取数据库中存放的用户对象信息
     *
     * @return
     */
    public UserEntity getUserInfo() {
        UserEntity userInfoEntity = null;
        try {
            // findFirst returns the first row, or null on an empty table. A DbException is logged
            // and also yields null, so callers cannot tell the two apart.
            userInfoEntity = db.selector(UserEntity.class).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userInfoEntity;
    }

    /**
     * 保存用户对象
     *
     * @param userInfoEntity
     */
    public void saveUserInfo(UserEntity userInfoEntity) {
        try {
            // save inserts the entity; a DbException is only logged and not rethrown.
            db.save(userInfoEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销用户
     */
    public void loginout(){
        try {
            // The bridge logout runs before the rows are deleted, so if the delete throws, the JS
            // side is already logged out while the row remains.
            ElderoJSSDKUtil.LoginOut();
            // Deleting by class removes every row of the user table, not just one entity.
            db.delete(UserEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求登录
     *
     * @param username
     * @param password
     */
    public void requestLogin(String username, String password,String usertype) {
        // Stored in the field because the asynchronous callback in xRequestOnThread passes it to
        // parseLogin later.
        type = usertype;
        String url = BaseRequestUrl.getInstance().getLogintUrl(username, password,usertype);
        RequestParams params = new RequestParams(url);
        // The URL is built from username, password and type, and no body parameters are added;
        // xRequestOnThread sends it as a POST.
        xRequestOnThread(params, BaseConfig.MineTag.LOGIN_ACTION);
    }
    /**
     * 实名认证
     */
    public void shimingrenzheng(final UserEntity entity) {
         // One Message instance serves every outcome of this request, and only its what code
         // changes: 66666 after a saved verification, 77777 for each failure.
         final Message message = new Message();
        String url = BaseRequestUrl.getInstance().getrenzhengUrl(entity.getLoginname());
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                  // A missing personinfo field gives an empty string. An empty decrypted result
                  // reports 77777, and any exception from decryption or parsing is caught below
                  // and also reports 77777.
                  String data = new JSONObject(result).optString("personinfo", "");
                    String personinfo = AESUtil.Decrypt(data, "YOUR_AES_KEY_16B");
                    if(StringUtils.isEmpty(personinfo)){
                        message.what = 77777;

                    }else{
                            // Every field falls back to an empty string, so keys absent from the
                            // response overwrite earlier values with "" rather than keeping them.
                            JSONObject json = new JSONObject(personinfo);
                            //成功:统一解析，不管是什么用户
                            entity.setCardid(json.optString("cardnumber", ""));
                            entity.setRealname(json.optString("name", ""));
                            entity.setMobile(json.optString("mobile", ""));
                            entity.setPhone(json.optString("phone", ""));
                            entity.setUuid(json.optString("uuid", ""));
                            entity.setEmail(json.optString("email", ""));
                            entity.setAddress(json.optString("address", ""));
                            entity.setNation(json.optString("nation", ""));
                            entity.setWorkunit(json.optString("workunit", ""));
                            entity.setQq(json.optString("qq", ""));
                            entity.setStarttime(json.optString("starttime", ""));
                            entity.setEndtime(json.optString("endtime", ""));
                            entity.setSex(json.optString("sex", ""));
                            entity.setIid(json.optString("iid", ""));
                            entity.setBirthday(json.optString("birthday", ""));
                            entity.setIsreal("1");
                            entity.setGrade(json.optString("grade",""));
                            // The row must be saved before JSSDKSaveUser.saveUser, which reads the
                            // user back from the database rather than taking this entity.
                            db.saveOrUpdate(entity);
                        JSSDKSaveUser.saveUser();
                         message.what = 66666;
                    }
                    // Reached both for an empty decrypted result, with 77777 and the entity
                    // untouched, and for a saved one, with 66666.
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 77777;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors report the same 77777 as a bad payload, so the receiver
                // cannot distinguish them.
                message.what = 77777;
                handler.sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 法人认证
     */
    public void frrz(final UserEntity entity) {
        // Unlike shimingrenzheng, this takes the Message from the handler's pool; every path still
        // delivers it with sendMessage.
        final Message message = handler.obtainMessage();
        String url = BaseRequestUrl.getInstance().getfarenzhengUrl(entity.getLoginname());
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // isNull is true for a missing key or a JSON null, so success needs a real
                    // cerno value; for example, {"cerno":null} reports 77777.
                    if (!json.isNull("cerno")) {
                        entity.setCardid(json.optString("cerno", ""));
                        entity.setName(json.optString("entname", ""));
                        entity.setRealname(json.optString("name", ""));
                        entity.setNation(json.optString("nation", ""));
                        entity.setRegno(json.optString("regno", ""));
                        entity.setSex(json.optString("sex", ""));
                        // optString without a default still returns an empty string when the key
                        // is absent.
                        entity.setUniscid(json.optString("uniscid"));
                        // Phone and mobile are both taken from the single tel field.
                        entity.setPhone(json.optString("tel", ""));
                        entity.setMobile(json.optString("tel", ""));
                        entity.setAddress(json.optString("dom", ""));
                        entity.setBusscope(json.optString("busscope", ""));
                        entity.setIsreal("1");
                        // Saved before the bridge push for the same reason as in shimingrenzheng.
                        db.saveOrUpdate(entity);
                        JSSDKSaveUser.saveUser();
                        message.what = 66666;
                    } else {
                        message.what = 77777;
                    }
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 77777;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                message.what = 77777;
                handler.sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 统一的请求方法
     *
     * @param params
     * @param requestCode
     */
    public void xRequestOnThread(RequestParams params, final int requestCode) {
        // Every request passed here goes out as a POST, carrying whatever the caller put into
        // params.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
                UserParserJson userParserJson = new UserParserJson(context);
                // Only LOGIN_ACTION produces a message on success; other request codes finish
                // without notifying the handler.
                if (requestCode == BaseConfig.MineTag.LOGIN_ACTION) {
                    Bundle bundle = userParserJson.parseLogin(successJson,type);
                    Message msg = new Message();
                    // LOGIN_SUCCESS only means the server answered. The receiver must check
                    // whether the bundle holds userInfoEntity or message, because parseLogin puts
                    // a rejected login's text under message.
                    msg.what = BaseConfig.MineTag.LOGIN_SUCCESS;
                    msg.obj = bundle;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast is specific to login, but LOGIN_FAIL is sent for every request code.
                if (requestCode == BaseConfig.MineTag.LOGIN_ACTION) {
                    ToastUtils.showShort(context.getString(R.string.user_login_fail));
                }
                Message message = new Message();
                message.what = BaseConfig.MineTag.LOGIN_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 清晰空格
     *
     * @param text
     * @return
     */
    public String trim(String text) {
        // trim strips leading and trailing whitespace, then replaceAll drops every remaining plain
        // space. For example, " 13 8 00 " becomes "13800", while inner tabs stay. text must not be
        // null.
        return text.trim().replaceAll(" ", "");
    }

    /**
     * 支付宝认证
     */
    public void aliRealName(Activity activity) {

    }


    private void requestLoginquick(String auth_code) {
        SPUtils spUtils = SPUtils.init();
        String uuid = spUtils.getString("uuid", "");
    }
    /**
     * 获取刷脸认证地址
     * @param userEntity 用户对象
     * @param meta  刷脸通信协议
     */
    public void requestFaceUrl(final UserEntity userEntity, String meta){
        String url = BaseRequestUrl.getInstance().getFaceUrl();
        Log.i("UserBlf","url:=== "+ url);
        RequestParams params = new RequestParams(url);
        try {
            // If meta is not valid JSON, the exception skips every addBodyParameter call,
            // loginname included, and the POST is still sent without body parameters.
            JSONObject jsonObject   = new JSONObject(meta);
            params.addBodyParameter("loginname",userEntity.getLoginname());
            params.addBodyParameter("type","2");
            params.addBodyParameter("apdidToken",jsonObject.optString("apdidToken"));
            params.addBodyParameter("appName",jsonObject.optString("appName"));
            params.addBodyParameter("appVersion",jsonObject.optString("appVersion"));
            params.addBodyParameter("bioMetaInfo",jsonObject.optString("bioMetaInfo"));
            params.addBodyParameter("deviceModel",jsonObject.optString("deviceModel"));
            params.addBodyParameter("deviceType",jsonObject.optString("deviceType"));
            params.addBodyParameter("osVersion",jsonObject.optString("osVersion"));
            params.addBodyParameter("zimVer",jsonObject.optString("zimVer"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.i("UserBlf","result: "+result);
                    JSONObject object  = new JSONObject(result);
                    Bundle bundle = new Bundle();
                    // A missing url key yields an empty string, which is still delivered with code
                    // 11111.
                    bundle.putString("url",object.optString("url",""));
                    Message message = new Message();
                    message.what =11111;
                    message.setData(bundle);
                    // handleMessage is called directly, so the handler's code runs at once on the
                    // callback's thread instead of being queued as with sendMessage.
                    handler.handleMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 500;
                    handler.handleMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message message = new Message();
                message.what = 500;
                // Failures of the face-URL request report 500 through the same direct call.
                handler.handleMessage(message);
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
     * 获取刷脸认证结果，通过后进行实名认证
     * @param userEntity
     */
    public void requestFaceAuth(final UserEntity userEntity){
        // The GET URL is derived from the whole entity rather than only the login name.
        String url = BaseRequestUrl.getInstance().getFaceAuthUrl(userEntity);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // optString gives "" for missing keys, so both flags must convert to exactly
                    // "true"; a JSON boolean true converts to "true" as well.
                    if(object.optString("isSuccess").equals("true") && object.optString("isPassed").equals("true")){
                        // On a pass, the outcome arrives later from shimingrenzheng as 66666 or
                        // 77777 via sendMessage, not as a code from this method.
                        shimingrenzheng(userEntity);
                    }else{
                        Message message = new Message();
                        message.what = 500;
                        // A failed check reports 500 and also shows a toast.
                        handler.handleMessage(message);
                        ToastUtils.showShort("芝麻认证失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 500;
                    handler.handleMessage(message);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message message = new Message();
                message.what = 500;
                handler.handleMessage(message);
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
