// Stand-in for the XG push SDK's XGPushBaseReceiver: plain stand-in, no push service; dispatches the SDK's broadcasts to the callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.tencent.android.tpush.action.PUSH_MESSAGE".equals(intent.getAction())) {
            // The message is empty here and reads nothing from the intent, unlike the SDK's, which
            // carries title, content and custom content.
            onTextMessage(context, new XGPushTextMessage());
            return;
        }
        int code = intent.getIntExtra("TPUSH.ERRORCODE", 0);
        switch (intent.getIntExtra("TPUSH.FEEDBACK", 0)) {
            case 1:
                // Empty here, unlike the SDK's register result, which carries the device token.
                onRegisterResult(context, code, new XGPushRegisterResult());
                break;
            case 2:
                onUnregisterResult(context, code);
                break;
            case 3:
                onSetTagResult(context, code, intent.getStringExtra("tagName"));
                break;
            case 4:
                onDeleteTagResult(context, code, intent.getStringExtra("tagName"));
                break;
            case 5:
                onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra("action", 0), intent.getStringExtra("custom_content")));
                break;
            case 6:
                onNotifactionShowedResult(context, new XGPushShowedResult());
                break;
        }
    }

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onUnregisterResult(Context context, int errorCode);
}
