/*
 * Receives wired headset plug and unplug notices from WiredHeadsetChangeReceiver.
 */
package com.zego.zegoavkit2.listener;

public interface OnWiredHeadsetChangeListener {

    void onWiredHeadsetOn();

    void onWiredHeadsetOff();
}
