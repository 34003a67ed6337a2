/*
 * Defines the base for the audio room class. Its static methods configure the underlying
 * ZegoLiveRoom engine process-wide by forwarding each call to the same-named static on
 * ZegoLiveRoom. Two of them, setUser and setBusinessType, also keep their value in static fields
 * that subclasses can read. The abstract instance methods list the operations a concrete room must
 * supply: room login, messaging, publishing, playing, recording and audio device control. Because
 * the class and its abstract methods are package-private, only classes in this package can extend
 * it or call those methods.
 */
package com.zego.zegoaudioroom;

import android.content.Context;

import com.zego.zegoaudioroom.callback.ZegoBigRoomMessageDelegate;
import com.zego.zegoaudioroom.callback.ZegoConversationMessageDelegate;
import com.zego.zegoaudioroom.callback.ZegoCreateConversationDelegate;
import com.zego.zegoaudioroom.callback.ZegoCustomCommandDelegate;
import com.zego.zegoaudioroom.callback.ZegoGetConversationInfoDelegate;
import com.zego.zegoaudioroom.callback.ZegoRoomMessageDelegate;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoUser;

abstract class AbstractAudioRoom {
    /**
     * Static, so every room instance shares one value; it stays null until setUser is first
     * called.
     */
    protected static String currentUserId;
    //业务类型，未设置时为 Integer.MIN_VALUE
    protected static int businessType = Integer.MIN_VALUE;

    //<editor-fold desc="类方法">

    ///获取音频即构SDK版本
    public static String version() {
        // Returns whatever ZegoLiveRoom.version() reports and adds nothing of its own.
        return ZegoLiveRoom.version();
    }

    /**
     * A thin pass-through like version(); any difference between the two strings comes from
     * ZegoLiveRoom.
     */
    public static String version2() {
        return ZegoLiveRoom.version2();
    }

    ///设置是否使用测试环境
    ///@param testEnv true:使用测试环境，false:使用正式环境
    ///
    public static void setUseTestEnv(boolean testEnv) {
        // Only forwards the flag, so a call affects the engine at whatever point ZegoLiveRoom
        // applies it.
        ZegoLiveRoom.setTestEnv(testEnv);
    }

    ///设置日志输出
    ///@param onVerbose true:则输出日志，false:则不输出日志
    ///
    public static void setVerbose(boolean onVerbose) {
        ZegoLiveRoom.setVerbose(onVerbose);
    }

    ///上传日志
    ///
    public static void uploadLog() {
        ZegoLiveRoom.uploadLog();
    }

    ///获取当前支持的最大拉流数
    public static int getMaxPlayChannelCount() {
        // The count comes straight from ZegoLiveRoom; nothing here caches it or enforces it
        // against play calls.
        return ZegoLiveRoom.getMaxPlayChannelCount();
    }

    ///是否启用外部音频处理
    ///@param enablePrep YES: 启用, NO: 禁用
    ///
    @Deprecated
    public static void enableAudioPrep(boolean enablePrep) {
        // Kept for older callers; enableAudioPrep2 below also passes a ZegoExtPrepSet config with
        // the flag.
        ZegoLiveRoom.enableAudioPrep(enablePrep);
    }

    ///是否启用外部音频处理
    ///@param enable true:启用 false:禁用
    ///
    public static void enableAudioPrep2(boolean enable, ZegoExtPrepSet config){
        ZegoLiveRoom.enableAudioPrep2(enable, config);
    }

    ///设置用户ID和用户名
    ///@param userID 用户ID
    ///@param userName 用户名
    ///
    public static boolean setUser(String userID, String userName) {
        // The id is stored before the engine call, so currentUserId holds the new id even when
        // ZegoLiveRoom.setUser returns false.
        currentUserId = userID;
        return ZegoLiveRoom.setUser(userID, userName);
    }

    ///设置业务类型
    ///@param businessType 业务类型
    ///
    public static void setBusinessType(int businessType) {
        // The class qualifier is needed because the parameter shadows the static field; a bare
        // assignment would change only the parameter, and the field would stay Integer.MIN_VALUE.
        AbstractAudioRoom.businessType  = businessType;
        ZegoLiveRoom.setBusinessType(businessType);
    }

    /**
     * 设置音频设备模式
     * @param scenario 音频设备模式
     */
    public static void setAudioDeviceMode(int scenario) {
        // The scenario int is passed through unchecked; any validation happens inside
        // ZegoLiveRoom.
        ZegoLiveRoom.setAudioDeviceMode(scenario);
    }

    //</editor-fold>

    abstract boolean initWithAppId(long appID, byte[] signKey, Context application);

    /**
     * The delegate setters below only register listeners; each subclass decides how and when it
     * invokes them.
     */
    abstract void setAudioRoomDelegate(ZegoAudioRoomDelegate audioRoomDelegate);

    /**
     * Returns a boolean and also takes a callback, so a caller can learn of failure both from the
     * return value and from the callback.
     */
    abstract boolean loginRoom(String roomID, ZegoLoginAudioRoomCallback callback);

    abstract boolean logoutRoom();

    abstract void setAudioLiveEventDelegate(ZegoAudioLiveEventDelegate audioLiveEventDelegate);

    abstract void setAudioDeviceEventDelegate(ZegoAudioDeviceEventDelegate audioDeviceEventDelegate);

    abstract void setAudioAVEngineDelegate(ZegoAudioAVEngineDelegate audioAVEngineDelegate);

    abstract void pauseAudioModule();

    abstract void resumeAudioModule();

    abstract void unInit();

    abstract boolean sendConversationMessage(int messageType, String conversationID, String content,
                                             ZegoConversationMessageDelegate callback);

    abstract boolean createConversation(String conversationName, ZegoUser[] userList,
                                        ZegoCreateConversationDelegate callback);

    abstract boolean getConversationInfo(String conversationID,
                                         ZegoGetConversationInfoDelegate callback);

    abstract boolean sendRoomMessage(int messageType, int messageCategory, int messagePriority,
                                     String content, ZegoRoomMessageDelegate callback);

    /**
     * Same as the four-argument overload but without a messagePriority; this declaration does not
     * say what priority applies.
     */
    abstract boolean sendRoomMessage(int messageType, int messageCategory, String content,
                                     ZegoRoomMessageDelegate callback);

    abstract boolean sendBigRoomMessage(int messageType, int messageCategory, String content,
                                        ZegoBigRoomMessageDelegate callback);

    /**
     * toUserList picks the recipients of the command, unlike sendRoomMessage, which is addressed
     * to the room as a whole.
     */
    abstract boolean sendCustomCommand(ZegoUser[] toUserList, String content,
                                       ZegoCustomCommandDelegate callback);

    abstract void setAudioPublisherDelegate(ZegoAudioLivePublisherDelegate audioPublisherDelegate);

    @Deprecated
    abstract void setAudioPrepareDelegate(ZegoAudioPrepareDelegate audioPrepareDelegate);

    abstract void setAudioPrepDelegate2(ZegoAudioPrepDelegate2 audioPrepDelegate2);

    abstract void setUserStateUpdate(boolean enable);

    /**
     * enableMic and enableMicDevice are separate entry points, and each returns its own boolean
     * result.
     */
    abstract boolean enableMic(boolean enable);

    abstract boolean enableMicDevice(boolean enable);

    abstract void enableAGC(boolean enable);

    abstract void enableAEC(boolean enable);

    abstract boolean enableLoopback(boolean enable);

    abstract void setLoopbackVolume(int volume);

    abstract void setCaptureVolume(int volume);

    abstract boolean enableAux(boolean enable);

    abstract boolean muteAux(boolean mute);

    abstract void setAuxVolume(int volume);

    abstract float getCaptureSoundLevel();

    abstract void setLatencyMode(int latencyMode);

    /**
     * Pairs with startPublish and stopPublish below, which give the caller explicit control over
     * publishing.
     */
    abstract void setManualPublish(boolean manualPublish);

    abstract boolean startPublish();

    abstract boolean stopPublish();

    abstract boolean enableNoiseSuppress(boolean enable);

    /**
     * pauseModule and resumeModule take an int module code, alongside the argument-free
     * pauseAudioModule and resumeAudioModule.
     */
    abstract void pauseModule(int module);

    abstract void resumeModule(int module);

    abstract void setAudioChannelCount(int channelCount);

    abstract boolean setAudioBitrate(int bitrate);

    abstract void enableDTX(boolean enable);

    abstract void setAudioPlayerDelegate(ZegoAudioLivePlayerDelegate audioPlayerCallback);

    abstract boolean enableSpeaker(boolean enable);

    abstract boolean setBuiltinSpeakerOn(boolean enable);

    /**
     * Sets one playback volume without a stream id; the two-argument overload targets a single
     * stream.
     */
    abstract void setPlayVolume(int volume);

    /**
     * Unlike the one-argument form, this overload sets the volume of one stream, by its id, and
     * returns a boolean result.
     */
    abstract boolean setPlayVolume(int volume, String streamID);

    abstract float getSoundLevelOfStream(String streamID);

    @Deprecated
    abstract boolean enableSelectedAudioRecord(int mask, int sampleRate);

    abstract boolean enableSelectedAudioRecord(ZegoAudioRecordConfig recordConfig);

    abstract void setAudioRecordDelegate(ZegoAudioLiveRecordDelegate audioRecordDelegate);

    abstract boolean restartPublishStream();

    abstract boolean restartPlayStream(String streamID);

    abstract void enableAECWhenHeadsetDetected(boolean enable);

    /**
     * Exposes the underlying ZegoLiveRoom so callers can reach engine features not wrapped here.
     */
    abstract ZegoLiveRoom getLiveRoomInstance();
}
