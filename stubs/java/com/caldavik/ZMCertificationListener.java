// Stand-in for the vendor's Zhima certification result listener.
package com.caldavik;

public interface ZMCertificationListener {

    void onFinish(boolean canceled, boolean passed, int errCode);
}
