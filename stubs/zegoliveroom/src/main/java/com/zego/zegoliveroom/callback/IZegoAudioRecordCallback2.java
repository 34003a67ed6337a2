package com.zego.zegoliveroom.callback;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public interface IZegoAudioRecordCallback2 {
    void onAudioRecordCallback(byte[] data, int sampleRate, int channels, int bitDepth, int type);
}
