package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.ZegoAVKitCommon;

/**
 * <p>Zego直播回调类型，用来接收开发者登录频道、推拉流成功、断开流的回调消息</p>
 * Zego live callback type，to receive the login callback and start/stop playing stream callback
 */
public interface ZegoLiveCallback_jni {
    /**
     * <p>登录频道时调用此方法通知登录状态</p>
     * Callback when login is completed.
     *
     * @param channel   是登录的频道名称  The channel which login in
     * @param errorCode 是登录频道的结果 The result of this operation, refer to the error code for detail
     */
    void onLoginChannel(String channel, int errorCode);

    /**
     * <p>推流成功后触发该回调通知用户</p>
     * Callback when start publish succed
     *
     * @param streamID   推流的流ID  The publish stream ID
     * @param channel    本次推流使用的渠道  Publish channel
     * @param streamInfo 流信息  Stream info
     * @param params     附加参数  Extra params
     */
    void onPublishSucc(String streamID, String channel, String streamInfo, String params);

    /**
     * <p>推流被停止时触发该回调通知用户</p>
     * Callback when publish stoped
     *
     * @param errorCode 错误码 The result of this operation, refer to the error code for detail
     * @param streamID  推流的流ID  The publish stream ID
     * @param channel   本次推流使用的渠道  Publish channel
     */
    void onPublishStop(int errorCode, String streamID, String channel);


    /**
     * <p>以streamID播放直播流成功时调用</p>
     * Callback when start play succed
     *
     * @param streamID 播放的流ID  The played stream ID
     * @param channel  播放的流使用的通道  Play the channel used by the stream
     */
    void onPlaySucc(String streamID, String channel);

    /**
     * <p>以streamID播放直播流断开时调用</p>
     * Callback when stop play
     *
     * @param errorCode 错误码   Refer to the error code for detail
     * @param streamID  播放的流ID  The played stream ID
     * @param channel   播放的流使用的通道 Play the channel used by the stream
     */
    void onPlayStop(int errorCode, String streamID, String channel);

    /**
     * <p>直播视频宽高变化时调用</p>
     * Callback when video size changed
     *
     * @param streamID 发生分辨率变更的码流ID
     * @param width    变化后的宽度
     * @param height   变化后的高度
     */
    void onVideoSizeChanged(String streamID, int width, int height);

    /**
     * <p>{@link ZegoLiveCallback_jni} 子回调方法 远端截屏回调</p>
     * Manual capture the remote screen callback
     *
     * @param bitmap 远端截屏 bitmap
     * @param index  ZegoRemoteViewIndex：第一路、第二路或第三路远端视频
     */
    void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex index);

    /**
     * <p>{@link ZegoLiveCallback_jni} 子回调方法 本地截屏回调</p>
     * Manual capture the local screen callback
     *
     * @param bitmap 本地截屏的bitmap
     */
    void onTakeLocalViewSnapshot(Bitmap bitmap);

    /**
     * <p>{@link ZegoLiveCallback_jni} 子回调方法 设置采集分辨率时的回调</p>
     * Callback when the capture video size is set
     *
     * @param width  采集的宽度
     * @param height 采集的高度
     */
    void onCaptureVideoSize(int width, int height);

}
