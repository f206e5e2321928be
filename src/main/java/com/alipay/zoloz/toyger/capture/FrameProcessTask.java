/*
 * Runs on the send thread for one accepted camera frame. It closes the frame gate, shows the raw
 * frame to the session callback, and then submits the frame to the Toyger algorithm, whose answers
 * arrive through CaptureDelegate.
 */
package com.alipay.zoloz.toyger.capture;

import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.zoloz.toyger.algorithm.TGDepthFrame;
import com.alipay.zoloz.toyger.algorithm.TGFaceAttr;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.algorithm.Toyger;
import com.alipay.zoloz.toyger.bean.FrameResult;
import com.alipay.zoloz.toyger.bean.FrameType;

class FrameProcessTask implements Runnable {
    final CameraDelegate delegate;

    FrameProcessTask(CameraDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // Keeps CameraDelegate from accepting new frames until handleFaceStateUpdated sets the
        // flag back.
        this.delegate.session.processFinished = false;
        FrameResult result = new FrameResult();
        result.type = FrameType.CAMERA;
        result.tgFrame.data = this.delegate.session.frameData;
        result.tgFrame.width = this.delegate.session.previewWidth;
        result.tgFrame.height = this.delegate.session.previewHeight;
        result.tgFrame.rotation = this.delegate.session.imageRotation;
        if (this.delegate.session.callback != null) {
            this.delegate.session.callback.onFrame(new ActionFrame(result));
        }

        // The algorithm gets the opposite rotation: an image rotation of 90 becomes 270, and 0
        // becomes 360. darkState tells it which dark-screen phase applies.
        TGFrame frame = new TGFrame(this.delegate.session.frameData, this.delegate.session.previewWidth, this.delegate.session.previewHeight, 360 - this.delegate.session.imageRotation, 0, this.delegate.session.darkState);
        BioLog.i("ToygerAndroid3 Toyger.processImage(tgFrame, new TGFaceAttr())");
        Toyger.processImage(frame, new TGDepthFrame(), new TGFaceAttr());
    }
}
