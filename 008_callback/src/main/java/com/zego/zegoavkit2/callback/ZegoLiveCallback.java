package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.ZegoAVKitCommon;

/**
 * Zego直播回调类型，用来接收开发者登录频道、推拉流成功、断开流的回调消息
 */
public interface ZegoLiveCallback {
    /**
     * 登录频道时调用此方法通知登录状态
     *
     * @param channel 请求登录的频道ID
     * @param state   登录频道的结果
     */
    void onLoginChannel(String channel, int state);

    /**
     * 推流成功后触发该回调通知用户
     *
     * @param channel 本次推流使用的渠道
     */
    void onPublishSucc(String streamID, String channel, String streamInfo, String extra);

    /**
     * 推流被停止时触发该回调通知用户
     *
     * @param state 错误码
     */
    void onPublishStop(int state, String streamID, String channel);


    /**
     * 以streamID播放直播流成功时调用
     *
     * @param channel 播放的流使用的通道
     */
    void onPlaySucc(String streamID, String channel);

    /**
     * 以streamID播放直播流断开时调用
     *
     * @param state 错误码
     */
    void onPlayStop(int state, String streamID, String channel);

    /**
     * 直播视频宽高变化时调用
     *
     * @param width  视频宽
     * @param height 视频高
     */
    void onVideoSizeChanged(String streamID, int width, int height);

    /**
     * Manual capture the remote screen callback
     *
     * @param bitmap Capture remote screen bitmap
     * @param index  Video frame corresponding view idx
     */
    void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex index);

    /**
     * C++层调用的，一般开发者忽略
     * <p>Manual capture the local screen callback</p>
     *
     * @param bitmap Capture local screen bitmap
     */
    void onTakeLocalViewSnapshot(Bitmap bitmap);

    /**
     * C++层调用的，一般开发者忽略
     *
     * @param width  采集的宽
     * @param height 采集的高
     */
    void onCaptureVideoSize(int width, int height);
}
