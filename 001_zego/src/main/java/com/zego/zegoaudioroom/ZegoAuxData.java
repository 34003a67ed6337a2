package com.zego.zegoaudioroom;

/**
 * Audio that ZegoAudioLivePublisherDelegate.onAuxCallback hands in to be mixed into the published
 * stream: 16-bit PCM.
 */
public class ZegoAuxData {
    public byte[] dataBuf;
    public int channelCount;
    public int sampleRate;
}
