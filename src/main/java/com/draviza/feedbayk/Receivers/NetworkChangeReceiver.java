/*
 * Turns each broadcast it receives into a yes-or-no connectivity callback. It asks
 * AppUtils.isConnectingToInternet for the current state rather than reading the intent.
 */
package com.draviza.feedbayk.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draviza.feedbayk.Utils.AppUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private ConnectivityReceiverListener mConnectivityReceiverListener;

    /**
     * A receiver built this way has no listener, so onReceive ignores every broadcast.
     */
    public NetworkChangeReceiver( ) {

    }

    /**
     * Passing a null listener leaves the field null as well.
     */
    public NetworkChangeReceiver(ConnectivityReceiverListener listener) {
        if (listener != null) {
            mConnectivityReceiverListener = listener;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (mConnectivityReceiverListener != null) {
            mConnectivityReceiverListener.onNetworkConnectionChanged(AppUtils.isConnectingToInternet(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
