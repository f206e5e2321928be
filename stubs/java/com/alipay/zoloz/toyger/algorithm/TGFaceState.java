// Stand-in for the vendor's native face state holder.
package com.alipay.zoloz.toyger.algorithm;

public class TGFaceState {
}
