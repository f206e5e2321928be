// Stand-in for the Tencent street-view SDK's GeoPoint: plain stand-in, a point in E6 coordinates.
package com.tencent.tencentmap.streetviewsdk.map.basemap;

public class GeoPoint {

    public GeoPoint(int latitudeE6, int longitudeE6) {
    }
}
