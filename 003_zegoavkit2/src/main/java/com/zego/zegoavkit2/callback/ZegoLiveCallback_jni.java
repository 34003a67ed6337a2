package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.util.Map;

/**
 * SDK 回调接口（与 native 交互，所有参数不可改动）
 */
public interface ZegoLiveCallback_jni {

    /**
     * 登录频道回调
     * @param connected 登录结果
     */
    void onLoginChannel(boolean connected);

    /**
     * 与后台断开连接
     * @param errorCode 回调中的错误码
     * @param roomId 频道ID
     */
    void onDisconnected(int errorCode, String roomId);

   /**
     * 重新连接了回调
     * @param roomId 频道ID
     */
    void onReconnected(String roomId);

    /**
     * 推流成功回调
     */
    void onPublishSucc(String result);

    /**
     * 推流停止
     * @param flag 推流停止的标识
     * @param msg 错误信息
     */
    void onPublishStop(ZegoAVKitCommon.ZegoStreamStopFlag flag, String msg);

    /**
     * Exists only on the native-facing interface, not on ZegoLiveCallback. The param keys are not
     * defined here, and flag gives the kind of stream update.
     */
    void onPlayInfoUpdate(Map<String, String> params, ZegoAVKitCommon.ZegoStreamUpdateFlag flag);

    /**
     * Also native-only. Counts arrive boxed as Integer, keyed by string.
     */
    void onUserCountsUpdate(Map<String, Integer> mapUserCounts);

    /**
     * 播放成功回调
     */
    void onPlaySucc(String result);

    /**
     * 远程流，用于回调流停止的原因
     * @param flag 播放停止的标识
     * @param msg 表示出错的信息
     */
    void onPlayStop(ZegoAVKitCommon.ZegoStreamStopFlag flag,String msg);

    /**
     * 远程视频view分辨率回调
     * @param width 表示指定视频窗口的宽（像素）
     * @param height 表示指定视频窗口的高（像素）
     */
    void onVideoSizeChanged(String eventType, int width, int height);

    void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex);

    void onTakeLocalViewSnapshot(Bitmap bitmap);
}
