// Stand-in for the vendor's native depth frame holder (no depth camera here).
package com.alipay.zoloz.toyger.algorithm;

public class TGDepthFrame {
}
