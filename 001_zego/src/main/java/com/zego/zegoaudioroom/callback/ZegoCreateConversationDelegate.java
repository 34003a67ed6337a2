/*
 * Gives the live room's conversation creation callback an audio-room name.
 */
package com.zego.zegoaudioroom.callback;

import com.zego.zegoliveroom.callback.im.IZegoCreateConversationCallback;

public interface ZegoCreateConversationDelegate extends IZegoCreateConversationCallback {
}
