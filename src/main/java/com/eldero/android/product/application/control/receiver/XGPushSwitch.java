/*
 * Turns push registration on or off through static methods that share a static context and
 * handler. Those fields are filled by whichever constructor ran last, and the handler is set only
 * by the two-argument one. Each outcome is saved as "issuccess" and sent to the handler as a
 * registration state: what 0 with "success" means registered, and what 111 with "fail" means not
 * registered. For this reason a failed unregister reports 0 and a successful one reports 111.
 */
package com.eldero.android.product.application.control.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.SPUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/*
 * 开启或者关闭推送
 * */
public class XGPushSwitch {

    private static boolean registerSuccessed;
    private static Handler handler;

    /**
     * Static, so every new instance overwrites the context used by both init and uninit.
     */
    public static Context context;

    public XGPushSwitch(Context context) {
        this.context = context;
    }

    public XGPushSwitch(Handler mHandler,Context context){
        this.context =context;
        this.handler =mHandler;
    }

    /**
     * 初始化信鸽推送
     */
    public static void initXGPush() {

        // The stored flag is read again before each call, although callers learn the result only
        // through the handler message.
        registerSuccessed = SPUtils.init().getBoolean("issuccess", false);

        XGPushManager.registerPush(context,
                new XGIOperateCallback() {

                    @Override
                    public void onSuccess(Object data, int flag) {
                        // Persisted so that a later read of "issuccess" reflects that registration
                        // succeeded.
                        SPUtils.init().put("issuccess", true);
                        Message message = new Message();
                        message.what = 0;
                        message.obj = "success";
                        handler.sendMessage(message);

                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        SPUtils.init().put("issuccess", false);

                        Message message = new Message();
                        message.what =111;
                        message.obj ="fail";
                        handler.sendMessage(message);
                    }

                });

    }

	/*
	 * 反注册
	 */

    public static void uninitXGPush() {
        registerSuccessed = SPUtils.init().getBoolean("issuccess", false);

        // The callback branches here report the state after the call, not whether the call worked.
        // Success means push is now off (what 111), and failure means it is still on (what 0).
        XGPushManager.unregisterPush(context, new XGIOperateCallback() {

            @Override
            public void onSuccess(Object data, int flag) {
                SPUtils.init().put("issuccess", false);
                Message message = new Message();
                message.what =111;
                message.obj ="fail";
                handler.sendMessage(message);

            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                SPUtils.init().put("issuccess", true);
                Message message = new Message();
                message.what = 0;
                message.obj ="success";
                handler.sendMessage(message);
            }
        });
    }
}
