/*
 * Declares eleven callbacks, none with a default body, that report channel login, disconnect and
 * reconnect, publish and play start or stop, video size changes and snapshots of local or remote
 * views.
 */
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.ZegoAVKitCommon;

public interface ZegoLiveCallback {

    //登陆频道是否成功,flag==true表示成功，flag==false表示失败
    void onLoginChannel(boolean flag);

    void onDisconnected (int errorCode, String channel);

    void onReconnected (String channel);

    //推流成功
    void onPublishSucc(String streamID);

    /**
     * The stop callbacks receive a channel name and a ZegoStreamStopFlag, while the success
     * callbacks receive only a stream ID.
     */
    void onPublishStop(ZegoAVKitCommon.ZegoStreamStopFlag streamStopFlag, String channel);

    //拉流成功
    void onPlaySucc(String streamID);

    void onPlayStop(ZegoAVKitCommon.ZegoStreamStopFlag streamStopFlag, String channel);

    void onVideoSizeChanged(String streamID, int width, int height);

    /**
     * Unlike the local snapshot callback below, this one also receives a ZegoRemoteViewIndex
     * alongside the bitmap.
     */
    void onTakeRemoteViewSnapshot(Bitmap bmp, ZegoAVKitCommon.ZegoRemoteViewIndex index);

    void onTakeLocalViewSnapshot(Bitmap bmp);

    void onCaptureVideoSize(int captureWidth, int captureHeight);
}
