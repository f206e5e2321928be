/*
 * Each FACE_CAPTURE event tears down any running capture, saves the event as the pending request,
 * and builds a fresh camera view and session over the page. The first FRAME or ERROR result stops
 * and releases the session before uploading or replying. request stays set after stop, because the
 * asynchronous upload reply clones it later. Replies travel on the shared bridge bus, which the
 * container routes back to the page.
 */
package com.caldavik.android.phone.sdk;

import android.util.Base64;
import android.view.ViewGroup;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.bean.FrameResult;
import com.alipay.zoloz.toyger.bean.FrameType;
import com.alipay.zoloz.toyger.capture.CaptureCallback;
import com.alipay.zoloz.toyger.capture.CaptureSession;
import com.alipay.zoloz.toyger.model.SessionParam;
import com.caldavik.android.phone.bridge.BusProvider;
import com.caldavik.android.phone.bridge.protocol.BridgeEvent;
import com.caldavik.android.phone.bridge.protocol.IPlugin;
import com.drabelio.sharedcameraservice.DrabelioTextureView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The page's FACE_CAPTURE call: a capture session runs on a camera view laid over the page; the
 * captured frame (NV21) is posted to the page's data.uploadUrl for verification, and the page gets
 * a JS_CALLBACK with success and the server's reply (or success false on a capture or upload error).
 */
class FaceCapturePlugin implements IPlugin, CaptureCallback {

    private final ViewGroup parent;
    private DrabelioTextureView view;
    private CaptureSession session;
    /**
     * Replies are built from this field at reply time, so a new handle call changes where a
     * still-pending upload reply goes.
     */
    private BridgeEvent request;

    FaceCapturePlugin(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public void handle(BridgeEvent event) {
        // Ends a leftover session first, so at most one camera view sits in the parent at a time.
        stop();
        request = event;
        view = new DrabelioTextureView(parent.getContext());
        parent.addView(view);
        session = new CaptureSession();
        session.mBioServiceManager = new BioServiceManager(parent.getContext());
        session.setCallback(this);
        session.start(view, new SessionParam(new FaceRemoteConfig()));
    }

    @Override
    public void onPreviewSize(int width, int height) {
    }

    @Override
    public void onFrame(ActionFrame<FrameResult> frame) {
        FrameResult result = frame.getObject();
        // Only FRAME and ERROR end the capture; other result types are ignored and the session
        // keeps running.
        if (result.type == FrameType.FRAME) {
            stop();
            upload(result.tgFrame);
        } else if (result.type == FrameType.ERROR) {
            stop();
            // The error enum's name becomes the result text, sent with success false.
            reply(false, result.errorType.name());
        }
    }

    void stop() {
        // Guarded by session, so calling stop twice, or before any handle call, does nothing; the
        // view is removed only together with its session.
        if (session != null) {
            session.stop();
            session.release();
            session = null;
            parent.removeView(view);
        }
    }

    private void upload(TGFrame frame) {
        // The target URL comes from the page's own event data; NO_WRAP keeps the Base64 frame on a
        // single line in the form field.
        RequestParams params = new RequestParams(request.data.getString("uploadUrl"));
        params.addBodyParameter("face", Base64.encodeToString(frame.data, Base64.NO_WRAP));
        params.addBodyParameter("width", String.valueOf(frame.width));
        params.addBodyParameter("height", String.valueOf(frame.height));
        // The page gets the server body on success and the exception text on error; a cancelled
        // request sends no reply at all.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reply(true, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                reply(false, ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void reply(boolean success, String result) {
        // The response is cloned from the stored request and posted on the bridge bus.
        BridgeEvent response = BridgeEvent.cloneAsResponse(request);
        response.data.put("success", success);
        response.data.put("result", result);
        BusProvider.getInstance().post(response);
    }
}
