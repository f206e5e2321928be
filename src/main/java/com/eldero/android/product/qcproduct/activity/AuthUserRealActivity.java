/*
 * Shows the signed-in user's real-name level and starts the verification flows. initData creates a
 * UserBlf bound to this activity's handler, and initUser fills the panels from its user with a
 * masked name and card number. The face tap asks UserBlf for a verification URL, sending device
 * meta info, and opens a progress dialog. Handler message 11111 passes that URL to the
 * ServiceFactory service, and a passing result there calls requestFaceAuth. Message 66666 redraws
 * the user and closes the dialog. onResume, onNewIntent and onFinish also call back into UserBlf
 * with the current userEntity.
 */
package com.eldero.android.product.qcproduct.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.activity.QCNewWebViewActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.utils.materialdialogs.MaterialDialog;
import com.eldero.android.product.utils.materialdialogs.Theme;
import com.caldavik.ZMCertification;
import com.caldavik.ZMCertificationListener;
import com.caldavik.android.phone.sdk.ServiceFactory;
import com.caldavik.android.phone.sdk.interfaces.ICallback;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户等级页面Activity
 *
 */

@ContentView(R.layout.qc_user_real_lavel_activity)
public class AuthUserRealActivity extends BaseActivity implements View.OnClickListener,ZMCertificationListener {


    @ViewInject(R.id.top_back_rl)
    private RelativeLayout top_back_rl;
    @ViewInject(R.id.rl_ali_real_name_auth)
    private RelativeLayout rl_ali_real_name_auth;
    @ViewInject(R.id.rl_user_cardnum_auth)
    private RelativeLayout rl_user_cardnum_auth;
    @ViewInject(R.id.rl_face_auth)
    private RelativeLayout rl_face_auth;
    @ViewInject(R.id.txt_user_lavel)
    private TextView txt_user_lavel;
    @ViewInject(R.id.img_user_lavel)
    private ImageView img_user_lavel;
    @ViewInject(R.id.ll_user_msg)
    private LinearLayout ll_user_msg;
    @ViewInject(R.id.ll_auth_type)
    private LinearLayout ll_auth_type;
    @ViewInject(R.id.ll_low_auth)
    private LinearLayout ll_low_auth;
    @ViewInject(R.id.ll_high_auth)
    private LinearLayout ll_high_auth;
    @ViewInject(R.id.txt_user_name)
    private TextView txt_user_name;
    @ViewInject(R.id.txt_user_card_num)
    private TextView txt_user_card_num;



    /**
     * Replaced on every initUser call; each later auth request sends whichever object is held
     * here.
     */
    private UserEntity userEntity;
    private UserBlf blf;
    /**
     * Created only by the face-auth tap, so the dismiss calls below can find it still null.
     */
    private MaterialDialog progressDialog;
    /**
     * Holds the last meta string from ServiceFactory, which is sent with the face URL request.
     */
    private String meta = "";

    /**
     * Starts this screen with no extras; everything it shows comes from UserBlf.
     */
    public static void intent(Activity act){
        Intent intent=new Intent(act, AuthUserRealActivity.class);
        act.startActivity(intent);
    }
    /**
     * Obtained in initData; onFinish clears its listener.
     */
    private ZMCertification zmCertification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void prepareParams() {
        super.prepareParams();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // All four views share onClick, which tells them apart by view id.
        rl_face_auth.setOnClickListener(this);
        rl_ali_real_name_auth.setOnClickListener(this);
        rl_user_cardnum_auth.setOnClickListener(this);
        top_back_rl.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // blf has to be created before initUser, because initUser reads the user through it.
        zmCertification = ZMCertification.getInstance();
        blf=new UserBlf(this,handler);
        initUser();

    }



    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            // Redraws the panels from a fresh read of the user, then closes the progress dialog if
            // one was opened.
            case 66666://初始化界面用户
                initUser();
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                break;
            case 11111:
                Bundle bundle = msg.getData();
                if(bundle != null){
                    // A missing "url" becomes "", which is still passed to startService.
                    String url = bundle.getString("url","");
                    ServiceFactory.build().startService(this, url, new ICallback() {
                        @Override
                        public void onResponse(Map<String, String> result) {
                            Log.i("hhj","验证结果onResponse: =====//pass=====:" + result.get("passed"));
                            // The "cancel" key is checked before "passed". On a pass the dialog is
                            // not dismissed here; only the failure and cancel paths close it.
                            if(result.containsKey("cancel")){
                                progressDialog.dismiss();
                                Toast.makeText(AuthUserRealActivity.this, "取消验证", Toast.LENGTH_SHORT).show();
                            }else {
                                if (result.get("passed").equals("true")) {
                                    blf.requestFaceAuth(userEntity);
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(AuthUserRealActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
                break;
            // Only closes the progress dialog; the panels are not redrawn.
            case 500://认证弹框等待

                if(progressDialog != null){
                    progressDialog.dismiss();
                }

                break;
        }
    }


    private void initUser(){
        userEntity=blf.getUserInfo();
        // Ids of at least 15 characters keep only their first three and last character, joined by
        // a fixed run of stars. Shorter ids are shown unchanged.
        String cardid = userEntity.getCardid();

        if (!StringUtils.isEmpty(cardid)&&cardid.length()>=15){
            cardid = cardid.substring(0,3) + "**************" + cardid.substring(cardid.length()-1);
        }

        // An empty grade hides the user block. Grade "1" shows the ll_high_auth panel and hides
        // the auth-type row. Grade "2" shows the auth-type row and hides both ll_low_auth and
        // ll_high_auth. Any other grade hides the block.
        if(StringUtils.isEmpty(userEntity.getGrade())){
            ll_user_msg.setVisibility(View.GONE);
        }else if(userEntity.getGrade().equals("1")){
            txt_user_lavel.setText("初级实名");
            img_user_lavel.setImageDrawable(getResources().getDrawable(R.drawable.img_auth_01));
            ll_user_msg.setVisibility(View.VISIBLE);
            ll_auth_type.setVisibility(View.GONE);
            ll_low_auth.setVisibility(View.GONE);
            ll_high_auth.setVisibility(View.VISIBLE);
            txt_user_name.setText(maskName(userEntity.getRealname()));
            txt_user_card_num.setText(cardid);
        }else if(userEntity.getGrade().equals("2")){
            txt_user_lavel.setText("高级实名");
            img_user_lavel.setImageDrawable(getResources().getDrawable(R.drawable.img_auth_02));
            ll_user_msg.setVisibility(View.VISIBLE);
            ll_auth_type.setVisibility(View.VISIBLE);
            ll_low_auth.setVisibility(View.GONE);
            ll_high_auth.setVisibility(View.GONE);
            txt_user_name.setText(maskName(userEntity.getRealname()));
            txt_user_card_num.setText(cardid);
        }else{
            ll_user_msg.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the first and last character and stars out each one between, so "ABCD" becomes "A**D".
     * A two-character name loses its first character, so "AB" becomes "*B", and one-character or
     * empty names come back unchanged. The name must not be null, since the StringBuffer
     * constructor rejects null.
     */
    public String maskName(String name){
        String stars = "";
        StringBuffer buffer =new StringBuffer(name);
        if(name.length()==2){
            stars = "*";
            buffer.replace(0,1,stars);
        }else if(name.length()>2){
            // Builds one star per hidden middle character, which is length minus two; "ABCDE" gets
            // three.
            for(int i=0; i<(name.length()-2);i++){
                stars = stars+"*";
            }
            buffer.replace(1,name.length()-1,stars);
        }
        return buffer.toString();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back_rl:
                finish();
                break;
            case R.id.rl_face_auth://人脸识别
                // Face verification needs a grade, meaning card authentication has already been
                // recorded for this user.
                if(StringUtils.isEmpty(userEntity.getGrade())){
                    ToastUtils.showShort("请先进行身份证认证");
                }else {
                    meta = ServiceFactory.build().getMetaInfo(this);
                    Log.i("hhj", "meta==========" + meta);
                    blf.requestFaceUrl(userEntity,meta);
                    // The dialog is shown after the request is sent, and it stays up until a
                    // handler message or the service callback dismisses it.
                    progressDialog = new MaterialDialog.Builder(this)
                            .theme(Theme.LIGHT)
                            .content("正在认证，请稍后...")
                            .progress(true, 0)
                            .progressIndeterminateStyle(false)
                            .show();
                }
                break;
            case R.id.rl_ali_real_name_auth://支付宝实名认证
                blf.aliRealName(this);
                break;
            case R.id.rl_user_cardnum_auth://个人身份证认证
                String shiningurl="";
                // A base URL that already holds "?" gets the user fields appended with "&";
                // otherwise "?" starts the query. The values go in exactly as the getters return
                // them.
                if (BaseConfig.personAuthUrl.contains("?")) {
                   shiningurl = BaseConfig.personAuthUrl + "&loginname="+userEntity.getLoginname()+"&uuid="+userEntity.getUuid()+"&mobile="+userEntity.getMobile()+"&phone="+ userEntity.getPhone()+"&email="+userEntity.getEmail();
                } else {
                    shiningurl = BaseConfig.personAuthUrl + "?loginname="+userEntity.getLoginname()+"&uuid="+userEntity.getUuid()+"&mobile="+userEntity.getMobile()+"&phone="+ userEntity.getPhone()+"&email="+userEntity.getEmail();
                }
                QCNewWebViewActivity.intentActivity(this, shiningurl, "实名认证", "1", "");
                break;
        }

    }


    /**
     * When an installed app handles the "alipays" scheme, the given URL is URL-encoded and passed
     * to it through a platformapi startapp link. Otherwise the progress dialog is closed and the
     * user is asked whether to open the Alipay mobile site to install the app.
     */
    private void doVerify(String url){
        if(hasApplication()){
            Intent action = new Intent(Intent.ACTION_VIEW);
            action.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url="
                    + URLEncoder.encode(url)));
            startActivity(action);
        }else {
            if(progressDialog != null){
                progressDialog.dismiss();
            }
            new AlertDialog.Builder(this)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", (dialog, which) -> {
                        Intent action = new Intent(Intent.ACTION_VIEW);
                        action.setData(Uri.parse("https://m.alipay.com"));
                        startActivity(action);
                    })
                    .setNegativeButton("算了", (dialog, which) -> {
                        dialog.dismiss();

                    })
                    .show();
        }
    }
        private boolean hasApplication() {
            PackageManager manager = getPackageManager();
            Intent action = new Intent(Intent.ACTION_VIEW);
            action.setData(Uri.parse("alipays://"));
            List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
            return list != null && list.size() > 0;
        }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the card web view or the Alipay app. It
        // sends the userEntity last loaded by initUser.
        blf.shimingrenzheng(userEntity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any intent with a non-empty data URI is taken as a finished verification and triggers
        // requestFaceAuth. A missing or empty URI shows the failure toast.
        if(intent!=null){
             Uri data = intent.getData();
            String stringExtra = data == null ? "" : data.toString();
            if(!StringUtils.isEmpty(stringExtra)) {
               stringExtra.substring(stringExtra.indexOf("?") + 1);
               blf.requestFaceAuth(userEntity);
            }else {
                ToastUtils.showShort("芝麻认证失败");
            }
        }
    }

    @Override
    public void onFinish(boolean canceled, boolean passed, int errCode) {
        // The listener is cleared first so the singleton does not keep calling this activity. A
        // cancel is reported before the pass flag is looked at.
        zmCertification.setZMCertificationListener(null); //清理资源
        if (canceled){
            ToastUtils.showShort("取消芝麻验证");
        }else {
            if (passed){
                blf.requestFaceAuth(userEntity);
            }else {
                ToastUtils.showShort("芝麻验证失败");
            }
        }
    }
}
