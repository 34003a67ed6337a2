/*
 * Wraps a ZegoLiveRoom engine as an audio-only room: after login it plays the streams the room
 * reports and, unless manual publishing is set, publishes the local user's own stream.
 * initWithAppId creates the engine and registers the inner DelegateImpl for every callback group.
 * DelegateImpl keeps the shared state (playStreamSet, failedPlayStreamSet, publishStreamId,
 * currentPublishStateCode, isLoginRoom) in step with engine events and forwards them to whichever
 * app delegates are set. The expected order is initWithAppId, then the delegate setters and
 * setManualPublish, then loginRoom, with logoutRoom and unInit to tear down. startPublish and the
 * restart methods refuse to run unless logged in, and most other public methods pass straight
 * through to the engine.
 */
package com.zego.zegoaudioroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zego.zegoaudioroom.callback.ZegoBigRoomMessageDelegate;
import com.zego.zegoaudioroom.callback.ZegoConversationMessageDelegate;
import com.zego.zegoaudioroom.callback.ZegoCreateConversationDelegate;
import com.zego.zegoaudioroom.callback.ZegoCustomCommandDelegate;
import com.zego.zegoaudioroom.callback.ZegoGetConversationInfoDelegate;
import com.zego.zegoaudioroom.callback.ZegoRoomMessageDelegate;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAVEngineCallback;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Extends AbstractAudioRoom and uses its inherited businessType and currentUserId fields.
 */
public class ZegoAudioRoom extends AbstractAudioRoom {

    /**
     * Reported to the login callback in place of 0 when loginRoom refuses a room because it
     * already holds too many streams.
     */
    public static int ERROR_OUT_OF_MAX_PLAY_CHANNEL_COUNT = 0x10000001;

    /**
     * One object registered for every engine callback group in initWithAppId, and set to null by
     * unInit.
     */
    private DelegateImpl delegateImpl;

    private ZegoLiveRoom mZegoLiveRoom;
    /**
     * Bound to the main looper, so posted runnables deliver login results and asynchronous
     * stream-add notices on the UI thread.
     */
    private Handler mUIHandler;

    private ZegoAudioRoomDelegate mAudioRoomDelegate;
    private ZegoAudioLiveEventDelegate mAudioLiveEventDelegate;
    private ZegoAudioDeviceEventDelegate mAudioDeviceEventDelegate;
    private ZegoAudioLivePublisherDelegate mAudioLivePublisherDelegate;
    private ZegoAudioLivePlayerDelegate mAudioLivePlayerDelegate;
    private ZegoAudioLiveRecordDelegate mAudioLiveRecordDelegate;
    private ZegoAudioPrepareDelegate mAudioLivePrepareDelegate;
    private ZegoAudioPrepDelegate2 mAudioLivePrepDelegate2;
    private ZegoAudioAVEngineDelegate mAudioAVEngineDelegate;

    // 是否手动管理推流
    private boolean manualPublish = false;

    // 是否登陆房间
    private boolean isLoginRoom = false;

    // 正在推流的直播id
    private String publishStreamId;

    // 正在拉流的直播id
    private HashMap<String, ZegoAudioStream> playStreamSet;

    // 正在登陆的房间id
    private String roomId;
    // 当前推流状态Code
    private int currentPublishStateCode = -1;

    // 拉流失败的流id
    private HashMap<String, Boolean> failedPlayStreamSet;

    /**
     * Only creates the engine wrapper and the empty stream maps; the engine is not usable until
     * initWithAppId succeeds.
     */
    public ZegoAudioRoom() {
        mUIHandler = new Handler(Looper.getMainLooper());
        mZegoLiveRoom = new ZegoLiveRoom();
        playStreamSet = new HashMap<>();
        failedPlayStreamSet = new HashMap<>();
    }

    @Override
    public boolean initWithAppId(long appId, byte[] appSignature, Context context) {

        // Integer.MIN_VALUE serves as the unset marker for the inherited businessType, and unInit
        // restores it, so the default type 2 is applied only when no other type was chosen before
        // init.
        if (businessType == Integer.MIN_VALUE) {
            ZegoLiveRoom.setBusinessType(2);
        }

        // Callbacks are registered only when init succeeds; on failure the method returns false
        // and no DelegateImpl exists.
        boolean inited = mZegoLiveRoom.initSDK(appId, appSignature, context);

        if (inited) {
            // DelegateImpl reads the outer delegate fields at event time, so app delegates set
            // before or after init both take effect.
            delegateImpl = new DelegateImpl();
            mZegoLiveRoom.setZegoRoomCallback(delegateImpl);
            mZegoLiveRoom.setZegoLiveEventCallback(delegateImpl);
            mZegoLiveRoom.setZegoDeviceEventCallback(delegateImpl);
            mZegoLiveRoom.setZegoLivePlayerCallback(delegateImpl);
            mZegoLiveRoom.setZegoLivePublisherCallback(delegateImpl);
            mZegoLiveRoom.setZegoAudioRecordCallback(delegateImpl);
            mZegoLiveRoom.setZegoAudioPrepCallback(delegateImpl);
            mZegoLiveRoom.setZegoAudioPrepCallback2(delegateImpl);
            mZegoLiveRoom.setZegoAVEngineCallback(delegateImpl);
            // 会在IZegoIMCallback中回调，实现IZegoIMCallback接口并实现其中方法
            mZegoLiveRoom.setZegoIMCallback(delegateImpl);
        }

        return inited;
    }

    @Override
    @Deprecated
    public void setAudioPrepareDelegate(ZegoAudioPrepareDelegate delegate) {
        mAudioLivePrepareDelegate = delegate;
    }

    @Override
    public void setAudioPrepDelegate2(ZegoAudioPrepDelegate2 delegate){
        mAudioLivePrepDelegate2 = delegate;
    }

    @Override
    public void setAudioRoomDelegate(ZegoAudioRoomDelegate delegate) {
        mAudioRoomDelegate = delegate;
    }

    @Override
    public boolean loginRoom(String roomId, final ZegoLoginAudioRoomCallback callback) {
        // Null or empty room ids are rejected before any state changes, so roomId keeps its
        // previous value.
        if (TextUtils.isEmpty(roomId)) {
            mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] roomId is empty, return.");
            return false;
        }
        // Stored before the login result arrives, because DelegateImpl filters kick-out,
        // disconnect and stream events by this id.
        this.roomId = roomId;

        boolean ret = mZegoLiveRoom.loginRoom(roomId, 2, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamInfos) {
                if (errorCode == 0) {
                    // This check runs only in automatic mode, where a successful login is followed
                    // by publishing. A room whose stream count reaches the maximum is refused:
                    // with a maximum of 4 and 4 existing streams, the engine logs out and the
                    // caller gets ERROR_OUT_OF_MAX_PLAY_CHANNEL_COUNT instead of 0.
                    int maxPlayStream = ZegoLiveRoom.getMaxPlayChannelCount();
                    if (!manualPublish && streamInfos != null && streamInfos.length >= maxPlayStream) {
                        mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] out of max channel count.");
                        mZegoLiveRoom.logoutRoom();
                        errorCode = ERROR_OUT_OF_MAX_PLAY_CHANNEL_COUNT;
                    }
                }

                // The app callback is posted to the main thread with a copy of the possibly
                // rewritten code, so it may run after publishing and playing below have already
                // started.
                if (callback != null) {
                    final int _errorCode = errorCode;
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoginCompletion(_errorCode);
                        }
                    });
                }

                // A rewritten error code skips this block, so isLoginRoom stays false and nothing
                // is published or played.
                if (errorCode == 0) {
                    isLoginRoom = true;
                    if (!manualPublish) {
                        _startPublish();
                    }
                }

                // 登陆成功，拉流
                if (errorCode == 0 && streamInfos != null) {
                    // Passing true makes the onStreamUpdate notices for the initial streams go
                    // through the main-thread handler, like the login callback.
                    playStream(streamInfos, true);
                }

            }
        });

        return ret;
    }

    /**
     * Each stream is stopped before playStreamSet is cleared, because that map is the only record
     * of what is playing. The failure map, publish state code and login flag are then reset so a
     * later login starts fresh, and the engine's logout result is returned.
     */
    @Override
    public boolean logoutRoom() {
        // 停止推流
        _stopPublish();

        // 停止拉流
        for (String streamId: playStreamSet.keySet()) {
            mZegoLiveRoom.stopPlayingStream(streamId);
        }
        // 清空拉流列表——playStreamSet
        playStreamSet.clear();

        // 清空 拉流失败时 记录拉流id 的列表
        failedPlayStreamSet.clear();

        // 清空 推流状态Code
        currentPublishStateCode = -1;

        // 设置 未登陆房间
        isLoginRoom = false;

        // 登出房间
        return mZegoLiveRoom.logoutRoom();
    }

    @Override
    public void setAudioLiveEventDelegate(ZegoAudioLiveEventDelegate delegate) {
        mAudioLiveEventDelegate = delegate;
    }

    @Override
    public void setAudioDeviceEventDelegate(ZegoAudioDeviceEventDelegate delegate) {
        mAudioDeviceEventDelegate = delegate;
    }

    @Override
    public void setAudioAVEngineDelegate(ZegoAudioAVEngineDelegate delegate) {
        mAudioAVEngineDelegate = delegate;
    }

    @Override
    public void pauseAudioModule() {
        // Uses the fixed module value 12, and resumeAudioModule passes the same value, so the two
        // calls act on the same module.
        mZegoLiveRoom.pauseModule(12);
    }

    @Override
    public void resumeAudioModule() {
        mZegoLiveRoom.resumeModule(12);
    }

    @Override
    public void unInit() {
        // Resetting manualPublish and businessType means the next initWithAppId applies business
        // type 2 again and the next login publishes automatically. The listed delegates are
        // dropped before the engine is shut down.
        manualPublish = false;
        businessType = Integer.MIN_VALUE;
        mAudioRoomDelegate = null;
        mAudioLiveEventDelegate = null;
        mAudioDeviceEventDelegate = null;
        mAudioLivePublisherDelegate = null;
        mAudioLivePlayerDelegate = null;
        mAudioLiveRecordDelegate = null;
        mAudioLivePrepareDelegate = null;
        mAudioLivePrepDelegate2 = null;

        mZegoLiveRoom.unInitSDK();
        delegateImpl = null;
    }

    @Override
    public void setAudioPublisherDelegate(ZegoAudioLivePublisherDelegate delegate) {
        mAudioLivePublisherDelegate = delegate;
    }

    @Override
    public void setUserStateUpdate(boolean userStateUpdate) {
        // The first config argument is always passed as true; only the user-state flag comes from
        // the caller.
        mZegoLiveRoom.setRoomConfig(true, userStateUpdate);
    }

    @Override
    public boolean enableMic(boolean enable) {
        return mZegoLiveRoom.enableMic(enable);
    }

    @Override
    public boolean enableMicDevice(boolean enable) {
        return mZegoLiveRoom.enableMicDevice(enable);
    }

    @Override
    public void enableAGC(boolean bEnable) {
        mZegoLiveRoom.enableAGC(bEnable);
    }

    @Override
    public void enableAEC(boolean bEnable) {
        mZegoLiveRoom.enableAEC(bEnable);
    }

    @Override
    public boolean enableLoopback(boolean bEnable) {
        return mZegoLiveRoom.enableLoopback(bEnable);
    }

    @Override
    public void setLoopbackVolume(int volume) {
        mZegoLiveRoom.setLoopbackVolume(volume);
    }

    @Override
    public void setCaptureVolume(int volume) {
        mZegoLiveRoom.setCaptureVolume(volume);
    }

    @Override
    public boolean enableAux(boolean enable) {
        return mZegoLiveRoom.enableAux(enable);
    }

    @Override
    public boolean muteAux(boolean enable) {
        return mZegoLiveRoom.muteAux(enable);
    }

    @Override
    public void setAuxVolume(int volume) {
        mZegoLiveRoom.setAuxVolume(volume);
    }

    @Override
    public float getCaptureSoundLevel() {
        return mZegoLiveRoom.getCaptureSoundLevel();
    }

    @Override
    public void setLatencyMode(int mode) {
        mZegoLiveRoom.setLatencyMode(mode);
    }

    @Override
    public void setManualPublish(boolean manual) {
        // Read by loginRoom's completion handler to decide on automatic publishing and the
        // channel-count check, and required to be true by startPublish and stopPublish.
        mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] setManualPublish manual: %b", manual);
        manualPublish = manual;
    }

    @Override
    public boolean startPublish() {
        // Checks run in this order: logged in, manual mode on, not already publishing
        // (publishStreamId set), and fewer played streams than the engine maximum. For example,
        // with a maximum of 4 and 4 streams playing, it returns false.
        if (!isLoginRoom) {
            mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] doesn't login room, can't publish stream");
            return false;
        }

        if (!manualPublish) {
            mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] manual publish is false, can't publish stream");
            return false;
        }

        if (publishStreamId != null) {
            mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] is already publish, can't publish stream");
            return false;
        }

        int maxPlayStream = ZegoLiveRoom.getMaxPlayChannelCount();
        if (playStreamSet.size() >= maxPlayStream) {
            mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] out of max channel count, can't publish stream");
            return false;
        }

        return _startPublish();
    }

    @Override
    public boolean stopPublish() {
        // Only manual mode may stop a publish here; in automatic mode, logoutRoom ends the publish
        // instead.
        if (!manualPublish) {
            mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] manual publish is false, can't stop publish stream");
            return false;
        }

        // publishStreamId doubles as the publishing flag, so null means there is nothing to stop.
        if (publishStreamId == null) {
            mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] streamId is is null, can't stop publish stream");
            return false;
        }

        return _stopPublish();
    }

    @Override
    public boolean enableNoiseSuppress(boolean bEnable) {
        return mZegoLiveRoom.enableNoiseSuppress(bEnable);
    }

    @Override
    public void pauseModule(int module) {
        mZegoLiveRoom.pauseModule(module);
    }

    @Override
    public void resumeModule(int module) {
        mZegoLiveRoom.resumeModule(module);
    }

    @Override
    public void setAudioChannelCount(int channelCount) {
        mZegoLiveRoom.setAudioChannelCount(channelCount);
    }

    @Override
    public boolean sendConversationMessage(int messageType, String conversationId, String content, ZegoConversationMessageDelegate callback) {
        return mZegoLiveRoom.sendConversationMessage(messageType, conversationId, content, callback);
    }

    @Override
    public boolean createConversation(String conversationName, ZegoUser[] listMembers, ZegoCreateConversationDelegate callback) {
        return mZegoLiveRoom.createConversation(conversationName, listMembers, callback);
    }

    @Override
    public boolean getConversationInfo(String conversationID, ZegoGetConversationInfoDelegate callback) {
        return mZegoLiveRoom.getConversationInfo(conversationID, callback);
    }

    @Override
    public boolean sendRoomMessage(int messageType, int messageCategory, int messagePriority, String content, ZegoRoomMessageDelegate callback) {
        return mZegoLiveRoom.sendRoomMessage(messageType, messageCategory, messagePriority, content, callback);
    }

    @Override
    public boolean sendRoomMessage(int messageType, int messageCategory, String content, ZegoRoomMessageDelegate callback) {
        return mZegoLiveRoom.sendRoomMessage(messageType, messageCategory, content, callback);
    }


    @Override
    public boolean sendBigRoomMessage(int messageType, int messageCategory, String content, ZegoBigRoomMessageDelegate callback) {
        return mZegoLiveRoom.sendBigRoomMessage(messageType, messageCategory, content, callback);
    }

    @Override
    public boolean sendCustomCommand(ZegoUser[] listMember, String content, ZegoCustomCommandDelegate callback) {
        return mZegoLiveRoom.sendCustomCommand(listMember, content, callback);
    }

    /**
     * Builds the stream id from currentUserId and the current time in whole seconds. For example,
     * user u1 at second 1234 gives s-u1-1234 with title publish-s-u1-1234, and two publishes in
     * the same second would reuse an id. The id is stored before publishing starts so the
     * publisher callbacks for it pass the filter in onPublishStateUpdate.
     */
    private boolean _startPublish() {
        long startPublishTime = System.currentTimeMillis() / 1000;
        // 1. 生成推流的直播ID
        publishStreamId = String.format("s-%s-%d", currentUserId, startPublishTime);
        String title = String.format("publish-%s", publishStreamId);

        //2、关闭摄像头
        mZegoLiveRoom.enableCamera(false);

        //3.开始推流
        return mZegoLiveRoom.startPublishing(publishStreamId, title, 0);
    }

    /**
     * Clears the id before asking the engine to stop, so publisher callbacks for the old stream
     * are ignored from then on. Returns false without calling the engine when nothing is
     * publishing.
     */
    private boolean _stopPublish() {
        if (publishStreamId!= null) {
            publishStreamId = null;
            return mZegoLiveRoom.stopPublishing();
        }
        return false;
    }

    /**
     * Plays each stream not yet in playStreamSet and announces it as ZEGO_AUDIO_STREAM_ADD. With
     * async true each notice is posted to the main thread; with false the delegate is called on
     * the current thread, as onStreamAdd does for engine stream events.
     */
    private void playStream(ZegoStreamInfo[] streams, boolean async) {
        for (ZegoStreamInfo streamInfo : streams) {
            // 使用playStreamSet（其中保留着已加入的streamId）判断，避免重复拉流
            String streamId = streamInfo.streamID;

            // Duplicates in the input or streams already playing are skipped, so each stream id is
            // started and announced once.
            if (playStreamSet.containsKey(streamId)) {
                mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] streamId exists, no need to play.");
                continue;
            }

            final ZegoAudioStream audioStream = getAudioStream(streamInfo);

            // Recorded before playing starts so that player callbacks for this id pass the
            // playStreamSet filter in DelegateImpl.
            playStreamSet.put(streamId, audioStream);
            // 拉流播放
            mZegoLiveRoom.startPlayingStream(streamId, null);

            if (mAudioRoomDelegate != null) {
                if (async) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checked inside the runnable because the delegate may be cleared,
                            // for example by unInit, before the post runs.
                            if (mAudioRoomDelegate != null) {
                                mAudioRoomDelegate.onStreamUpdate(ZegoAudioStreamType.ZEGO_AUDIO_STREAM_ADD, audioStream);
                            }
                        }
                    });

                } else {
                    mAudioRoomDelegate.onStreamUpdate(ZegoAudioStreamType.ZEGO_AUDIO_STREAM_ADD, audioStream);
                }
            }
        }
    }

    /**
     * Copies the four identifying fields into a new wrapper on each call, so add and delete
     * notices for one stream carry different objects.
     */
    private ZegoAudioStream getAudioStream(ZegoStreamInfo streamInfo) {
            return new ZegoAudioStream(streamInfo.streamID, streamInfo.userID, streamInfo.userName, streamInfo.extraInfo);
    }

    @Override
    public void setAudioPlayerDelegate(ZegoAudioLivePlayerDelegate delegate) {
        mAudioLivePlayerDelegate = delegate;
    }

    @Override
    public boolean enableSpeaker(boolean enable) {
        return mZegoLiveRoom.enableSpeaker(enable);
    }

    @Override
    public boolean setBuiltinSpeakerOn(boolean enable) {
        return mZegoLiveRoom.setBuiltInSpeakerOn(enable);
    }

    @Override
    public void setPlayVolume(int volume) {
        mZegoLiveRoom.setPlayVolume(volume);
    }

    @Override
    public boolean setPlayVolume(int volume, String streamId) {
        return mZegoLiveRoom.setPlayVolume(volume, streamId);
    }

    @Override
    public float getSoundLevelOfStream(String streamId) {
        return mZegoLiveRoom.getSoundLevelOfStream(streamId);
    }

    @Deprecated
    @Override
    public boolean enableSelectedAudioRecord(int mask, int sampleRate) {
        return mZegoLiveRoom.enableSelectedAudioRecord(mask, sampleRate);
    }

    @Override
    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        return mZegoLiveRoom.enableSelectedAudioRecord(config);
    }

    @Override
    public void setAudioRecordDelegate(ZegoAudioLiveRecordDelegate delegate) {
        mAudioLiveRecordDelegate = delegate;
    }

    @Override
    public void enableDTX(boolean enable) {
        mZegoLiveRoom.enableDTX(enable);
    }

    @Override
    public boolean setAudioBitrate(int bitrate) {
        return mZegoLiveRoom.setAudioBitrate(bitrate);
    }

    @Override
    public boolean restartPublishStream() {
        // Allowed while logged in when the last publish state code is not in the blocked list (the
        // initial -1 passes) and the played streams are under the maximum. Unlike startPublish, it
        // does not look at manual mode or at publishStreamId.
        if (!isLoginRoom) {
            mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] doesn't login room, can't restartPublishStream");
            return false;
        }

        if (!isAllowedRestartPublish(currentPublishStateCode)) {
            mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] has publish, can't restartPublishStream currentPublishStateCode: %d", currentPublishStateCode);
            return false;
        }

        int maxPlayStream = ZegoLiveRoom.getMaxPlayChannelCount();
        if (playStreamSet.size() >= maxPlayStream) {
            mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] out of max channel count, can't restartPublishStream");
            return false;
        }

        mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] restartPublishStream : %s", publishStreamId);

        // The engine is stopped directly rather than through _stopPublish, and _startPublish then
        // creates a new id, so the stream id changes on each restart and late callbacks for the
        // old id are filtered out.
        mZegoLiveRoom.stopPublishing();

        return _startPublish();
    }

    @Override
    public boolean restartPlayStream(String streamId) {
        // Only streams recorded as failed by onPlayStateUpdate can be restarted. The record is not
        // removed here but by the next state update that reports 0 or a non-restartable code.
        if (!isLoginRoom) {
            mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] doesn't login room, can't restartPlayStream: %s", streamId);
            return false;
        }

        if (!isStreamPlayFailed(streamId)) {
            mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] streamId : %s not in failedPlayStreamSet, can't restartPlayStream", streamId);
            return false;
        }

        mZegoLiveRoom._logPrint("[zegoaudioroom_sdk] restartPlayStream : %s", streamId);
        return mZegoLiveRoom.startPlayingStream(streamId, null);
    }

    @Override
    public void enableAECWhenHeadsetDetected(boolean enable) {
        mZegoLiveRoom.enableAECWhenHeadsetDetected(enable);
    }

    @Override
    public ZegoLiveRoom getLiveRoomInstance() {
        return mZegoLiveRoom;
    }

    /**
     * Returns false for an empty id, an empty failure map, or an id that is not in the map; only
     * key presence matters, since the stored values are always true.
     */
    private boolean isStreamPlayFailed(String streamId) {
        if (TextUtils.isEmpty(streamId) || failedPlayStreamSet.size() == 0 || !failedPlayStreamSet.containsKey(streamId)) {
            return false;
        }
        return true;
    }

    /**
     * 更新流的额外信息
     *
     * @param streamExtraInfo 流的额外信息，为空时按空字符串处理
     * @return ZegoLiveRoom 更新流额外信息的结果
     */
    public boolean updateStreamExtraInfo(String streamExtraInfo) {
        if (TextUtils.isEmpty(streamExtraInfo))
            streamExtraInfo = "";
        return mZegoLiveRoom.updateStreamExtraInfo(streamExtraInfo);
    }

    /**
     * Publish state codes in this list block restartPublishStream; every other code, including -1
     * from before any update, permits it.
     */
    private boolean isAllowedRestartPublish(int stateCode) {

        if (stateCode == 0
                || stateCode == 1
                || stateCode == 9
                || stateCode == 66547
                || stateCode == 131073
                ) {
            return false;
        }
        return true;
    }

    /**
     * Play state codes in this list are treated as not restartable, so onPlayStateUpdate clears
     * the failure record for them just as for 0, and any other code marks the stream as failed.
     */
    private boolean isAllowedRestartPlay(int stateCode) {
        if (stateCode == 1
                || stateCode == 3
                || stateCode == 9
                || stateCode == 197612
                || stateCode == 197619
                || stateCode == 262145
                ) {
            return false;
        }
        return true;
    }
    /**
     * Single adapter for all engine callback interfaces. It filters events by the current room,
     * the publish stream id or playStreamSet, updates the shared outer state, and then forwards to
     * the matching app delegate if one is set.
     */
    private class DelegateImpl implements IZegoRoomCallback,
            IZegoLivePublisherCallback,
            IZegoLivePlayerCallback,
            IZegoLiveEventCallback,
            IZegoDeviceEventCallback,
            IZegoAudioRecordCallback2,
            IZegoAudioPrepCallback,
            IZegoAudioPrepCallback2,
            IZegoAVEngineCallback, IZegoIMCallback {
        @Override
        public void onKickOut(int reason, String _roomId) {
            // Events for another room id are dropped, so the delegate receives the stored roomId,
            // which equals the reported one at this point.
            if (!TextUtils.equals(_roomId, roomId)) {
                return;
            }

            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onKickOut(reason, roomId);
            }
        }

        @Override
        public void onDisconnect(int state, String _roomId) {
            // Resets playing and login state without calling stopPlayingStream and then notifies
            // the delegate; currentPublishStateCode keeps its last value.
            if (!TextUtils.equals(_roomId, roomId)) {
                return;
            }

            // 清空拉流列表——playStreamSet
            playStreamSet.clear();

            // 清空 拉流失败时 记录拉流id 的列表
            failedPlayStreamSet.clear();

            // 设置 未登陆房间
            isLoginRoom = false;
            // The stream ended with the connection, so the next login may publish again.
            publishStreamId = null;

            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onDisconnect(state, roomId);
            }
        }


        /**
         * Reconnect and temporary-break events are received but not forwarded to any delegate.
         */
        @Override
        public void onReconnect(int state, String roomID) {

        }

        @Override
        public void onTempBroken(int state, String roomID) {

        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            // The parameter shadows the field, so the current room id is read through
            // ZegoAudioRoom.this.
            if (!TextUtils.equals(roomId, ZegoAudioRoom.this.roomId)) {
                return;
            }

            // 2001 表示新增流，其余按删除处理
            if (type == 2001) {
                onStreamAdd(streamList);
            } else {
                onStreamDelete(streamList);
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {
            // Not filtered by room. Each entry is rebuilt as a ZegoAudioStream through setters,
            // and the whole array is forwarded with the reported room id.
            if (mAudioRoomDelegate != null) {
                ZegoAudioStream[] zegoAudioStreams = new ZegoAudioStream[streamList.length];
                for (int i = 0; i < streamList.length; i++) {
                    ZegoAudioStream zegoAudioStream = new ZegoAudioStream();
                    zegoAudioStream.setExtraInfo(streamList[i].extraInfo);
                    zegoAudioStream.setStreamId(streamList[i].streamID);
                    zegoAudioStream.setUserId(streamList[i].userID);
                    zegoAudioStream.setUserName(streamList[i].userName);
                    zegoAudioStreams[i] = zegoAudioStream;
                }
                mAudioRoomDelegate.onStreamExtraInfoUpdated(zegoAudioStreams, roomID);
            }
        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {
            if (mAudioRoomDelegate != null) {
                // Forwards the same values but moves the room id to the first argument.
                mAudioRoomDelegate.onRecvCustomCommand(roomId, userId, userName, content);
            }
        }

        private void onStreamAdd(ZegoStreamInfo[] streams) {
            // The synchronous variant, so ADD notices fire on the thread that delivered the
            // engine's stream update.
            playStream(streams, false);
        }

        /**
         * Skips ids that are not playing, then stops playback and sends a DELETE notice with a
         * freshly built wrapper. Only after that is the id removed from both maps, so a later add
         * of the same id plays again.
         */
        private void onStreamDelete(ZegoStreamInfo[] streams) {
            for (ZegoStreamInfo streamInfo: streams) {
                String streamId = streamInfo.streamID;

                // 只处理playStreamSet（保存着当前已加入的streamId）中已有的流，避免重复移除
                if (!playStreamSet.containsKey(streamId)) {
                    continue;
                }

                final ZegoAudioStream audioStream = getAudioStream(streamInfo);

                // 停止拉流
                mZegoLiveRoom.stopPlayingStream(streamId);

                if (mAudioRoomDelegate != null) {
                    mAudioRoomDelegate.onStreamUpdate(ZegoAudioStreamType.ZEGO_AUDIO_STREAM_DELETE, audioStream);
                }

                // 移除拉流记录
                playStreamSet.remove(streamId);

                // 清除失败拉流的记录
                if (failedPlayStreamSet.size() > 0) {
                    failedPlayStreamSet.remove(streamId);
                }
            }
        }

        @Override
        public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> hashMap) {
            // Only updates for the current publishStreamId count, so late updates for a stopped or
            // replaced stream neither reach the delegate nor overwrite currentPublishStateCode.
            if (!TextUtils.equals(publishStreamId, streamID)) {
                return;
            }

            // 更新推流状态Code
            currentPublishStateCode = stateCode;

            if (mAudioLivePublisherDelegate != null) {
                mAudioLivePublisherDelegate.onPublishStateUpdate(stateCode, streamID, hashMap);
            }
        }

        @Override
        public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

        }

        @Override
        public void onPublishQualityUpdate(String streamID, ZegoStreamQuality sq) {

            // Uses the same publishStreamId filter as state updates.
            if (!TextUtils.equals(publishStreamId, streamID)) {
                return;
            }

            if (mAudioLivePublisherDelegate != null) {
                mAudioLivePublisherDelegate.onPublishQualityUpdate(streamID, sq);
            }
        }

        /**
         * Converts the delegate's ZegoAuxData into the engine's AuxData by copying the channel
         * count, sample rate and buffer reference. Returns null when no delegate is set or the
         * delegate supplies nothing.
         */
        @Override
        public AuxData onAuxCallback(int dataLen) {
            if (mAudioLivePublisherDelegate != null) {
                ZegoAuxData zegoAuxData = mAudioLivePublisherDelegate.onAuxCallback(dataLen);
                if (zegoAuxData != null) {
                    AuxData auxData = new AuxData();

                    auxData.channelCount = zegoAuxData.channelCount;
                    auxData.sampleRate = zegoAuxData.sampleRate;
                    auxData.dataBuf = zegoAuxData.dataBuf;
                    return auxData;
                }
            }
            return null;
        }

        @Override
        public void onCaptureVideoSizeChangedTo(int width, int height) {
            // do nothing
        }

        @Override
        public void onMixStreamConfigUpdate(int stateCode, String mixStreamID, HashMap<String, Object> streamInfo) {

        }

        @Override
        public void onPlayStateUpdate(int stateCode, String streamID) {

            // Ignored unless the stream is in playStreamSet, so updates after a delete, logout or
            // disconnect never reach the delegate.
            if (!playStreamSet.containsKey(streamID)) {
                return;
            }

            // For example, code 0 clears any failure record, while a code outside the
            // non-restartable list, such as 5, records the stream so that restartPlayStream
            // accepts it.
            if (stateCode == 0 || !isAllowedRestartPlay(stateCode)) {
                if (failedPlayStreamSet.containsKey(streamID)) {
                    failedPlayStreamSet.remove(streamID);
                }
            } else {
                failedPlayStreamSet.put(streamID, true);
            }

            // Passes the stored wrapper from playStreamSet, so the delegate gets the same object
            // that was announced on add.
            ZegoAudioStream audioStream = playStreamSet.get(streamID);
            if (mAudioLivePlayerDelegate != null) {
                mAudioLivePlayerDelegate.onPlayStateUpdate(stateCode, audioStream);
            }
        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoStreamQuality sq) {
            // Quality updates use the same playStreamSet filter as play state updates.
            if (!playStreamSet.containsKey(streamID)) {
                return;
            }

            if (mAudioLivePlayerDelegate != null) {
                mAudioLivePlayerDelegate.onPlayQualityUpdate(streamID, sq);
            }
        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
            //do nothing
        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {
            //do nothing
        }

        @Override
        public void onVideoSizeChangedTo(String streamID, int width, int height) {
            //do nothing
        }

        @Override
        public void onLiveEvent(int evt, HashMap<String, String> hashMap) {
            if (mAudioLiveEventDelegate != null) {
                // Converts the raw event number with ZegoAudioLiveEvent.parse before forwarding.
                mAudioLiveEventDelegate.onAudioLiveEvent(ZegoAudioLiveEvent.parse(evt), hashMap);
            }
        }

        @Override
        public void onDeviceError(String deviceName, int errorCode) {
            if (mAudioDeviceEventDelegate != null) {
                mAudioDeviceEventDelegate.onAudioDevice(deviceName, errorCode);
            }
        }

        @Override
        public void onAudioRecordCallback(byte[] audioData, int sampleRate, int numOfChannels, int bitDepth, int type) {
            if (mAudioLiveRecordDelegate != null) {
                mAudioLiveRecordDelegate.onAudioRecord(audioData, sampleRate, numOfChannels, bitDepth, type);
            }
        }

        @Override
        public void onAudioPrep(ByteBuffer inBuf, int sampleCount, int bitDepth, int sampleRate, ByteBuffer outBuf) {
            // Legacy hook in which the delegate writes processed samples into outBuf; without a
            // delegate nothing is written.
            if (mAudioLivePrepareDelegate != null) {
                mAudioLivePrepareDelegate.onAudioPrepared(inBuf,sampleCount,bitDepth,sampleRate,outBuf);
            }
        }

        @Override
        public void onAVEngineStop() {
            if (mAudioAVEngineDelegate != null) {
                mAudioAVEngineDelegate.onAVEngineStop();
            }
        }

        @Override
        public ZegoAudioFrame onAudioPrep(ZegoAudioFrame inAudioFrame) {
            // Returns the delegate's processed frame, or null when no delegate is set.
            if (mAudioLivePrepDelegate2 != null) {
                return mAudioLivePrepDelegate2.onAudioPrep(inAudioFrame);
            }
            return null;
        }

        @Override
        public void onUserUpdate(ZegoUserState[] listUser, int updateType) {
            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onUserUpdate(listUser, updateType);
            }
        }

        @Override
        public void onUpdateOnlineCount(String roomID, int count) {
            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onUpdateOnlineCount(roomID, count);
            }
        }

        @Override
        public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] listMsg) {
            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onRecvRoomMessage(roomID, listMsg);
            }
        }

        @Override
        public void onRecvConversationMessage(String roomID, String conversationID, ZegoConversationMessage message) {
            if (mAudioRoomDelegate != null) {
                // Forwards the sender id taken from the message itself; the room id is not passed
                // on.
                mAudioRoomDelegate.onRecvConversationMessage(conversationID, message.fromUserID, message);
            }
        }

        @Override
        public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] listMsg) {
            if (mAudioRoomDelegate != null) {
                mAudioRoomDelegate.onRecvBigRoomMessage(roomID, listMsg);
            }
        }
    }
}
