/*
 * Receives bluetooth headset on and off notices from BluetoohBroadcastReceiver.
 */
package com.zego.zegoavkit2.listener;

public interface OnBluetoothHeadsetChangeListener {

    void onBluetoothHeadsetOn();

    void onBluetoothHeadsetOff();
}
