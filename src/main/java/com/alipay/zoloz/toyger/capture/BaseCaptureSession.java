/*
 * Declares the steps a face-capture session implementation must provide: take a callback, start on
 * a texture view with session parameters, and later stop, reset or release. It also says whether a
 * dark-screen phase is needed and starts that phase.
 */
package com.alipay.zoloz.toyger.capture;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.zoloz.toyger.model.SessionParam;
import com.drabelio.sharedcameraservice.DrabelioTextureView;

/**
 * The life cycle of a face-capture session; the owner sets mBioServiceManager before start.
 */
public abstract class BaseCaptureSession {

    public BioServiceManager mBioServiceManager;

    public abstract void start(DrabelioTextureView textureView, SessionParam param);

    public abstract void setCallback(CaptureCallback callback);

    public abstract void stop();

    public abstract void reset();

    public abstract boolean needDarkScreen();

    public abstract void startDarkScreen();

    public abstract void release();
}
