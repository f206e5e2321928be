/*
 * Sends praise and count requests for a title and resource pair as xUtils HTTP GETs and reports
 * the results back to the caller's Handler. Both request methods build a URL from BaseRequestUrl
 * and pass it to xRequestOnThread with a request code. That code picks how the JSON reply is
 * parsed and also becomes the what of the Message posted to the handler. A successful praise also
 * shows a custom animated "+1" toast, praise failures show short toasts, and count failures are
 * silent.
 */
package com.eldero.android.product.base.praise;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PariseBlf {
    /**
     * These serve both as the request code passed to xRequestOnThread and as Message.what on the
     * handler, so receivers must compare against these same fields; they are not final, so
     * reassigning one changes both roles at once.
     */
    public static int PARISE = 111;
    public static int NUMS = 222;
    /**
     * Replaced by a new instance on every showToast call, so only the most recent toast is
     * referenced.
     */
    PariseToastView toastView;
    private Context context;
    private Handler handler;

    /**
     * The handler receives the PARISE and NUMS messages; the context is used to inflate the toast
     * layout and to load string resources.
     */
    public PariseBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 点赞
     */
    public void requestParise(String titleid, String resourceid, int type) {
        String strUrl = BaseRequestUrl.getInstance().getPraiseUrl(titleid, resourceid, type);
        xRequestOnThread(strUrl, PARISE);
    }

    /**
     * 数量
     */
    public void requestNums(String titleid, String resourceid, int type) {
        String strUrl = BaseRequestUrl.getInstance().getNumUrl(titleid, resourceid, type);
        xRequestOnThread(strUrl, NUMS);
    }

    /**
     * The final requestCode is captured by the callback to choose the parsing branch; a code other
     * than PARISE or NUMS is still fetched, but its reply and errors are ignored.
     */
    public void xRequestOnThread(String url, final int requestCode) {
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonBack) {
                if (requestCode == PARISE) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonBack);
                        // A missing or null result field ends processing with no toast and no
                        // message, and so does a result that is neither "true" nor "false".
                        if (!jsonObject.isNull("result")) {
                            String result = jsonObject.getString("result");
                            if ("true".equals(result)) {
                                showToast("+1");
                                Message message = new Message();
                                message.what = PARISE;
                                // The PARISE message carries no obj, so the handler learns only
                                // that the praise succeeded.
                                handler.sendMessage(message);
                            } else if ("false".equals(result)) {
                                String errorMsg = "";
                                if (!jsonObject.isNull("message")) {
                                    errorMsg = jsonObject.getString("message");
                                }
                                // Falls back to the parise_fail string when the reply has no
                                // message field or an empty one.
                                if (errorMsg != null && !"".equals(errorMsg)) {
                                    ToastUtils.showShort(errorMsg);
                                } else {
                                    ToastUtils.showShort(context.getString(R.string.parise_fail));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged; the caller gets neither a message nor a
                        // toast.
                        e.printStackTrace();
                    }
                } else if (requestCode == NUMS) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonBack);
                        PariseNumEntity entity = new PariseNumEntity();
                        // Counts are posted only when modecode or message is absent or null; a
                        // reply that carries both is dropped without notifying the handler.
                        if (jsonObject.isNull("modecode") || jsonObject.isNull("message")) {
                            // Any count field that is absent becomes an empty string in the
                            // entity.
                            entity.setVisitnum(jsonObject.optString("visitnum", ""));
                            entity.setCommentnum(jsonObject.optString("commentnum", ""));
                            entity.setGoodnum(jsonObject.optString("goodnum", ""));
                            entity.setIsgood(jsonObject.optString("isgood", ""));
                            Message message = new Message();
                            message.what = NUMS;
                            message.obj = entity;
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Count failures are ignored, so the caller keeps whatever counts it already
                // shows; praise failures get the generic failure toast.
                if (requestCode == NUMS) {
                    //未做操作
                } else if (requestCode == PARISE) {
                    ToastUtils.showShort(context.getString(R.string.parise_fail));
                }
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
     * Inflates a fresh parise_toast_layout on each call and writes the text into its tip view. It
     * then shows the layout through a new PariseToastView with duration 2000 and the PariseToast
     * animation style, calling show on the object that setAnimation returns.
     */
    public void showToast(String text) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.parise_toast_layout, null);
        TextView tv = v.findViewById(R.id.tip);
        tv.setText(text);
        toastView = new PariseToastView(context);
        toastView.setView(v);
        toastView.setDuration(2000);
        toastView.setAnimation(R.style.PariseToast).show();
    }

}
