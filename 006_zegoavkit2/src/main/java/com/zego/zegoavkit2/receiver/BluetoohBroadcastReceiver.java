/*
 * Turns Android bluetooth broadcasts into headset on and off calls on one listener, which is fixed
 * at construction. A headset connection change maps CONNECTED to on and DISCONNECTED to off, and
 * any other state, such as connecting, is ignored. The adapter turning off also counts as off. The
 * static check lets callers read the current state without waiting for a broadcast.
 */
package com.zego.zegoavkit2.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zego.zegoavkit2.listener.OnBluetoothHeadsetChangeListener;

public class BluetoohBroadcastReceiver extends BroadcastReceiver {

    /**
     * May be null, in which case onReceive does nothing.
     */
    private OnBluetoothHeadsetChangeListener mOnBluetoothHeadsetChangeListener;

    public BluetoohBroadcastReceiver(OnBluetoothHeadsetChangeListener listener) {
        super();
        mOnBluetoothHeadsetChangeListener = listener;
    }

    /**
     * A headset that connects turns bluetooth audio on; one that disconnects, or the adapter
     * turning off, turns it off.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (mOnBluetoothHeadsetChangeListener == null) {
            return;
        }
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            // The -1 default marks a missing extra and matches neither branch.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                mOnBluetoothHeadsetChangeListener.onBluetoothHeadsetOn();
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                mOnBluetoothHeadsetChangeListener.onBluetoothHeadsetOff();
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
            mOnBluetoothHeadsetChangeListener.onBluetoothHeadsetOff();
        }
    }

    /**
     * Asks the default adapter whether a headset is connected; false without bluetooth.
     */
    public static boolean isBlueToothHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null
                && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }
}
