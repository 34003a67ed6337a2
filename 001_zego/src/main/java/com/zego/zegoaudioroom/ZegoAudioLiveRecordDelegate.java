package com.zego.zegoaudioroom;

public interface ZegoAudioLiveRecordDelegate {

    ///音频录制数据回调
    ///@param audioData 音频数据
    ///@param sampleRate 采样率
    ///@param numberOfChannels 声道数
    ///@param bitDepth 位深
    ///@param type 音频类型, see ZegoConstants.AudioRecordMask
    ///
    void onAudioRecord(byte[] audioData, int sampleRate, int numberOfChannels, int bitDepth, int type);
}
