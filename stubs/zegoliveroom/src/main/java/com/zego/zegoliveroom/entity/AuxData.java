package com.zego.zegoliveroom.entity;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public final class AuxData {
    /** 16-bit PCM to mix into the published audio */
    public byte[] dataBuf;
    public int channelCount;
    public int sampleRate;
}
