/*
 * Gives the live room's conversation info callback an audio-room name.
 */
package com.zego.zegoaudioroom.callback;

import com.zego.zegoliveroom.callback.im.IZegoGetConversationInfoCallback;

public interface ZegoGetConversationInfoDelegate extends IZegoGetConversationInfoCallback {
}
