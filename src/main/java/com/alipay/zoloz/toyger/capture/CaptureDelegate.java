/*
 * Receives the Toyger algorithm's callbacks for a CaptureSession and turns them into FrameResult
 * frames, which the session posts to the main thread. Capture completion and face-state updates
 * first cancel the queued frame tasks on the send thread. A face-state update also sets
 * processFinished, so the camera delegate accepts the next frame. Dark-screen and
 * capture-completion callbacks move the session's state, which then suppresses further STATE
 * frames. Error and log callbacks are mapped by numeric code or level.
 */
package com.alipay.zoloz.toyger.capture;

import android.graphics.PointF;

import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.zoloz.toyger.algorithm.IToygerDelegate;
import com.alipay.zoloz.toyger.algorithm.TGFaceAttr;
import com.alipay.zoloz.toyger.algorithm.TGFaceState;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.bean.ErrorType;
import com.alipay.zoloz.toyger.bean.FrameResult;
import com.alipay.zoloz.toyger.bean.FrameType;
import com.alipay.zoloz.toyger.capture.service.SessionInfo;
import com.alipay.zoloz.toyger.util.CaptureState;
import com.alipay.zoloz.toyger.util.FaceAttrUtil;

import java.util.Map;

class CaptureDelegate implements IToygerDelegate {
    final CaptureSession session;

    CaptureDelegate(CaptureSession session) {
        this.session = session;
    }

    @Override
    public PointF handleAlignDepthPoint(PointF point) {
        return null;
    }

    @Override
    public void handleEnrollmentCompleted() {
    }

    @Override
    public void handleVerificationCompleted() {
    }

    @Override
    public void handleCaptureCompleted(TGFrame frame, TGFaceAttr faceAttr) {
        // Cancels both pending tasks, so no further frame or timeout runs for this capture once
        // the result is in.
        this.session.sendHandler.removeCallbacks(this.session.delayedFrameTask);
        this.session.sendHandler.removeCallbacks(this.session.frameTask);
        BioLog.i("ToygerAndroid3 handleCaptureCompleted triggered");
        this.session.state = CaptureState.FRAME_RETURNED;
        FrameResult result = new FrameResult();
        result.type = FrameType.FRAME;
        result.tgFrame = frame;
        result.faceAttr = faceAttr;
        this.session.postFrame(new ActionFrame<>(result));
        Map map = FaceAttrUtil.toMap(faceAttr);
        map.put("bis_action", "live_body_end");
        // Elapsed milliseconds since the session's recorded start time; for example, a start at
        // 1000 and now at 4500 gives "3500".
        map.put("timecost", "" + (System.currentTimeMillis() - SessionInfo.getInstance().getStartTime()));
        this.session.bioService.record("livebodyEnd", map);
        this.session.bioService.record("uploadAvarriable");
    }

    @Override
    public void handleFaceStateUpdated(TGFaceState faceState, TGFaceAttr faceAttr) {
        this.session.sendHandler.removeCallbacks(this.session.delayedFrameTask);
        this.session.sendHandler.removeCallbacks(this.session.frameTask);
        // Reopens the gate in CameraDelegate.onNewFrameAvailable, so the next camera frame is
        // copied and processed.
        this.session.processFinished = true;
        BioLog.i("ToygerAndroid3 face status = " + faceState.toString());
        // Once the dark screen has been triggered or the final frame returned, state updates are
        // no longer forwarded.
        if (this.session.state != CaptureState.DARK_TRIGGERED && this.session.state != CaptureState.FRAME_RETURNED) {
            FrameResult result = new FrameResult();
            result.type = FrameType.STATE;
            result.faceState = faceState;
            result.faceAttr = faceAttr;
            this.session.postFrame(new ActionFrame<>(result));
        }

    }

    @Override
    public void handleTriggerDarkScreen() {
        this.session.state = CaptureState.DARK_TRIGGERED;
        BioLog.i("ToygerAndroid handleTriggerDarkScreen triggered*****");
        FrameResult result = new FrameResult();
        result.type = FrameType.DARK;
        this.session.postFrame(new ActionFrame<>(result));
        // darkState 1 is passed to the algorithm with each following TGFrame, and startDarkScreen
        // later moves it to 2.
        this.session.darkState = 1;
    }

    @Override
    public void handleError(int code, String message) {
        BioLog.i("ToygerAndroid handleError" + code);
        FrameResult result = new FrameResult();
        // Code 100 maps to ALGORITHM_ERROR, and 200 and 201 map to LIVENESS_FAIL; any other code
        // is only logged.
        switch(code) {
        case 100:
            BioLog.i("handleError" + message);
            result.type = FrameType.ERROR;
            result.errorType = ErrorType.ALGORITHM_ERROR;
            this.session.postFrame(new ActionFrame<>(result));
            return;
        case 200:
        case 201:
            BioLog.i("handleError" + message);
            result.type = FrameType.ERROR;
            result.errorType = ErrorType.LIVENESS_FAIL;
            this.session.postFrame(new ActionFrame<>(result));
        default:
        }
    }

    @Override
    public void handleLog(int level, String message, byte[] data) {
        // Level 1 goes to the debug log, level 2 goes to the info log, and level 3 is recorded as
        // an Algorithm event; null messages and other levels are dropped, and the data bytes are
        // never used.
        switch(level) {
        case 1:
            if (message != null) {
                BioLog.d(message);
            }
            break;
        case 2:
            if (message != null) {
                BioLog.i(message);
            }
            break;
        case 3:
            if (message != null) {
                this.session.logAction(message);
            }
        }

    }

    @Override
    public void handleEventTriggered(int eventCode, String message) {
        BioLog.i("ToygerAndroid handleEventTriggered eventCode = " + eventCode + ", message = " + message);
    }
}
