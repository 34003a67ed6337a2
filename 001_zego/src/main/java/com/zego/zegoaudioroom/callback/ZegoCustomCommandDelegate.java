/*
 * Gives the live room's custom command callback an audio-room name.
 */
package com.zego.zegoaudioroom.callback;

import com.zego.zegoliveroom.callback.im.IZegoCustomCommandCallback;

public interface ZegoCustomCommandDelegate extends IZegoCustomCommandCallback {
}
