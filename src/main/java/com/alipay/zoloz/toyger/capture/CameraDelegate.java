/*
 * Receives camera preview frames and camera errors for a CaptureSession, and reads and writes that
 * session's fields directly. Each accepted frame is copied into the session's shared frameData
 * buffer. While capture is running, a FrameProcessTask and a delayed FrameTimeoutTask are then
 * queued on the session's send thread. Camera errors become ERROR frames posted to the main
 * thread.
 */
package com.alipay.zoloz.toyger.capture;

import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.zoloz.toyger.bean.ErrorType;
import com.alipay.zoloz.toyger.bean.FrameResult;
import com.alipay.zoloz.toyger.bean.FrameType;
import com.alipay.zoloz.toyger.util.CaptureState;
import com.drabelio.sharedcameraservice.DrabelioCameraConfiguration;
import com.drabelio.sharedcameraservice.IDrabelioCameraDelegate;
import com.drabelio.sharedcameraservice.DrabelioStatusMessage;

class CameraDelegate implements IDrabelioCameraDelegate {
    final CaptureSession session;

    CameraDelegate(CaptureSession session) {
        this.session = session;
    }

    @Override
    public void onNewFrameAvailable(byte[] data) {
        // A new frame is only taken once the previous one has been processed.
        if (this.session.processFinished && this.session.previewHeight != 0 && this.session.previewWidth != 0) {
            this.session.imageRotation = this.session.textureView.getConfigurationValue(DrabelioCameraConfiguration.ImageRotation);
            BioLog.i("ToygerAndroid3 onNewFrameAvailable isProcessFinished = " + this.session.processFinished);
            // The buffer is sized from the first accepted frame and reused for every later one.
            if (this.session.frameData == null) {
                this.session.frameData = new byte[data.length];
            }

            synchronized(this.session.frameLock) {
                System.arraycopy(data, 0, this.session.frameData, 0, data.length);
            }

            // In PAUSED or FRAME_RETURNED the frame is only copied and nothing is queued.
            if (this.session.state == CaptureState.CAPTURE || this.session.state == CaptureState.DARK_TRIGGERED) {
                if (this.session.faceService == null) {
                    if (this.session.frameTask == null) {
                        this.session.frameTask = new FrameProcessTask(this);
                    }

                    this.session.sendHandler.post(this.session.frameTask);
                }

                // The same Runnable instances are reused so that CaptureDelegate can cancel them
                // with removeCallbacks once the algorithm answers.
                if (this.session.delayedFrameTask == null) {
                    this.session.delayedFrameTask = new FrameTimeoutTask(this);
                }

                this.session.sendHandler.postDelayed(this.session.delayedFrameTask, 1000L);
            }
        }

    }

    @Override
    public void onError(DrabelioStatusMessage message) {
        BioLog.i("ToygerAndroid handleError" + message);
        FrameResult result = new FrameResult();
        result.type = FrameType.ERROR;
        result.errorType = ErrorType.CAMERA_ERROR;
        this.session.postFrame(new ActionFrame<>(result));
    }
}
