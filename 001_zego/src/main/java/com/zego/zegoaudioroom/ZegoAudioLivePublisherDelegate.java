package com.zego.zegoaudioroom;

import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.util.HashMap;

/**
 * onAuxCallback is the only method here that returns a value. The delegate must supply a
 * ZegoAuxData for the requested dataLength instead of just being notified.
 */
public interface ZegoAudioLivePublisherDelegate {

    ///推流状态回调
    ///@param errorCode 错误码 0:成功，其他:失败
    ///@param streamID 流ID
    ///@param info 自定义扩展信息
    ///
    void onPublishStateUpdate(int errorCode, String streamID, HashMap<String, Object> info);

    ///推流质量回调，每路推流质量回调
    ///@param streamID 流ID
    ///@param streamQuality 流质量参数
    /// 
    void onPublishQualityUpdate(String streamID, ZegoStreamQuality streamQuality);

    ///推流附带的辅助信息回调
    ///@param dataLength 辅助信息数据长度
    /// 
    ZegoAuxData onAuxCallback(int dataLength);
}
