/*
 * Stand-in for the push SDK, which no registry serves: there is no push server. The client
 * id is made once per process; registerPushIntentService() hands it to the app's intent service,
 * and transmit() hands that service a payload as a pushed message would.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private Context context;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    /** No connection is kept, so the push service is not started. */
    public void initialize(Context context, Class<? extends Service> pushService) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.context = context.getApplicationContext();
        intentService = service;
        context.startService(new Intent(context, service).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    /** Delivers a transmitted message; dropped while no intent service is registered. */
    public void transmit(byte[] payload) {
        if (intentService == null) {
            Log.w("PushManager", "no intent service registered, message dropped");
            return;
        }
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }
}
