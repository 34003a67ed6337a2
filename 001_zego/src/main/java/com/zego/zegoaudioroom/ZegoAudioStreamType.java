package com.zego.zegoaudioroom;

/**
 * Whether ZegoAudioRoomDelegate.onStreamUpdate reports a stream that joined or left the room.
 */
public enum ZegoAudioStreamType {
    ZEGO_AUDIO_STREAM_ADD,
    ZEGO_AUDIO_STREAM_DELETE
}
