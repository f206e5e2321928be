/*
 * Runs one face-capture session. It starts the camera through a DrabelioTextureView, feeds its
 * frames to the Toyger algorithm on a background send thread, and hands results back on the main
 * thread. CameraDelegate and CaptureDelegate read and write this object's package-private fields
 * directly, so processFinished, state, darkState and the shared frame buffer form the handshake
 * between camera callbacks, the send thread and algorithm callbacks. release quits the send thread
 * and clears the references, after which posted frames are dropped.
 */
package com.alipay.zoloz.toyger.capture;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.FileUtil;
import com.alipay.mobile.security.faceauth.FaceService;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.zoloz.toyger.algorithm.Toyger;
import com.alipay.zoloz.toyger.algorithm.ToygerConfig;
import com.alipay.zoloz.toyger.bean.ErrorType;
import com.alipay.zoloz.toyger.bean.FrameResult;
import com.alipay.zoloz.toyger.bean.FrameType;
import com.alipay.zoloz.toyger.capture.service.RecordService;
import com.alipay.zoloz.toyger.model.SessionParam;
import com.alipay.zoloz.toyger.util.CaptureState;
import com.drabelio.sharedcameraservice.DrabelioCameraConfiguration;
import com.drabelio.sharedcameraservice.DrabelioTextureView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CaptureSession extends BaseCaptureSession {
    RecordService bioService;
    DrabelioTextureView textureView;
    private Handler mainHandler;
    int previewWidth;
    int previewHeight;
    /**
     * 0 after start or reset, 1 once the algorithm triggers the dark screen, and 2 once
     * startDarkScreen runs; it is passed into every TGFrame.
     */
    int darkState = 0;
    /**
     * Moves from INIT to CAPTURE in start, to DARK_TRIGGERED or FRAME_RETURNED from algorithm
     * callbacks, to PAUSED in stop, and back to CAPTURE in reset.
     */
    CaptureState state = CaptureState.INIT;
    Object frameLock = new Object();
    Handler sendHandler;
    /**
     * Shared preview buffer, written by CameraDelegate under frameLock and read by
     * FrameProcessTask on the send thread.
     */
    byte[] frameData = null;
    Runnable frameTask;
    Runnable delayedFrameTask;
    /**
     * False while the algorithm is working on a frame; CameraDelegate ignores new frames until a
     * face-state update sets it true again.
     */
    boolean processFinished = true;
    private boolean cameraStarted = false;
    private HandlerThread sendThread;
    /**
     * When non-null, CameraDelegate stops queuing FrameProcessTask but still queues the timeout
     * task.
     */
    FaceService faceService;
    CaptureCallback callback;
    int imageRotation;

    public CaptureSession() {
    }

    @Override
    public void start(DrabelioTextureView textureView, SessionParam param) {
        Context context = this.mBioServiceManager.getBioApplicationContext();
        this.textureView = textureView;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.sendThread = new HandlerThread("sendFrame");
        // sendHandler must exist before the camera starts, because CameraDelegate posts to it from
        // the first accepted frame.
        this.sendThread.start();
        this.sendHandler = new Handler(this.sendThread.getLooper());
        this.bioService = this.mBioServiceManager.getBioService(RecordService.class);
        // Toyger.init below reads the model from filesDir/toyger.dat.
        FileUtil.extractAssets(context, "toyger.dat");
        CaptureDelegate delegate = new CaptureDelegate(this);
        ToygerConfig config = this.buildConfig(param.getRemoteConfig());
        this.logActionWithTime("toyger_start", System.currentTimeMillis());
        BioLog.i("ToygerAndroid init liveness combination = " + config.livenessConfig.livenessCombinations);
        this.textureView.setDelegate(new CameraDelegate(this));
        // Requests a 640x480 preview; the dimensions actually used are read back after
        // startCamera.
        this.textureView.setConfigurationValue(DrabelioCameraConfiguration.PreviewHeight, 480);
        this.textureView.setConfigurationValue(DrabelioCameraConfiguration.PreviewWidth, 640);
        this.textureView.startCamera();
        // Frames are queued for processing only once the state is CAPTURE and the preview size
        // read below is non-zero.
        this.state = CaptureState.CAPTURE;
        this.previewHeight = this.textureView.getConfigurationValue(DrabelioCameraConfiguration.PreviewHeight);
        this.previewWidth = this.textureView.getConfigurationValue(DrabelioCameraConfiguration.PreviewWidth);
        // The preview size is reported only if setCallback was called before start.
        if (this.callback != null && this.textureView != null) {
            this.callback.onPreviewSize(this.previewWidth, this.previewHeight);
            this.logAction("camera w:" + this.previewWidth + " h:" + this.previewHeight);
        }

        // If init fails, an ALGORITHM_ERROR frame is posted instead of starting capture, while the
        // camera keeps running.
        if (Toyger.init(context, delegate, config, context.getFilesDir().getAbsolutePath() + File.separator + "toyger.dat", "", context.getApplicationContext().getPackageName())) {
            Toyger.capture();
            BioLog.i("ToygerAndroid capture");
        } else {
            FrameResult result = new FrameResult();
            result.type = FrameType.ERROR;
            result.errorType = ErrorType.ALGORITHM_ERROR;
            this.postFrame(new ActionFrame<>(result));
        }

    }

    @Override
    public void setCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void stop() {
        if (this.textureView != null) {
            this.textureView.stopCamera();
            this.logAction("EV stop camera");
            this.state = CaptureState.PAUSED;
        }

    }

    @Override
    public void reset() {
        // Reopens the frame gate and clears the dark-screen flag; the camera restarts only when it
        // is not already capturing, for example after stop set PAUSED or a callback set
        // FRAME_RETURNED.
        this.processFinished = true;
        Toyger.reset();
        this.darkState = 0;
        if (this.textureView != null && this.state != CaptureState.CAPTURE) {
            this.state = CaptureState.CAPTURE;
            this.textureView.startCamera();
            this.logAction("EV start Camera");
        }

    }

    @Override
    public boolean needDarkScreen() {
        return Toyger.needDarkScreen();
    }

    @Override
    public void startDarkScreen() {
        this.darkState = 2;
        this.bioService.record("dark_page_start");
    }

    @Override
    public void release() {
        // Pending tasks are removed before the thread quits, and mainHandler is cleared along with
        // the other references, so any later postFrame call does nothing.
        Toyger.release();
        this.sendHandler.removeCallbacks(this.frameTask);
        this.sendHandler.removeCallbacks(this.delayedFrameTask);
        if (this.sendThread != null && this.sendThread.isAlive()) {
            this.sendThread.quit();
            this.sendThread = null;
        }

        this.textureView = null;
        this.bioService = null;
        this.frameData = null;
        this.delayedFrameTask = null;
        this.frameTask = null;
        this.sendHandler = null;
        this.mainHandler = null;
        this.mBioServiceManager = null;
    }

    void logAction(String action) {
        Map map = new HashMap();
        map.put("action", action);
        this.bioService.record("Algorithm", map);
    }

    private void logActionWithTime(String action, long time) {
        Map map = new HashMap();
        map.put("action", action);
        map.put("inttime", "" + time);
        this.bioService.record("Algorithm", map);
    }

    void postFrame(ActionFrame<FrameResult> frame) {
        // mainHandler is null before start and after release, and in either case the frame is
        // dropped.
        if (this.mainHandler != null) {
            this.mainHandler.post(new FrameDispatchTask(this, frame));
        }

    }

    /**
     * Copies the remote algorithm thresholds one-to-one into a fresh ToygerConfig, and points
     * saveDir at the Download folder of external storage.
     */
    private ToygerConfig buildConfig(FaceRemoteConfig remoteConfig) {
        ToygerConfig config = new ToygerConfig();
        config.commonConfig.logLevel = remoteConfig.getAlgorithm().getLog_level();
        config.commonConfig.saveDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "Download";
        config.livenessConfig.difference = remoteConfig.getAlgorithm().getDiffer();
        config.livenessConfig.eyeHwRatio = remoteConfig.getAlgorithm().getEyeHwratio();
        config.livenessConfig.livenessCombinations = remoteConfig.getAlgorithm().getLiveness_combinations();
        config.livenessConfig.yunqiQuality = remoteConfig.getAlgorithm().getYunqiQuality();
        config.matcherConfig.matchingScore = remoteConfig.getAlgorithm().getMatching_score();
        config.qualityConfig.maxGaussian = remoteConfig.getAlgorithm().getPose_gaussian();
        config.qualityConfig.maxMotion = remoteConfig.getAlgorithm().getPose_motion();
        config.qualityConfig.maxPitch = remoteConfig.getAlgorithm().getPose_pitch();
        config.qualityConfig.maxYaw = remoteConfig.getAlgorithm().getPose_yaw();
        config.qualityConfig.minBrightness = remoteConfig.getAlgorithm().getPose_light();
        config.qualityConfig.minFaceWidth = remoteConfig.getAlgorithm().getPose_rectwidth();
        config.qualityConfig.minIntegrity = remoteConfig.getAlgorithm().getPose_integrity();
        config.qualityConfig.minQuality = remoteConfig.getAlgorithm().getQuality_min_quality();
        config.qualityConfig.stackSize = remoteConfig.getAlgorithm().getStack_size();
        config.qualityConfig.stackTime = remoteConfig.getAlgorithm().getStack_time();
        return config;
    }
}
