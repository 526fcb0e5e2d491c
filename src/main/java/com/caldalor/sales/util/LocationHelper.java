/*
 * Wraps a location client for one-off lookups. The constructor configures high-accuracy fixes with
 * addresses in "bd09ll" coordinates, and startLocation starts the client and requests a fix. The
 * registered receiver passes each received location to the listener as success or failure and then
 * stops the client. Set the listener before calling startLocation.
 */
package com.caldalor.sales.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    private LocationClient client;

    public interface LocationCallback {

        void onLocationReceived(BDLocation location);
        void onLocationFailed();

    }

    public LocationCallback listener;

    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if(listener != null) {
                // A fix counts as success only when it is non-null and carries a non-empty address
                // string; otherwise onLocationFailed is called.
                if(location != null && !TextUtils.isEmpty(location.getAddrStr())) {
                    listener.onLocationReceived(location);
                } else {
                    listener.onLocationFailed();
                }
            }
            // The client stops even when no listener is set, so each startLocation yields a single
            // lookup.
            stopLocation();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    public LocationHelper setListener(LocationCallback listener) {
        this.listener = listener;
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    public LocationHelper(Context context) {
        client = new LocationClient(context);
        client.registerLocationListener(new LocationReceiver());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        client.setLocOption(option);
    }

    public void startLocation() {
        client.start();
        client.requestLocation();
    }

    public void stopLocation() {
        client.stop();
    }

}
