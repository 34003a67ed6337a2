package com.zego.zegoaudioroom;

import com.zego.zegoliveroom.entity.ZegoAudioFrame;

public interface ZegoAudioPrepDelegate2 {

    ///外部音频处理回调
    ///@param inFrame 采集的音频帧
    ///@return 处理后的音频帧
    ///
    ZegoAudioFrame onAudioPrep(ZegoAudioFrame inFrame);
}
