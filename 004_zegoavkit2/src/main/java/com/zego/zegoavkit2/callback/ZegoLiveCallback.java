package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.ZegoAVKitCommon;

/**
 * Both interfaces declare the same nine methods, with the same parameter types in the same order.
 * Any change here needs the matching change in ZegoLiveCallback_jni. The login result comes as a
 * boolean, and onPublishSucc carries the play URL of the published stream.
 */
public interface ZegoLiveCallback {
    
    /**
     * 登录频道的回调接口
     *
     * @param channel 频道名
     * @param isLoginSuccess 登录结果标志
     */
    void onLoginChannel(String channel, boolean isLoginSuccess);

    /**
     * 发布结果回调接口
     *
     * @param streamID 流id
     * @param channel 频道名
     * @param playUrl 播放地址
     */
    void onPublishSucc(String streamID, String channel, String playUrl);

    /**
     * 发布停止的回调接口
     *
     * @param reason 停止的原因
     * @param streamID 流id
     * @param channel 频道名
     */
    void onPublishStop(ZegoAVKitCommon.ZegoStreamStopFlag reason, String streamID, String channel);

    /**
     * 播放成功的回调接口
     *
     * @param streamID 流id
     * @param channel 频道名
     */
    void onPlaySucc(String streamID, String channel);

    /**
     * 播放停止的回调接口
     *
     * @param reason 停止的原因
     * @param streamID 流id
     * @param channel 频道名
     */
    void onPlayStop(ZegoAVKitCommon.ZegoStreamStopFlag reason, String streamID, String channel);

    /**
     * 播放视频尺寸变化回调接口
     *
     * @param streamID 流id
     * @param width 宽度
     * @param height 高度
     */

    void onVideoSizeChanged(String streamID, int width, int height);

    /**
     * 对远端画面截屏回调接口
     *
     * @param bitmap 截屏图片
     * @param index 视频流
     */
    void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex index);

    /**
     * 对本地预览画面截屏回调接口
     *
     * @param bitmap 截屏图片
     */
    void onTakeLocalViewSnapshot(Bitmap bitmap);
    
    /**
     * 采集的视频图像变更回调接口
     *
     * @param width 图像宽度
     * @param height 图像高度
     */
    void onCaptureVideoSize(int width, int height);
}
