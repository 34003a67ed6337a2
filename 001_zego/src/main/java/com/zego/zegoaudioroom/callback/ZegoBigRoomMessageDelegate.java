/*
 * Gives the live room's big-room message callback an audio-room name.
 */
package com.zego.zegoaudioroom.callback;

import com.zego.zegoliveroom.callback.im.IZegoBigRoomMessageCallback;

public interface ZegoBigRoomMessageDelegate extends IZegoBigRoomMessageCallback {
}
