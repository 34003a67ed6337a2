/*
 * Gives the live room's room message callback an audio-room name.
 */
package com.zego.zegoaudioroom.callback;

import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;

public interface ZegoRoomMessageDelegate extends IZegoRoomMessageCallback {
}
