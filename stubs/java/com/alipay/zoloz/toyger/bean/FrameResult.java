// Stand-in for the vendor's capture result bean.
package com.alipay.zoloz.toyger.bean;

import com.alipay.zoloz.toyger.algorithm.TGFaceAttr;
import com.alipay.zoloz.toyger.algorithm.TGFaceState;
import com.alipay.zoloz.toyger.algorithm.TGFrame;

public class FrameResult {

    public FrameType type;
    public ErrorType errorType;
    public TGFaceState faceState;
    public TGFaceAttr faceAttr;
    public TGFrame tgFrame = new TGFrame();
}
