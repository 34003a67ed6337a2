package com.zego.zegoavkit2;

/**
 * Audio that ZegoLiveCallback.onAuxCallback hands in to be mixed into the published stream:
 * 16-bit PCM.
 */
public class AuxData {
    public byte[] dataBuf;
    public int channelCount;
    public int sampleRate;
}
