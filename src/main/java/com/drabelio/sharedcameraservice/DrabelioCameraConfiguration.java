/*
 * String constants that name camera settings, callbacks and actions, used as keys for the
 * getConfigurationValue and setConfigurationValue calls of LegacyCamera and DrabelioTextureView.
 */
package com.drabelio.sharedcameraservice;

/**
 * Possible key values for configuration changes.
 */
public class DrabelioCameraConfiguration {
    /**
     * Each value is a literal, which keeps these compile-time constants as switch case labels
     * require, and the values must stay distinct.
     */
    public static final String AutoFocusCallback = "AutoFocusCallback";
    public static final String OnShutter = "OnShutter";
    public static final String OnStillJPEGTaken = "OnStillJpegTaken";
    public static final String OnStillRawTaken = "OnStillRawTaken";
    /**
     * Used only as a setter key: the value passed with it is ignored and a picture is taken.
     */
    public static final String TakeStillPicture = "TakeStillPicture";
    public static final String ExposureCompensation = "ExposureCompensation";
    public static final String ExposureCompensationMin = "ExposureCompensationMin";
    public static final String ExposureCompensationMax = "ExposureCompensationMax";
    public static final String ExposureCompensationStep = "ExposureCompensationStep";
    public static final String PreviewHeight = "PreviewHeight";
    public static final String PreviewWidth = "PreviewWidth";
    public static final String FocalLength = "FocalLength";
    public static final String GetSupportedPreviewSizes = "GetSupportedPreviewSizes";
    public static final String ImageRotation = "ImageRotation";
    public static final String StillPictureHeight = "StillPictureHeight";
    public static final String StillPictureWidth = "StillPictureWidth";
}
