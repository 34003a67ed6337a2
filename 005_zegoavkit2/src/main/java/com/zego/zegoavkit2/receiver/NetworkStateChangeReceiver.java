/*
 * Forwards each broadcast it receives to the listener passed to its constructor, calling
 * onNetworkStateChange without reading the intent, so which events trigger it depends only on how
 * it is registered.
 */
package com.zego.zegoavkit2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zego.zegoavkit2.listener.OnNetworkStateChangeListener;

public class NetworkStateChangeReceiver extends BroadcastReceiver {

    private OnNetworkStateChangeListener mOnNetworkStateChangeListener;

    public NetworkStateChangeReceiver(OnNetworkStateChangeListener listener)
    {
        super();
        mOnNetworkStateChangeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener, broadcasts are silently ignored instead of throwing.
        if ((mOnNetworkStateChangeListener != null)){
            mOnNetworkStateChangeListener.onNetworkStateChange();
        }
    }
}
