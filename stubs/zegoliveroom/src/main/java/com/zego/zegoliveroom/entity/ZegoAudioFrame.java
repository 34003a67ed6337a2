package com.zego.zegoliveroom.entity;

import java.nio.ByteBuffer;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public final class ZegoAudioFrame {
    /** 16-bit PCM, from position 0 to the limit */
    public ByteBuffer buffer;
    public int samples;
    public int channels;
    public int sampleRate;
}
