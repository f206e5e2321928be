/*
 * Receives a camera's errors as status messages and each new frame as a byte array.
 */
package com.drabelio.sharedcameraservice;

public interface IDrabelioCameraDelegate {

    public void onError(DrabelioStatusMessage statusMessage);

    public void onNewFrameAvailable(byte[] image);

}
