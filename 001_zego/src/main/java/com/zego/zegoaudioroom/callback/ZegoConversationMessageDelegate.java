/*
 * Gives the live room's conversation message callback an audio-room name.
 */
package com.zego.zegoaudioroom.callback;

import com.zego.zegoliveroom.callback.im.IZegoConversationMessageCallback;

public interface ZegoConversationMessageDelegate extends IZegoConversationMessageCallback {
}
