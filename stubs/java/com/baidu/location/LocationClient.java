/*
 * Stand-in for the location SDK, which no registry serves: a device stand-in. start() and
 * requestLocation() post one fix to the registered listeners on the main thread, taken from the
 * system properties location.latitude, location.longitude and location.address (defaults: a
 * point in central Shanghai). A stopped client reports nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** A fix is already posted: a second request before it arrives adds nothing. */
    private boolean pending;

    public LocationClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (!started || pending) {
            return;
        }
        pending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                pending = false;
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(
                        Double.parseDouble(System.getProperty("location.latitude", "31.2304")),
                        Double.parseDouble(System.getProperty("location.longitude", "121.4737")),
                        option.needAddress ? System.getProperty("location.address", "上海市黄浦区人民大道200号") : null);
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
