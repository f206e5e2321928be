// Stand-in for the vendor's face attribute converter: the stand-in attributes carry no values.
package com.alipay.zoloz.toyger.util;

import com.alipay.zoloz.toyger.algorithm.TGFaceAttr;

import java.util.HashMap;
import java.util.Map;

public class FaceAttrUtil {

    public static Map<String, String> toMap(TGFaceAttr faceAttr) {
        return new HashMap<>();
    }
}
