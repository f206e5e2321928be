package com.drabelio.sharedcameraservice;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LegacyCamera implements Camera.FaceDetectionListener, IDrabelioCamera {

    /**
     * When the surfaceTexture is created, this callback allows the cameraControl wrapper manager
     * to know how to provide status regarding the camera state and preview frames.
     */
    private IDrabelioCameraDelegate delegate;
    /**
     * Store image callbacks for use when taking a picture.
     */
    private Camera.PictureCallback rawCallback, jpegCallback;
    private Camera.ShutterCallback shutterCallback;
    /**
     * The focal length in pixels, computed when the camera is started.
     */
    private Double focalLengthPx;
    /**
     * Used to favor a higher size when finding a tolerance range for the ideal preview size.
     */
    private static final double DOUBLE_PREVIEW_ASPECT_RATIO_TOLERANCE_MULTIPLIER = 2.0f;
    /**
     * Used to synchronize starting and stopping the camera.
     */
    private static final Object LOCK = new Object();
    /**
     * The tag to use for logging messages.
     */
    private final String TAG = LegacyCamera.class.getName();
    /**
     * The platform cameraControl - used to implement.
     */
    private Camera camera;
    /**
     * Used to check the state of the camera cameraControl before attempting certain operations.
     */
    private boolean previewRunning = false;
    private int cameraFacing;
    private List<Camera.Area> meteringAreas, focusAreas;
    private Camera.Parameters parameters;
    private Integer previewHeight = 1080;
    private Integer previewWidth = 1920;
    private CameraSettings settings = new CameraSettings(new HashMap<String, String>());
    private String focusMode;
    private Camera.AutoFocusCallback autoFocusCallback;
    private boolean autoFocusSupported;
    private boolean faceFocusStarted;
    private boolean firstFrameExposed;
    private Integer imageRotation;
    private Integer stillPictureHeight, stillPictureWidth;

    private LegacyCamera(Context context, IDrabelioCameraDelegate delegate, CameraSettings settings) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        this.meteringAreas = new LinkedList<>();
        this.focusAreas = new LinkedList<>();
        this.focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        setCameraDelegate(delegate);
        this.settings = settings;
    }

    /**
     * Create a rectangle for exposure and focus.
     */
    private Rect createMeteringRect(float xNormalized, float yNormalized, float widthNormalized, float heightNormalized) {
        // Metering coordinates use the camera driver space of -1000 to 1000 on each axis, so a
        // normalized 0..1 value maps as v * 2000 - 1000; for example x = 0.25 gives -500.
        Rect meteringRect = new Rect();
        // For the front camera the x range is mirrored, so a box starting at 0.1 with width 0.2
        // begins at 1 - 0.1 - 0.2 = 0.7, which maps to 400.
        meteringRect.left = (int) (((cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                ? 1 - xNormalized - widthNormalized
                : xNormalized)
                * 2000 - 1000);
        meteringRect.top = (int) (yNormalized * 2000 - 1000);
        meteringRect.right = meteringRect.left + (int) (widthNormalized * 2000);
        meteringRect.bottom = meteringRect.top + (int) (heightNormalized * 2000);
        Log.d(TAG, "Exposing at (" + meteringRect.left + ", " + meteringRect.top + ") ");
        return meteringRect;
    }

    /**
     * Finds the most appropriate value for a device camera's preview resolution when only a target
     * size is known.
     */
    private Camera.Size chooseOptimalSize(List<Camera.Size> sizes, int targetWidth, int targetHeight) {
        // Ratios are compared as width over height, so targets and supported sizes must share the
        // same orientation; 1920 x 1080 gives about 1.78.
        double targetRatio = targetWidth / (double) targetHeight;
        Camera.Size optimalSize = null;
        Camera.Size doubleToleranceSize = null;
        Camera.Size largestDimensions = null;

        Log.d(TAG, "Finding optimum camera preview size: targetRatio=" +
                String.format("%.2f", targetRatio) + " for " + targetWidth + " x " + targetHeight);

        // An empty or null list yields null, and callers then keep their current size.
        if ((sizes == null) || (sizes.size() == 0)) {
            Log.e(TAG, "");
            return null;
        }

        double minDifference = settings.getPreviewAspectRatioTolerance();
        // The looser band is twice the configured tolerance, but never less than 0.1; a tolerance
        // of 0.03 still gives 0.1 rather than 0.06.
        double doubleToleranceDifference = minDifference > 0.05
                ? DOUBLE_PREVIEW_ASPECT_RATIO_TOLERANCE_MULTIPLIER * minDifference
                : 0.1;

        // Look for an element with exactly the same width and height of what we're looking for.
        for (Camera.Size size : sizes) {
            // An exact match wins at once, even ahead of larger sizes seen earlier.
            if (size.height == targetHeight && size.width == targetWidth) {
                return size;
            }
            double ratio = (double) size.width / size.height;
            double difference = Math.abs(ratio - targetRatio);
            Log.d(TAG, "Camera preview size: " + size.width + "x" + size.height +
                    "; ratio=" + String.format("%.2f", ratio));

            // The largest-height size is tracked before any ratio filter, so the last fallback can
            // have any aspect ratio.
            if (largestDimensions == null || largestDimensions.height < size.height) {
                largestDimensions = size;
            }

            if (difference > doubleToleranceDifference) {
                continue;
            }

            // Within each band the tallest size wins; on equal heights the first one listed is
            // kept.
            if (doubleToleranceSize == null || doubleToleranceSize.height < size.height) {
                doubleToleranceSize = size;
            }

            if (difference > minDifference) {
                continue;
            }

            if (optimalSize == null || optimalSize.height < size.height) {
                optimalSize = size;
            }
        }

        // Fallback order is: within tolerance, then within the looser band, then simply the
        // tallest size.
        if (optimalSize != null) {
            Log.d(TAG, "Found camera preview size with optimal tolerance: " +
                    optimalSize.width + "x" + optimalSize.height);
            return optimalSize;
        }
        Log.w(TAG, "Failed to find optimal camera preview size with min tolerance.");

        if (doubleToleranceSize != null) {
            Log.d(TAG, "Found camera preview size with double tolerance: " +
                    doubleToleranceSize.width + "x" + doubleToleranceSize.height);
            return doubleToleranceSize;
        }
        Log.w(TAG, "Failed to find optimal camera preview size with double tolerance. " +
                "Will use max preview size.");

        if (largestDimensions != null) {
            Log.w(TAG, "Found camera preview size with max size: " +
                    largestDimensions.width + "x" + largestDimensions.height);
        }

        return largestDimensions;
    }

    private Integer getPreviewHeight() {
        return previewHeight;
    }

    /**
     * Basic wrapper for opening the device cameraControl, according to an index.
     */
    private void openCamera(int cameraIndex) {
        Log.i(TAG, "openCamera");
        try {
            // cameraFacing is set to the camera index, not to CameraInfo.facing, so the
            // front-camera checks that use it compare an index with a facing constant.
            camera = Camera.open(cameraIndex);
            cameraFacing = cameraIndex;
        } catch (Throwable e) {
            notifyStartFailure();
        }
    }

    /**
     * The orientation of the cameraControl display needs to be adjusted for each device to ensure the
     * preview frames retrieved are appropriately oriented, this method does that.
     */
    private void applyDisplayOrientation(Context context) {
        if (settings != null) {
            // setCameraDisplayOrientation already applies the rotation; calling it again here
            // keeps the stored imageRotation and the display in step.
            imageRotation = setCameraDisplayOrientation(cameraFacing, context);
            camera.setDisplayOrientation(imageRotation);
        }
    }

    /**
     * If the cameraControl supports autofocus, apply a face focus (if said control can detect a face)
     * and then focus using a rectangle over that, otherewise just apply the metering rectangle
     * encompassing the preview.
     */
    synchronized private void focusAndExpose(Rect meteringRect) {
        try {
            setMeteringArea(meteringRect);
            runExposure();
            // faceFocusStarted makes face detection and the autofocus pass start only once per
            // instance; exposure is re-metered on every call.
            if (autoFocusSupported && !faceFocusStarted) {
                camera.startFaceDetection();
                setFocusArea(meteringRect);
                runFocus();
                faceFocusStarted = true;
            }
        } catch (Throwable t) {
            Log.w(this.TAG, "focusAndExpose failed.", t);
        }
    }

    /**
     * Calls setParameters on the surfaceTexture and in the process sets the surfaceTexture to be
     * user for the cameraControl preview frames.
     */
    private void configurePreviewTexture(SurfaceTexture surfaceTexture) {
        try {
            // Parameters must be pushed before the preview texture is attached and before
            // startPreview, or the chosen preview size is not used.
            camera.setParameters(parameters);
            camera.setPreviewTexture(surfaceTexture);
            camera.setFaceDetectionListener(this);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            notifyStartFailure();
        }
    }

    /**
     * Used when a picture is taken and a raw callback has been supplied via setConfigurationValue.
     */
    private void setRawCallback(Camera.PictureCallback callback) {
        rawCallback = callback;
    }

    /**
     * Basic wrapper for device cameraControl setPreviewCallback.
     */
    private void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            try {
                camera.setPreviewCallback(callback);
            } catch (RuntimeException e) {
                notifyStartFailure();
            }
        }
    }

    private void setShutterCallback(Camera.ShutterCallback callback) {
        shutterCallback = callback;
    }

    private void setPictureSize(Integer targetWidth, Integer targetHeight) {
        if (parameters != null && targetWidth != null && targetHeight != null) {
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            Camera.Size optimalSize = chooseOptimalSize(sizes, targetWidth, targetHeight);

            if (optimalSize != null) {
                parameters.setPictureSize(optimalSize.width, optimalSize.height);
                this.stillPictureHeight = optimalSize.height;
                this.stillPictureWidth = optimalSize.width;
                // A running camera got its parameters at start, so the new size is pushed now.
                if (previewRunning) {
                    Camera.Parameters localParameters = camera.getParameters();
                    localParameters.setPictureSize(optimalSize.width, optimalSize.height);
                    camera.setParameters(localParameters);
                }
            }
        }
    }

    /**
     * Tries to apply a contrast mode through a vendor specific parameters method.
     */
    private void setContrastMode(String contrastMode) {
        try {
            Camera.Parameters localParameters = camera.getParameters();
            // The lookup expects a one-String-argument method named getContrastMode; if the
            // parameters class lacks it, the call falls through to the warning.
            Method method = localParameters.getClass().getDeclaredMethod(
                    "getContrastMode", String.class);
            // The result is applied to a local copy of the parameters that is never passed back to
            // setParameters.
            method.invoke(localParameters, contrastMode);
        } catch (Throwable e) {
            Log.w(TAG,
                    "Cannot find find getContrastMode method, ignoring setContrastMode");
        }
    }

    private static boolean containsObject(Object object, List<?> objects) {
        return objects != null && objects.indexOf(object) >= 0;
    }

    private Integer getPreviewWidth() {
        return previewWidth;
    }

    private void setJpegCallback(Camera.PictureCallback callback) {
        jpegCallback = callback;
    }

    /**
     * Basic check against the supported preview sizes in order to assign an optimal size the the
     * cameraControl parmaeters.
     */
    private void setPreviewSize(Integer width, Integer height) {
        if (parameters != null) {
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            Camera.Size optimalSize = chooseOptimalSize(sizes, width, height);

            if (optimalSize != null) {
                previewWidth = optimalSize.width;
                previewHeight = optimalSize.height;
                parameters.setPreviewSize(previewWidth, previewHeight);
            }
        }
    }

    private void setEdgeMode(String edgeMode) {
        Camera.Parameters localParameters = camera.getParameters();
        try {
            Method method = localParameters.getClass().getDeclaredMethod(
                    "setEdgeMode", String.class);
            // The value lands on a local copy of the parameters that is never passed back to
            // setParameters.
            method.invoke(localParameters, edgeMode);
        } catch (Throwable e) {
            Log.w(TAG,
                    "Cannot find find setEdgeMode method, ignoring setEdgeMode");
        }
    }

    private void setupPreviewCallback() {
        setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (delegate != null) {
                    delegate.onNewFrameAvailable(data);
                }

                // Only the first frame triggers the centered metering pass; later frames only
                // forward data to the delegate.
                if (!firstFrameExposed) {
                    firstFrameExposed = true;
                    // Both x and y offsets are derived from the metering width, so the box is
                    // centered vertically only when width equals height.
                    Rect meteringRect = createMeteringRect((0.5f - settings.getMeteringAreaWidth() / 2), (0.5f - settings.getMeteringAreaWidth() / 2),
                            settings.getMeteringAreaWidth(), settings.getMeteringAreaHeight());
                    focusAndExpose(meteringRect);
                }
            }
        });
    }

    private boolean configureParameters(Integer targetPreviewWidth, Integer targetPreviewHeight) {

        boolean result = true;
        try {
            // Later apply steps write into this shared parameters object, and it reaches the
            // driver only in configurePreviewTexture.
            parameters = camera.getParameters();
            //Set picture format to JPEG.
            parameters.setPictureFormat(ImageFormat.JPEG);
            setPreviewSize(targetPreviewWidth, targetPreviewHeight);
            setPictureSize(stillPictureWidth, stillPictureHeight);
        } catch(Exception e) {
            Log.d(TAG, "ZIKOMO!" + e.getLocalizedMessage());
            notifyStartFailure();
            result = false;
        }
            return result;
    }

    /**
     * Contrast and edge modes use vendor methods found by reflection; an empty string means no
     * mode was found, and it is still passed on.
     */
    private void applyContrastMode() {
        String contrastMode = findOptimumContrastMode();
        Log.d(TAG, "Optimum contrast_mode=" + contrastMode);
        if (contrastMode != null) {
            setContrastMode(contrastMode);
        }
    }

    private void applyEdgeMode() {
        String edgeMode = findOptimumEdgeMode();
        Log.d(TAG, "Optimum edge_mode=" + edgeMode);

        if (edgeMode != null) {
            setEdgeMode(edgeMode);
        }
    }

    private void applySceneMode() {
        String sceneMode = findOptimumSceneMode();
        Log.d(TAG, "Optimum scene_mode=" + sceneMode);

        if (sceneMode != null) {
            parameters.setSceneMode(sceneMode);
        }
    }

    private void applyFocusMode() {

        List<String> supportedFocusModes = parameters
                .getSupportedFocusModes();
        if (supportedFocusModes != null) {
            if (supportedFocusModes
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                // Continuous video focus is preferred over auto; if neither is listed,
                // autoFocusSupported stays false and no face focus runs.
                parameters
                        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                autoFocusSupported = true;
            } else if (supportedFocusModes
                    .contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                autoFocusSupported = true;
            }
        }
        // focusMode is read back from the parameters, so runFocus sees the driver's mode even when
        // neither preferred mode was set.
        focusMode = parameters.getFocusMode();
    }

    /**
     * This creates a new camera wrapper on every call; no single instance is shared.
     */
    synchronized static public IDrabelioCamera getInstance(Context context, IDrabelioCameraDelegate delegate, CameraSettings settings) {
        return new LegacyCamera(context, delegate, settings);
    }

    private void notifyStartFailure() {
        if (delegate != null) {
            delegate.onError(DrabelioStatusMessage.failed_to_start_camera);
        }
    }

    /**
     * Minimum exposure compensation in EV.
     */
    private Float getMinExposure() {
        // Compensation indices are scaled by the step, so -6 with a step of 0.333 gives about -2.0
        // EV.
        return camera.getParameters().getMinExposureCompensation()
                * getExposureStep();
    }

    /**
     * Maximum exposure compensation in EV.
     */
    private Float getMaxExposure() {
        return camera.getParameters().getMaxExposureCompensation()
                * getExposureStep();
    }

    /**
     * Exposure compensation step in EV.
     */
    private Float getExposureStep() {
        return camera.getParameters().getExposureCompensationStep();
    }

    /**
     * Checks whether high contrast available.
     */
    private String findOptimumContrastMode() {
        String contrastMode = "";
        try {
            Camera.Parameters localParameters = camera.getParameters();
            Method getContrastMode = localParameters.getClass()
                    .getDeclaredMethod("getContrastMode");
            Method getSupportedContrastMode = localParameters.getClass().getDeclaredMethod("getSupportedContrastMode");

            contrastMode = (String) getContrastMode.invoke(localParameters);

            // try to set the higher contrast mode
            if (containsObject("high", (List<?>) getSupportedContrastMode.invoke(localParameters))) {
                contrastMode = "high";
            }

        } catch (Throwable e) {
            Log.w(TAG, "Cannot find find getContrastMode method, ignoring findOptimumContrastMode");
        }

        return contrastMode;

    }

    private String findOptimumEdgeMode() {
        Camera.Parameters localParameters = camera.getParameters();
        String edgeMode = "";

        try {
            Method getEdgeMode = localParameters.getClass()
                    .getDeclaredMethod("getEdgeMode");

            Method getSupportedEdgeModes = localParameters.getClass().getDeclaredMethod("getSupportedEdgeMode");

            edgeMode = (String) getEdgeMode.invoke(localParameters);
            if (containsObject("high", (List<?>) getSupportedEdgeModes.invoke(localParameters))) {
                edgeMode = "high";
            }

        } catch (Throwable e) {
            Log.w(TAG,
                    "Cannot find find getEdgeMode method, ignoring findOptimumEdgeMode");
        }

        return edgeMode;
    }

    private String findOptimumSceneMode() {
        Camera.Parameters localParameters = camera.getParameters();
        String sceneMode = localParameters.getSceneMode();

        // Barcode scene mode is chosen when it is available, otherwise the current scene mode is
        // kept.
        if (containsObject(
                Camera.Parameters.SCENE_MODE_BARCODE,
                localParameters.getSupportedSceneModes())) {
            sceneMode = Camera.Parameters.SCENE_MODE_BARCODE;
        }
        return sceneMode;
    }

    private List<Camera.Size> getSupportedPreviewSizes() {
        List<Camera.Size> supportedPreviewSizes = null;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();

            if (parameters != null) {
                supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            }
        }
        return supportedPreviewSizes;
    }

    private void applyFocusArea() {
        if (!focusAreas.isEmpty()) {
            Camera.Parameters localParameters = camera.getParameters();
            // Focus and metering areas are only applied on API 14 and later; on older devices
            // these calls do nothing.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Rect focusRect = focusAreas.get(0).rect;
                Log.d(TAG, "Setting focus at " + focusRect.top + ", " + focusRect.right + ", " + focusRect.bottom + ", " + focusRect.left);
                if (camera != null) {
                    if (localParameters != null) {
                        try {
                            localParameters.setFocusAreas(focusAreas);
                            camera.setParameters(localParameters);
                            Log.d(TAG, "Set focus at " + focusRect.top + ", " + focusRect.right + ", " + focusRect.bottom + ", " + focusRect.left);
                        } catch (Throwable t) {
                            Log.w(TAG, "Setting focus failed.", t);
                        }
                    }
                }
            }
        }
    }

    private void applyMeteringArea() {
        if (!meteringAreas.isEmpty()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Camera.Parameters localParameters = camera.getParameters();
                Rect exposureRect = meteringAreas.get(0).rect;
                Log.d(TAG, "Setting exposure at " + exposureRect.top + ", " + exposureRect.right + ", " + exposureRect.bottom + ", " + exposureRect.left);
                if (camera != null) {
                    if (localParameters != null) {
                        try {
                            localParameters.setMeteringAreas(meteringAreas);
                            camera.setParameters(localParameters);
                        } catch (Throwable t) {
                            Log.w(this.TAG, "Setting exposure failed.", t);
                        }
                    }
                }
            }
        }
    }

    /**
     * Basic means of getting the focal length of the device cameraControl.
     */
    public double calcFocalLengthPx() {
        Camera.Parameters p = camera.getParameters();
        double result = 0.0;
        if (p == null) {
            return result;
        }

        double verticalAngle, horizontalAngle, zoomedAngle;
        int zoomRatio;

        if (p.isZoomSupported()) {
            // Zoom ratios are percentages indexed by the current zoom step, so 100 means no zoom.
            List<Integer> zoomRatios = p.getZoomRatios();
            zoomRatio = zoomRatios.get(p.getZoom());
        } else {
            zoomRatio = 100;
        }

        Camera.Size size = p.getPreviewSize();

        verticalAngle = Math.toRadians(p.getVerticalViewAngle());
        // The horizontal angle comes from the vertical angle and the aspect ratio: tan(h/2) =
        // (w/h) * tan(v/2).
        horizontalAngle = Math.atan(((double) size.width / size.height) * Math.tan(verticalAngle / 2.0)) * 2.0;
        // Narrow the horizontal view angle by the current zoom ratio (given in hundredths).
        zoomedAngle = Math.atan(Math.tan(horizontalAngle / 2.0) * 100.0 / zoomRatio) * 2.0;
        // The pinhole relation f = (w/2) / tan(angle/2) gives the focal length in pixels; a width
        // of 1920 with a 60 degree angle gives about 1663.
        return (0.5 * size.width) / Math.tan(zoomedAngle * 0.5);
    }

    /**
     * Abstraction for retrieving device cameraControl metadata such as exposure range, preview size and focal length.
     *
     * @param key the type of configuration value to retrieve.
     * @return the configuration value asked for.
     */
    @Override
    public <T> T getConfigurationValue(String key) {
        Object value = null;
        // Unknown keys return null; the cast to T is unchecked, so a wrong expected type fails at
        // the caller.
        switch (key) {
            case DrabelioCameraConfiguration.ExposureCompensationMin:
                value = getMinExposure();
                break;
            case DrabelioCameraConfiguration.ExposureCompensationMax:
                value = getMaxExposure();
                break;
            case DrabelioCameraConfiguration.ExposureCompensationStep:
                value = getExposureStep();
                break;
            case DrabelioCameraConfiguration.PreviewHeight:
                value = getPreviewHeight();
                break;
            case DrabelioCameraConfiguration.PreviewWidth:
                value = getPreviewWidth();
                break;
            case DrabelioCameraConfiguration.StillPictureHeight:
                value = this.stillPictureHeight;
                break;
            case DrabelioCameraConfiguration.StillPictureWidth:
                value = this.stillPictureWidth;
                break;
            case DrabelioCameraConfiguration.FocalLength:
                value = focalLengthPx;
                break;
            case DrabelioCameraConfiguration.ImageRotation:
                value = imageRotation;
                break;
            case DrabelioCameraConfiguration.GetSupportedPreviewSizes:
                value = getSupportedPreviewSizes();
                break;
        }
        return (T) value;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        //Execute the metering at this point based on the first face, if one is detected.
        if (previewRunning && faces.length > 0) {
            Log.d(TAG, "Face detected");
            focusAndExpose(faces[0].rect);
        }
    }

    /**
     * Applies the current metering area for exposure.
     */
    public void runExposure() {
        applyMeteringArea();
    }

    /**
     * Calls autofocus if supported.
     */
    public void runFocus() {
        applyFocusArea();
        // Continuous modes focus on their own, so an explicit autoFocus call is skipped; in other
        // modes it runs only when a callback is set.
        if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) || focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            Log.d(TAG, "Run focus is not applicable to continuous modes");
        } else {
            if (camera != null) {
                Log.d(TAG, "Calling autofocus");
                if (autoFocusCallback != null) {
                    camera.autoFocus(autoFocusCallback);
                }
            }
        }
    }

    /**
     * Sets the callback passed to the camera when autofocus runs.
     */
    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        autoFocusCallback = callback;
    }

    /**
     * Keep a record of the callback.
     */
    public void setCameraDelegate(IDrabelioCameraDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The orientation of the camera display needs to be adjusted for each device to ensure that the
     * preview frames retrieved are appropriately oriented, this method does that.
     *
     * @return the rotation degree
     */
    public int setCameraDisplayOrientation(int cameraId, Context context) {
        int result = 0;
        try {
            if (camera == null) {
                Log.d(TAG, "Tried to set camera display orientation with null cameraControl");
                return result;
            } else {
                android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(cameraId, info);
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int rotation = windowManager.getDefaultDisplay().getRotation();
                int degrees = 0;
                switch (rotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }
                // Front cameras are mirrored, so the sum is negated modulo 360; for example,
                // orientation 270 with the display at 90 gives (360 - 0) % 360 = 0.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = (info.orientation + degrees) % 360;
                    result = (360 - result) % 360;  // compensate the mirror
                } else {  // back-facing
                    // For the back camera, adding 360 keeps the value non-negative; orientation 90
                    // with the display at 270 gives 180.
                    result = (info.orientation - degrees + 360) % 360;
                }
                Log.d(TAG, "CameraDisplayOrientation result: " + result);
                camera.setDisplayOrientation(result);
            }
        } catch (Exception e) {
            Log.e(TAG, "setDisplayOrientation encountered the following exception: " + e.getLocalizedMessage());
            //Fail silently.
        }
        return result;
    }

    /**
     * Attempt to apply a setting to the device camera.
     *
     * @param key   the camera control setting to change
     * @param value the value for the control.
     */
    @Override
    public <T> void setConfigurationValue(String key, T value) {
        Log.d(TAG, "Setting Configuration Value: " + key + " to " + value);
        switch (key) {
            case DrabelioCameraConfiguration.ExposureCompensation:
                // The value may be any Number; it is given in EV, not as a percentage, and is
                // converted to a step index.
                setExposureCompensation(Number.class.cast(value).floatValue());
                break;
            case DrabelioCameraConfiguration.AutoFocusCallback:
                setAutoFocusCallback((Camera.AutoFocusCallback) value);
                break;
            case DrabelioCameraConfiguration.OnStillJPEGTaken:
                setJpegCallback((Camera.PictureCallback) value);
                break;
            case DrabelioCameraConfiguration.OnStillRawTaken:
                setRawCallback((Camera.PictureCallback) value);
                break;
            case DrabelioCameraConfiguration.OnShutter:
                setShutterCallback((Camera.ShutterCallback) value);
                break;
            case DrabelioCameraConfiguration.TakeStillPicture:
                takePicture();
                break;
            case DrabelioCameraConfiguration.PreviewHeight:
                // The preview size is stored even when the camera rejects it, because
                // setPreviewSize does nothing until parameters exist.
                previewHeight = (Integer)value;
                setPreviewSize(previewWidth, previewHeight);
                break;
            case DrabelioCameraConfiguration.PreviewWidth:
                previewWidth = (Integer)value;
                setPreviewSize(previewWidth, previewHeight);
                break;
            case DrabelioCameraConfiguration.StillPictureHeight:
                // Like the preview size, the still size is stored and applied once both
                // dimensions are known and the camera has parameters.
                stillPictureHeight = (Integer)value;
                setPictureSize(stillPictureWidth, stillPictureHeight);
                break;
            case DrabelioCameraConfiguration.StillPictureWidth:
                stillPictureWidth = (Integer)value;
                setPictureSize(stillPictureWidth, stillPictureHeight);
                break;
        }
    }

    /**
     * Set the cameraControl exposure compensation.
     *
     * @param exposureCompensationPct the exposureCompensationPct to set
     */
    public void setExposureCompensation(float exposureCompensationPct) {
        try {
            Camera.Parameters localParameters = camera.getParameters();
            /*
             * Convert to a compensation index
             */
            localParameters.setExposureCompensation(Math.round(1 / getExposureStep() * exposureCompensationPct));
            camera.setParameters(localParameters);
        } catch (Throwable e) {
            String msg = "Cannot set exposure compensation"
                    + ": error="
                    + (e.getMessage() != null ? e.getMessage() : e.getClass()
                    .getName());
            Log.e(TAG, msg);
        }
    }

    /**
     * Set the focus area for autofocus calculation.
     */
    public void setFocusArea(Rect meteringRegion) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            focusAreas.clear();
            focusAreas.add(new Camera.Area(meteringRegion, 1000));
        }
    }


    /**
     * Set the metering (exposure) area for exposure calculation.
     */
    public void setMeteringArea(Rect meteringRegion) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            meteringAreas.clear();
            meteringAreas.add(new Camera.Area(meteringRegion, 1000));
        }
    }

    /**
     * Stop the camera, and then release the camera.
     */
    @Override
    public void shutdown() {
        stopCamera();
        // Also frees a camera that a failed start left open; releasing a released camera does nothing.
        if (camera != null) {
            camera.release();
        }
        // Dropping the reference after release means that a later startCamera must open the camera
        // again.
        camera = null;
    }

    /**
     * Begin the preview on the camera, configuring the device cameraControl if it hasn't been done before.
     */
    @Override
    public void startCamera(SurfaceTexture surfaceTexture, Context context) {
        synchronized (LOCK) {
            Log.d(TAG, "startPreview...");
            // The preview is only opened and configured when it is not already running, so
            // repeated calls do nothing.
            if (!previewRunning) {
                openCamera(settings.getCameraId());
                if (configureParameters(previewWidth, previewHeight)) {
                    setupPreviewCallback();
                    applyContrastMode();
                    applyEdgeMode();
                    applyDisplayOrientation(context);
                    applySceneMode();
                    applyFocusMode();
                    configurePreviewTexture(surfaceTexture);
                    // Computed once the chosen preview size has reached the driver.
                    focalLengthPx = calcFocalLengthPx();
                    camera.startPreview();
                    previewRunning = true;
                }
            }
        }
    }

    /**
     * Stop the preview and release the camera.
     */
    @Override
    public void stopCamera() {
        // previewRunning is read outside the lock, so two concurrent stops may both enter; the
        // flag is cleared first inside the lock.
        if (previewRunning) {
            synchronized (LOCK) {
                try {
                    previewRunning = false;
                    // Nulls out callbacks, stops face detection
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    camera.setFaceDetectionListener(null);
                    camera.setPreviewTexture(null);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // release always runs, even when detaching the texture throws.
                    camera.release();
                }
            }
        }
    }

    /**
     * Takes a picture with the stored shutter, raw and JPEG callbacks.
     */
    public void takePicture() {
        if(camera != null) {
            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
        }
    }


}
