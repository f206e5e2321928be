package com.eldero.android.product.base.traffic.lbsStreet;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

/**
 * 街景自定义标注层
 */
public class CustomerOverlay extends ItemizedOverlay {
}
