package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.ZegoAVKitCommon;

/**
 * This interface matches ZegoLiveCallback method for method; only the parameter names differ, so
 * keep the two in step.
 */
public interface ZegoLiveCallback_jni {
    
    /**
     * 登录频道的回调接口
     *
     * strChannel 频道名
     * isLoginSuccess 登录结果标志
     */
    void onLoginChannel(String strChannel, boolean isLoginSuccess);

    /**
     * 发布结果回调接口
     *
     * streamID 流id
     * strChannel 频道名
     * playUrl 播放地址
     */
    void onPublishSucc(String streamID, String strChannel, String playUrl);

    /**
     * 发布停止的回调接口
     *
     * reason 停止的原因
     * streamID 流id
     * strChannel 频道名
     */
    void onPublishStop(ZegoAVKitCommon.ZegoStreamStopFlag reason, String streamID, String strChannel);

    /**
     * 播放成功的回调接口
     *
     * streamID 流id
     * strChannel 频道名
     */
    void onPlaySucc(String streamID, String strChannel);

    /**
     * 播放停止的回调接口
     *
     * reason 停止的原因
     * streamID 流id
     * strChannel 频道名
     */
    void onPlayStop(ZegoAVKitCommon.ZegoStreamStopFlag reason, String streamID, String strChannel);

    /**
     * 播放视频尺寸变化回调接口
     *
     * streamID 流id
     * width 宽度
     * height 高度
     */

    void onVideoSizeChanged(String streamID, int width, int height);

    /**
     * 对远端画面截屏回调接口
     *
     * bitmap 截屏图片
     * viewindex 视频流
     */
    void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex viewindex);

    /**
     * 对本地预览画面截屏回调接口
     *
     * bitmap 截屏图片
     */
    void onTakeLocalViewSnapshot(Bitmap bitmap);
    
    /**
     * 采集的视频图像变更回调接口
     *
     * width 图像宽度
     * height 图像高度
     */
    void onCaptureVideoSize(int width, int height);
}
