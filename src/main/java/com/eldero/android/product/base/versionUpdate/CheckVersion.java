/*
 * Asks the update endpoint whether a newer build exists and, depending on the JSON reply, shows a
 * toast, an optional update dialog or a forced update dialog. A single instance is created
 * eagerly, and each call sends its own GET. The success callback copies the reply into a HashMap
 * of strings that the dialog builders read. Confirming either dialog passes the download address
 * to a new DownLoadApp task. The from argument only controls whether the informational toasts
 * appear.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.product.utils.materialdialogs.MaterialDialog;
import com.eldero.android.product.utils.materialdialogs.Theme;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckVersion {
	/**
	 * Created eagerly; with the private constructor below, getInstance always returns this same
	 * object.
	 */
	private static CheckVersion  checkVersion = new CheckVersion();
    private static int REQUESTFLAG = 0;
    private CheckVersion(){}
	public static CheckVersion getInstance(){
        return checkVersion;
    }	
    /**
     * 请求服务器端判断是否有新版本
     */
	public void requestNewVersion(final String from,final Activity context,final MaterialDialog pDialog){
		// pDialog may be null; when given, it is dismissed on both success and error before
		// anything else. The toasts appear only when from equals "about", so other callers see
		// nothing unless an update is offered.
		final String requestUrl = BaseRequestUrl.getInstance().getUpdateUrl();
        RequestParams params = new RequestParams(requestUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
            	// It is dismissed before parsing, so a malformed reply that ends in the catch
            	// below still closes the passed dialog.
            	if (pDialog !=null) pDialog.dismiss();
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                try {
                	
                    JSONObject responseJson = new JSONObject(successJson);
                    // A reply carrying both modecode and message is treated as a server notice,
                    // and hasnew is not read. A reply with only one of the two falls through to
                    // the hasnew branch.
                    if(!responseJson.isNull("modecode") && !responseJson.isNull("message")){
                    	if ("about".equals(from)) {
                        	ToastUtils.showShort(responseJson.getString("message"));
                        }
                    }else{
                    	// hasnew is compared as a string: "0" means current, "1" an optional
                    	// update and "2" a forced one. Any other value, or a missing hasnew, does
                    	// nothing.
                    	if(!responseJson.isNull("hasnew") ){
                        	String hasnew = responseJson.getString("hasnew");     
                        	if ("0".equals(hasnew)) {// 已经是最新版本
                            	if ("about".equals(from)) {
                            		ToastUtils.showShort(context.getString(R.string.check_version_mostnew_app));
                            	}
    						}else if("1".equals(hasnew)){// 用户选择
								// Missing keys are left out of the map, so the dialog later gets
								// null for prompt or downloadurl. Example:
								// {"hasnew":"1","updatemsg":{"prompt":"p"},"downloadurl":"u"}
								// yields {prompt=p, downloadurl=u} with no newversion.
								if (!responseJson.isNull("updatemsg") ) {
									JSONObject newVersionJson = responseJson.getJSONObject("updatemsg");
									if (!newVersionJson.isNull("newversion")) {
										hashMap.put("newversion", newVersionJson.getString("newversion"));
									}
									if (!newVersionJson.isNull("prompt")) {
										hashMap.put("prompt", newVersionJson.getString("prompt"));
									}
								}
								if (!responseJson.isNull("downloadurl")) {
									hashMap.put("downloadurl", responseJson.getString("downloadurl"));
								}
								if (!responseJson.isNull("html")) {
									hashMap.put("html", responseJson.getString("html"));
								}
								promptUser(context, hashMap);
							}else if ("2".equals(hasnew)) {//强制更新
								if (!responseJson.isNull("updatemsg") ) {
									JSONObject newVersionJson = responseJson.getJSONObject("updatemsg");
									if (!newVersionJson.isNull("newversion")) {
										hashMap.put("newversion", newVersionJson.getString("newversion"));
									}
									if (!newVersionJson.isNull("prompt")) {
										hashMap.put("prompt", newVersionJson.getString("prompt"));
									}
								}
								if (!responseJson.isNull("downloadurl") ){
									hashMap.put("downloadurl", responseJson.getString("downloadurl"));
								}
								if (!responseJson.isNull("html")) {
									hashMap.put("html", responseJson.getString("html"));
								}
								// The map is filled the same way as in the optional branch; only
								// the dialog differs.
								promptUserForcedUpdate(context, hashMap);
							}
                        }
                    	
                    }
                   
                } catch (Exception e) {
                	 // JSON errors are printed and swallowed, so no dialog is shown and the caller
                	 // gets no signal.
                	 e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            	// The error path only dismisses the dialog; nothing is shown to the user.
            	if (pDialog !=null) pDialog.dismiss();
               if ("about".equals(from)) {
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            	
            }
            @Override
            public void onFinished() {
            	//解析完成后回调（无论成功或失败）
            }
        });
	}
    // 提示用户升级
    private void promptUser(final Context context, final HashMap<String, String> hashMap) {
    	
            // Optional dialog: taps outside do not close it. Confirming starts the download, and
            // cancelling only dismisses it.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .theme(Theme.LIGHT)
                    .canceledOnTouchOutside(false)
                    .title(R.string.check_version_prompt_update)
                    .content(hashMap.get("prompt"))
                    .positiveText(R.string.sure)
                    .negativeText(R.string.cancle)
                    .negativeColor(Color.parseColor("#444344"))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            dialog.dismiss();
                            // downloadurl may be null when the reply lacked it; it is passed to
                            // DownLoadApp unchanged.
                            updateApp(context, hashMap.get("downloadurl"));
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            dialog.dismiss();
                        }
                    });
            builder.show();
      
    }
  
    private void promptUserForcedUpdate(final Context context, final HashMap<String, String> hashMap) {
       
            // cancelable(false) stops outside taps and the back key from closing the dialog, so
            // the user must pick a button.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .theme(Theme.LIGHT)
                    .cancelable(false)
                    .title(R.string.check_version_prompt_update)
                    .content(hashMap.get("prompt"))
                    .positiveText(R.string.sure)
                    .negativeText(R.string.cancle)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            dialog.dismiss();
                            updateApp(context, hashMap.get("downloadurl"));

                        }
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                        	// Declining a forced update closes the current screen. The cast holds
                        	// because requestNewVersion, the only caller, receives an Activity.
                        	super.onNegative(dialog);
                            dialog.dismiss();
                        	((Activity) context).finish();
                        }
                    });
            builder.show();
    }
    
   // 下载新版本
    private void updateApp(Context context,String downloadUrl) {
        // An AsyncTask instance can execute only once, so each confirmation needs a new task.
        DownLoadApp downLoadNewApp = new DownLoadApp(context,downloadUrl);
        downLoadNewApp.execute();
    }	
	
}
