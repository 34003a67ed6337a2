/*
 * Notice with no details; NetworkStateChangeReceiver calls it on each broadcast.
 */
package com.zego.zegoavkit2.listener;

public interface OnNetworkStateChangeListener {

    void onNetworkStateChange();
}
