// Stand-in for the XG push SDK's XGPushTextMessage: plain stand-in, no content is read.
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
