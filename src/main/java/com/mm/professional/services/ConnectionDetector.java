package com.mm.professional.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is connected to a network, from the active network that
 * ConnectivityManager reports (needs ACCESS_NETWORK_STATE).
 */
public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    // NetworkInfo is deprecated, but it is the one check that works the same from API 23 up.
    @SuppressWarnings("deprecation")
    public boolean isConnectingToInternet() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
