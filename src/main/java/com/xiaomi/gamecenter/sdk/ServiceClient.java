package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;

/** The SDK's side of the platform service's connection: the binder the service holds to call the SDK back. */
public class ServiceClient extends Binder {

    /** What the service may ask of the SDK. */
    public interface Client {
        void action(Context context, String name, String value);

        void finishAllActivities();

        Activity getForeGroundActivity();

        long getServiceVersionCode();
    }

    final Client client;

    public ServiceClient(Client client) {
        this.client = client;
    }
}
