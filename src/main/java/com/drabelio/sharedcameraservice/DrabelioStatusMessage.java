package com.drabelio.sharedcameraservice;

/**
 * Camera states reported to an IDrabelioCameraDelegate.
 */
public enum DrabelioStatusMessage {
    /**
     * The only value, so any status received is this one.
     */
    failed_to_start_camera
}
