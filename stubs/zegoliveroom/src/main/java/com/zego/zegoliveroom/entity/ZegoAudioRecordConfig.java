package com.zego.zegoliveroom.entity;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public final class ZegoAudioRecordConfig {
    /** ZegoConstants.AudioRecordMask bits */
    public int mask;
    public int sampleRate;
}
