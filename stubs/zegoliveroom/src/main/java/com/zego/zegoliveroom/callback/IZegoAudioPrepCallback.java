package com.zego.zegoliveroom.callback;

import java.nio.ByteBuffer;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public interface IZegoAudioPrepCallback {
    void onAudioPrep(ByteBuffer inData, int sampleCount, int bitDepth, int sampleRate, ByteBuffer outData);
}
