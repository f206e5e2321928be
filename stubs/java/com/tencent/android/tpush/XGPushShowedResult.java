// Stand-in for the XG push SDK's XGPushShowedResult: plain stand-in, no content is read.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
