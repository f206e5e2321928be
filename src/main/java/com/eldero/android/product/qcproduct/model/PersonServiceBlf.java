/*
 * Sends the personal-service HTTP requests and routes each reply to the caller's Handler. Each
 * request method builds a GET URL on BaseConfig.HTTP_URL and passes it to xRequestOnThread with
 * one of the four request codes. Those codes also serve as Message.what values. Full responses go
 * to PersonServiceParserJson with the shared database, while the two change requests only report
 * success or fail. getPersonMsg reads stored entries by card id from the same database.
 */
package com.eldero.android.product.qcproduct.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.utils.other.QCAESUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonServiceBlf {
    private DbManager db;
    private DbManager.DaoConfig dbconfig;
    private Context context;
    private Handler handler;

    /**
     * Each code tags a request and also becomes the what of its reply Message, so handlers must
     * tell the codes apart from each other and from REQUEST_FAIL.
     */
    public static final int CODE_PERSON_SERVICE = 10000;
    public static final int CODE_CHANGE_STATE = 10001;
    public static final int CODE_FUNCTION_STATE = 10002;
    public static final int CODE_CHANGE_FUNCTION_STATE = 10003;

    public PersonServiceBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        dbconfig = new DbManager.DaoConfig()
                .setDbName(BaseConfig.DB_NAME)
                .setDbVersion(BaseConfig.DB_VERSION)
                .setAllowTransaction(true)
                .setDbUpgradeListener(null);
        db = x.getDb(dbconfig);
    }

    public List<PersonServiceEntity> getPersonMsg(UserEntity userEntity) {

        // Always returns a list. It is empty when no row matches or the query throws DbException.
        List<PersonServiceEntity> personServiceEntityList = new ArrayList<PersonServiceEntity>();
        try {
            List<PersonServiceEntity> list = db.selector(PersonServiceEntity.class).where("cardid", "=",userEntity.getCardid()).findAll();
            if (list != null && list.size() > 0) {
                personServiceEntityList.addAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return personServiceEntityList;
    }

    /**
     * Set by requestPersonService and read when its reply arrives. If two such requests overlap,
     * both replies are parsed with the latest card id.
     */
    private String cardid;

    public void requestPersonService(UserEntity userEntity) {
        cardid = userEntity.getCardid();

        // These stay empty if encryption or encoding throws, and the request then goes out with
        // empty cardid and loginname values.
        String aesCataid = "";
        String aesLoginname = "";
        try {
            // Each value is encrypted with QCAESUtil and then URL-encoded so the cipher text
            // survives as a query parameter.
            aesCataid =  URLEncoder.encode(QCAESUtil.Encrypt(userEntity.getCardid(),"AES_KEY_16_BYTES"));
            aesLoginname = URLEncoder.encode(QCAESUtil.Encrypt(userEntity.getLoginname(),"AES_KEY_16_BYTES"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = BaseConfig.HTTP_URL+"interfaces/getPersonServicenew.do?cardid="+aesCataid+"&uuid="+userEntity.getUuid()+"&version="+BaseConfig.VERSION+"&loginType="+userEntity.getType()+"&loginname="+aesLoginname;
        xRequestOnThread(url, CODE_PERSON_SERVICE);
    }

    public void requestChangeState(String infoid) {

        //change state
        String url = BaseConfig.HTTP_URL+"interfaces/modstate.do?infoid="+infoid;
        // infoid is appended as given, without encoding.
        xRequestOnThread(url, CODE_CHANGE_STATE);
    }


    public void requestUserFunctionState(UserEntity userEntity){

        String aesCataid = "";
        String aesLoginname = "";
        try {
            aesCataid =  URLEncoder.encode(QCAESUtil.Encrypt(userEntity.getCardid(),"AES_KEY_16_BYTES"));
            aesLoginname = URLEncoder.encode(QCAESUtil.Encrypt(userEntity.getLoginname(),"AES_KEY_16_BYTES"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the same encrypted identity fields as requestPersonService, plus the site id in
        // place of the app version. The card id is not kept for the reply.
        String url = BaseConfig.HTTP_URL+"interfaces/grzxnew.do?cardid="+aesCataid+
                "&uuid="+userEntity.getUuid()+
                "&siteid="+BaseConfig.SITEID+
                "&loginType="+userEntity.getType()+
                "&loginname="+aesLoginname;
        xRequestOnThread(url, CODE_FUNCTION_STATE);
    }

    public void requestChangeFunctionState(String infoid,String type){
        // type is sent unchanged, and xRequestOnThread reduces the reply to success or fail.
        String url = BaseConfig.HTTP_URL+"interfaces/modcount.do?infoid="+infoid+"&siteid="+BaseConfig.SITEID+"&type="+type;
        xRequestOnThread(url, CODE_CHANGE_FUNCTION_STATE);
    }


    public void xRequestOnThread(String url, final int requestCode) {
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
                // A new parser is made for each reply, sharing this object's handler and database.
                PersonServiceParserJson parserJson = new PersonServiceParserJson(context, handler, db);
                if(requestCode == CODE_PERSON_SERVICE){
                    parserJson.parserPersonMsg(successJson, requestCode,cardid);
                }else if(requestCode == CODE_CHANGE_STATE){
                    // Any body that contains the substring success counts as success, and
                    // everything else reports fail in msg.obj.
                    if(successJson.contains("success")){

                        Message message = new Message();
                        message.obj = "success";
                        message.what = requestCode;
                        // handleMessage is called directly, so the handler runs at once inside
                        // this callback instead of being queued.
                        handler.handleMessage(message);

                    }else {
                        Message message = new Message();
                        message.obj = "fail";
                        message.what = requestCode;
                        handler.handleMessage(message);
                    }
                }else if(requestCode == CODE_FUNCTION_STATE){
                    parserJson.parserPersonFunctionState(successJson, requestCode);
                }else if(requestCode == CODE_CHANGE_FUNCTION_STATE){
                    if(successJson.contains("success")){
                        Message message = new Message();
                        message.obj = "success";
                        message.what = requestCode;
                        handler.handleMessage(message);
                    }else {
                        Message message = new Message();
                        message.obj = "fail";
                        message.what = requestCode;
                        handler.handleMessage(message);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors are queued with sendMessage under BaseConfig.REQUEST_FAIL with no
                    // request code attached, so the receiver cannot tell which request failed.
                    Message message = new Message();
                    message.what = BaseConfig.REQUEST_FAIL;
                    handler.sendMessage(message);
            }

            // Cancellation sends nothing to the handler.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
