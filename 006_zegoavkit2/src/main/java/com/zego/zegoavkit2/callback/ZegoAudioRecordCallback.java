package com.zego.zegoavkit2.callback;

/**
 * Captured audio, 16-bit PCM unless bitDepth says otherwise. Called on the SDK's thread.
 */
public interface ZegoAudioRecordCallback {

    void onAudioRecordCallback(byte[] data, int sampleRate, int channelCount, int bitDepth);
}
