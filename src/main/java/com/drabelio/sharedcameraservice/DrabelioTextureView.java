/*
 * Shows the camera preview in a TextureView and drives a LegacyCamera from the surface lifecycle.
 * setDelegate creates the camera. When the surface becomes available it is stored and the camera
 * started, and when the surface is destroyed the camera is stopped and then shut down.
 * Configuration calls are forwarded to the camera.
 */
package com.drabelio.sharedcameraservice;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.HashMap;

public class DrabelioTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    IDrabelioCamera camera;
    IDrabelioCameraDelegate delegate;
    SurfaceTexture surfaceTexture;

    public DrabelioTextureView(Context context) {
        super(context);
        init();
    }

    public DrabelioTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrabelioTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    /**
     * Unlike the setter, this has no null check, so setDelegate must run first.
     */
    public <T> T getConfigurationValue(String key) {
        return camera.getConfigurationValue(key);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Stored before startCamera, because that method does nothing without a surface.
        surfaceTexture = surface;
        startCamera();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopCamera();
        shutdownCamera();
        // The camera no longer draws into the SurfaceTexture, so the view may release it.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public <T> void setConfigurationValue(String key, T value) {

        if (camera != null) {
            camera.setConfigurationValue(key, value);
        }
    }
    public void setDelegate(IDrabelioCameraDelegate callback) {
        // Only the first call creates the camera; later calls replace the view's delegate field,
        // but the camera keeps the first callback.
        if(camera == null) {
            camera = LegacyCamera.getInstance(getContext(), callback, new CameraSettings(new HashMap<String, String>()));
        }
        delegate = callback;
    }

    public void shutdownCamera() {
        if (camera != null) {
            camera.shutdown();
        }
    }

    public void startCamera() {
        // Both are required, so if setDelegate comes after the surface appears, the camera starts
        // only through an explicit call here.
        if (surfaceTexture != null && camera != null) {
            camera.startCamera(surfaceTexture, getContext());
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.stopCamera();
        }
    }

}
