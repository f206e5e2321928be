// Stand-in for the vendor's native face attribute holder.
package com.alipay.zoloz.toyger.algorithm;

public class TGFaceAttr {
}
