/*
 * Turns headset plug broadcasts into on and off calls on a listener given at construction. Other
 * actions, a null listener or a missing state are ignored.
 */
package com.zego.zegoavkit2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zego.zegoavkit2.listener.OnWiredHeadsetChangeListener;

public class WiredHeadsetChangeReceiver extends BroadcastReceiver {

    /**
     * Null makes every broadcast a no-op.
     */
    private OnWiredHeadsetChangeListener mOnWiredHeadsetChangeListener;

    public WiredHeadsetChangeReceiver(OnWiredHeadsetChangeListener listener) {
        super();
        mOnWiredHeadsetChangeListener = listener;
    }

    /**
     * ACTION_HEADSET_PLUG carries the plug state: 1 plugged in, 0 unplugged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (mOnWiredHeadsetChangeListener == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        // The -1 default marks a missing extra, which calls neither method.
        int state = intent.getIntExtra("state", -1);
        if (state == 1) {
            mOnWiredHeadsetChangeListener.onWiredHeadsetOn();
        } else if (state == 0) {
            mOnWiredHeadsetChangeListener.onWiredHeadsetOff();
        }
    }
}
