package com.zego.zegoaudioroom;

import java.nio.ByteBuffer;

public interface ZegoAudioPrepareDelegate {

    ///外部音频处理回调：处理 inData 中采集的音频，结果写入 outData
    ///@param inData 采集的音频数据
    ///@param sampleCount 采样数
    ///@param bitDepth 位深
    ///@param sampleRate 采样率
    ///@param outData 处理后的音频数据
    ///
    void onAudioPrepared(ByteBuffer inData, int sampleCount, int bitDepth, int sampleRate, ByteBuffer outData);
}
