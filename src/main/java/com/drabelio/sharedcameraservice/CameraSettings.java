/*
 * Holds camera configuration parsed once from a string map at construction; all values are then
 * read through getters, and only ISO and exposure time can be changed afterwards. A non-empty map
 * is read key by key through readInt, readFloat and readBoolean, which give 0, 0.0 or false for a
 * missing key or text that cannot be parsed. An empty map skips parsing and sets only camera id 1,
 * front camera and video use, leaving every other field at zero.
 */
package com.drabelio.sharedcameraservice;

import android.util.Log;

import java.util.Map;

public class CameraSettings {

    private int captureDelay;
    private int previewBufferCount;
    private int previewWidth;
    private int previewHeight;
    private int photoWidth;
    private int photoHeight;
    private float accelerationThreshold;
    private float accelerationSteadyDelay;
    private boolean useVideo;
    private int cameraId;
    private boolean frontCamera;
    private int frameRotation;
    private int maximumFrameSkip;
    private int cameraIso;
    private int cameraExposureTime;
    private float meteringAreaHeight;
    private float meteringAreaWidth;
    private double previewAspectRatioTolerance;

    /**
     * The map must not be null, since size() is called on it before anything else.
     */
    public CameraSettings(Map<String, String> cameraSettings) {
        if (cameraSettings.size() > 0) {
            this.captureDelay = readInt(cameraSettings, "capture_delay_millis");
            // Read as a float and then truncated, so decimal text is accepted: "2.9" gives 2,
            // whereas readInt would reject it and give 0.
            this.previewBufferCount = (int) readFloat(cameraSettings, "preview_buffer_count");
            this.accelerationThreshold = readFloat(cameraSettings, "acceleration_threshold");
            this.accelerationSteadyDelay = readFloat(cameraSettings, "acceleration_steady_delay");
            // The camera_width and camera_height keys fill the preview size, not the photo size.
            this.previewWidth = readInt(cameraSettings, "camera_width");
            this.previewHeight = readInt(cameraSettings, "camera_height");
            this.useVideo = readBoolean(cameraSettings, "use_video");
            this.photoWidth = readInt(cameraSettings, "photo_width");
            this.photoHeight = readInt(cameraSettings, "photo_height");
            this.cameraId = readInt(cameraSettings, "camera_id");
            this.frontCamera = readBoolean(cameraSettings, "front_camera");
            this.frameRotation = readInt(cameraSettings, "camera_image_rotation");
            this.maximumFrameSkip = readInt(cameraSettings, "maximum_frame_skip");
            // The float result is widened to double, so the tolerance keeps only float precision.
            this.previewAspectRatioTolerance = readFloat(cameraSettings, "preview_aspect_ratio_tolerance");
            this.cameraIso = readInt(cameraSettings, "camera_iso");
            this.cameraExposureTime = readInt(cameraSettings, "camera_exposure_time");
            // Metering area falls back to 0.05 when unset or zero
            this.meteringAreaHeight = readFloat(cameraSettings, "camera_metering_area_height") != 0 ? readFloat(cameraSettings, "camera_metering_area_height") : 0.05f;
            this.meteringAreaWidth = readFloat(cameraSettings, "camera_metering_area_width") != 0 ? readFloat(cameraSettings, "camera_metering_area_width") : 0.05f;
        } else {
            // Default settings
            Log.w("CameraSettings", "json settings are empty");
            // On this path the metering area stays 0 rather than 0.05, because the fallback only
            // runs for a non-empty map.
            this.cameraId = 1;
            this.frontCamera = true;
            this.useVideo = true;
        }
    }

    /**
     * Boolean.parseBoolean yields true only for text equal to "true" ignoring case: "TRUE" gives
     * true, while "1" or "yes" give false.
     */
    private boolean readBoolean(Map<String, String> cameraSettings, String key) {
        if (cameraSettings.containsKey(key)) {
            try {
                return Boolean.parseBoolean(cameraSettings.get(key));
            } catch (NumberFormatException nfe) {
                Log.d("CameraSettings", nfe.getMessage());
            }
        }
        return false;
    }

    /**
     * For example "1.5" gives 1.5f, while "abc" logs the exception message at debug level and
     * gives 0.0f.
     */
    private float readFloat(Map<String, String> cameraSettings, String key) {
        if (cameraSettings.containsKey(key)) {
            try {
                return Float.parseFloat(cameraSettings.get(key));
            } catch (NumberFormatException nfe) {
                Log.d("CameraSettings", nfe.getMessage());
            }
        }
        return 0.0f;
    }

    /**
     * Decimal text such as "2.9" and a null value both raise NumberFormatException here, so both
     * give 0 after logging.
     */
    private int readInt(Map<String, String> cameraSettings, String key) {
        if (cameraSettings.containsKey(key)) {
            try {
                return Integer.parseInt(cameraSettings.get(key));
            } catch (NumberFormatException nfe) {
                Log.d("CameraSettings", nfe.getMessage());
            }
        }
        return 0;
    }

    public float getAccelerationSteadyDelay() {
        return accelerationSteadyDelay;
    }

    public float getAccelerationThreshold() {
        return accelerationThreshold;
    }

    public int getCameraExposureTime() {
        return cameraExposureTime;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getCameraIso() {
        return cameraIso;
    }

    public int getCaptureDelay() {
        return captureDelay;
    }

    public int getFrameRotation() {
        return frameRotation;
    }

    public boolean getIsFrontCamera() {
        return frontCamera;
    }

    public float getMeteringAreaHeight() {
        return meteringAreaHeight;
    }

    public float getMeteringAreaWidth() {
        return meteringAreaWidth;
    }

    public int getPhotoHeight() {
        return photoHeight;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public double getPreviewAspectRatioTolerance() {
        return previewAspectRatioTolerance;
    }

    public int getPreviewBufferCount() {
        return previewBufferCount;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public boolean getUseVideo() {
        return useVideo;
    }

    /**
     * ISO and exposure time are the only values with setters, so they can be changed after the map
     * has been read.
     */
    public void setCameraExposureTime(int cameraExposureTime) {
        this.cameraExposureTime = cameraExposureTime;
    }

    public void setCameraIso(int cameraIso) {
        this.cameraIso = cameraIso;
    }

}
