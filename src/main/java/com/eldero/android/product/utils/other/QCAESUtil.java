package com.eldero.android.product.utils.other;

/** 与 AESUtil 相同的 AES 加密，用于个人服务接口的参数 */
public class QCAESUtil extends AESUtil {
}
