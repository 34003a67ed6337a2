/*
 * Repeats every method signature of ZegoLiveCallback and adds two map-based callbacks, one for
 * play info updates and one for user counts, which is why java.util.Map is imported.
 */
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.util.Map;

public interface ZegoLiveCallback_jni {

    //登陆频道是否成功,flag==true表示成功，flag==false表示失败
    void onLoginChannel(boolean flag);

    void onDisconnected (int errorCode, String channel);

    void onReconnected (String channel);

    //推流成功
    void onPublishSucc(String streamID);

    void onPublishStop(ZegoAVKitCommon.ZegoStreamStopFlag streamStopFlag, String channel);

    /**
     * Both map keys and values are strings, and the map arrives together with a
     * ZegoStreamUpdateFlag value.
     */
    void onPlayInfoUpdate(Map<String, String> infoMap, ZegoAVKitCommon.ZegoStreamUpdateFlag updateFlag);

    /**
     * Counts come as boxed Integers keyed by string, so Map.get on an absent key returns null
     * rather than zero.
     */
    void onUserCountsUpdate(Map<String, Integer> counts);

    //拉流成功
    void onPlaySucc(String streamID);

    void onPlayStop(ZegoAVKitCommon.ZegoStreamStopFlag streamStopFlag, String channel);

    void onVideoSizeChanged(String streamID, int width, int height);

    void onTakeRemoteViewSnapshot(Bitmap bmp, ZegoAVKitCommon.ZegoRemoteViewIndex index);

    void onTakeLocalViewSnapshot(Bitmap bmp);

    /**
     * Only the parameter names differ from onCaptureVideoSize in ZegoLiveCallback, so one class
     * can implement both interfaces with a single method.
     */
    void onCaptureVideoSize(int width, int height);
}
