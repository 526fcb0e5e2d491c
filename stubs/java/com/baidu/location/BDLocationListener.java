/* Stand-in for the location SDK, which no registry serves: the listener LocationClient reports to. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    /** Never called by the stand-in: it has no Wi-Fi hotspot check. */
    void onConnectHotSpotMessage(String s, int i);
}
