// Stand-in for the vendor's face upload service: only its type is used.
package com.alipay.mobile.security.faceauth;

public class FaceService {
}
