/*
 * Declares a camera lifecycle of starting on a SurfaceTexture, stopping and shutting down, plus
 * generic configuration values read and written by string key.
 */
package com.drabelio.sharedcameraservice;

import android.content.Context;
import android.graphics.SurfaceTexture;

public interface IDrabelioCamera {

    public void startCamera(SurfaceTexture surfaceTexture, Context context);

    public void stopCamera();

    public void shutdown();

    public <T> void setConfigurationValue(String key, T value);

    public <T> T getConfigurationValue(String key);

}
