// Stand-in for the vendor's native frame holder.
package com.alipay.zoloz.toyger.algorithm;

public class TGFrame {

    public byte[] data;
    public int width;
    public int height;
    public int rotation;

    public TGFrame() {
    }

    public TGFrame(byte[] data, int width, int height, int rotation, int frameType, int darkState) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
