/*
 * Wraps a ZegoLiveRoom engine as an audio-only room: login joins as audience, can publish one
 * stream of the local user, and can play every stream the room announces, either automatically or
 * only when the app asks. Control flows from the public methods into the engine, while all engine
 * callbacks come back through one inner DelegateImpl that filters them and forwards them to the
 * app's delegates. The two sides share publishStreamId, playStreamSet, failedPlayStreamSet and
 * currentPublishStateCode, which the callbacks read and update. initWithAppId must succeed before
 * any callback is delivered, and setManualPublish and setManualPlay take effect for the login and
 * stream updates that follow them.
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
import com.zego.zegoavkit2.entities.ZegoStreamRelayCDNInfo;
import com.zego.zegoavkit2.error.ZegoError;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAVEngineCallback;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherExCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Audio room built on one ZegoLiveRoom instance; each instance keeps its own engine, stream
 * bookkeeping and delegates.
 */
public class ZegoAudioRoom extends AbstractAudioRoom{

    /**
     * Error code reported to the login callback in place of success when auto publish is on and
     * the room already holds too many streams; it is public static but not final, so callers can
     * reassign it.
     */
    public static int ERROR_OUT_OF_MAX_PLAY_CHANNEL_COUNT = 268435457;

    /**
     * Bound to the main looper; login completion and the stream-add notices from login are posted
     * through it, while every other delegate call runs on the thread the engine calls back on.
     */
    private Handler mUIHandler;
    /**
     * Created only when initSDK succeeds and set back to null by unInit; while it is null, no
     * engine event reaches the app delegates.
     */
    private DelegateImpl delegateImpl;
    private ZegoLiveRoom mZegoLiveRoom;
    /**
     * Stored by loginRoom before the engine login starts, so callbacks arriving during login
     * already pass the room filter in onKickOut, onDisconnect and onStreamUpdated; logoutRoom does
     * not clear it.
     */
    private String roomId;

    private ZegoAudioRoomDelegate mAudioRoomDelegate;
    private ZegoAudioLiveEventDelegate mAudioLiveEventDelegate;
    private ZegoAudioDeviceEventDelegate mAudioDeviceEventDelegate;
    private ZegoAudioLivePublisherDelegate mAudioLivePublisherDelegate;
    private ZegoAudioLivePublisherExDelegate mAudioLivePublisherExDelegate;
    private ZegoAudioLivePlayerDelegate mAudioLivePlayerDelegate;
    private ZegoAudioLiveRecordDelegate mAudioLiveRecordDelegate;
    private ZegoAudioPrepareDelegate mAudioLivePrepareDelegate;
    private ZegoAudioPrepDelegate2 mAudioLivePrepDelegate2;
    private ZegoAudioAVEngineDelegate mAudioAVEngineDelegate;
    /**
     * When false, loginRoom publishes on its own with a generated stream id, and the public
     * startPublish and stopPublish refuse to run; unInit resets it to false.
     */
    private boolean manualPublish = false;
    /**
     * When false, every stream the room adds is played as it arrives and removed ones are stopped;
     * the public startPlay and stopPlay refuse to run.
     */
    private boolean manualPlay = false;

    /**
     * Last state code received for the current publish stream; it is -1 after construction and
     * after logoutRoom, and restartPublishStream decides from it whether a restart is allowed.
     */
    private int currentPublishStateCode = -1;
    /**
     * Non-null from the moment a publish is requested until _stopPublish or onDisconnect clears
     * it; publish callbacks for any other stream id are dropped.
     */
    private String publishStreamId;
    /**
     * Streams this wrapper plays or was asked to play, keyed by stream id; player callbacks for
     * ids not in it are dropped, and its size is checked against the engine's max play channel
     * count before publishing.
     */
    private HashMap<String, ZegoAudioStream> playStreamSet;
    // streamId wait retry
    private HashMap<String, Boolean> failedPlayStreamSet;

    /**
     * Only builds the engine object and empty maps; the SDK is not started until initWithAppId is
     * called.
     */
    public ZegoAudioRoom(){
        mUIHandler = new Handler(Looper.getMainLooper());
        mZegoLiveRoom = new ZegoLiveRoom();
        playStreamSet = new HashMap<>();
        failedPlayStreamSet = new HashMap<>();
    }

    /**
     * Looks up a method on ZegoLiveRoom by name through reflection and invokes it with a null
     * target, which works only for a static method; any exception, such as a missing method, is
     * printed and swallowed.
     */
    private static void setUseAlphaEnv(boolean value) {

        try {
            Method declaredMethod = ZegoLiveRoom.class.getDeclaredMethod("setAlphaEnv", boolean.class);
            if (!declaredMethod.isAccessible()) {
                declaredMethod.setAccessible(true);
            }
            declaredMethod.invoke(null, value);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean initWithAppId(long appId, byte[] appKey, Context application) {
        // Callback registration below happens only when initSDK returns true; on false nothing is
        // registered and the false result is passed straight back.
        boolean result = mZegoLiveRoom.initSDK(appId, appKey, application);
        if (result) {
            // One DelegateImpl implements all eleven callback interfaces registered below, so
            // every engine event passes through the same filtering code.
            delegateImpl = new DelegateImpl();
            mZegoLiveRoom.setZegoRoomCallback(delegateImpl);
            mZegoLiveRoom.setZegoLiveEventCallback(delegateImpl);
            mZegoLiveRoom.setZegoDeviceEventCallback(delegateImpl);
            mZegoLiveRoom.setZegoLivePlayerCallback(delegateImpl);
            mZegoLiveRoom.setZegoLivePublisherCallback(delegateImpl);
            mZegoLiveRoom.setZegoLivePublisherExCallback(delegateImpl);
            mZegoLiveRoom.setZegoAudioRecordCallback(delegateImpl);
            mZegoLiveRoom.setZegoAudioPrepCallback(delegateImpl);
            mZegoLiveRoom.setZegoAudioPrepCallback2(delegateImpl);
            mZegoLiveRoom.setZegoAVEngineCallback(delegateImpl);
            mZegoLiveRoom.setZegoIMCallback(delegateImpl);
        }
        return result;
    }

    @Override
    public void setAudioPrepareDelegate(ZegoAudioPrepareDelegate delegate) {
        this.mAudioLivePrepareDelegate = delegate;
    }

    @Override
    public void setAudioPrepDelegate2(ZegoAudioPrepDelegate2 audioPrepDelegate2){
        this.mAudioLivePrepDelegate2 = audioPrepDelegate2;
    }

    @Override
    public void setAudioRoomDelegate(ZegoAudioRoomDelegate delegate) {
        this.mAudioRoomDelegate = delegate;
    }

    @Override
    public boolean loginRoom(String roomId, ZegoLoginAudioRoomCallback delegate) {
        // A null or empty room id returns false before roomId or any other state is touched.
        if (TextUtils.isEmpty(roomId)) {
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] roomId is empty, return.");
            return false;
        }
        // Set before the engine login so that room callbacks fired during the login already match
        // this id.
        this.roomId = roomId;

        // role 2: audience
        boolean result = mZegoLiveRoom.loginRoom(roomId, 2, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                // check if out of max channel count
                if (errorCode == 0) {
                    // The limit is read when the login completes, not when it starts.
                    int maxPlayStream = ZegoLiveRoom.getMaxPlayChannelCount();
                    // Only checked in auto publish mode: if the limit is 4 and the room reports 4
                    // existing streams, 4 >= 4, so the login is undone and the app sees the error
                    // code instead of 0.
                    if (manualPublish==false && zegoStreamInfos != null && zegoStreamInfos.length >= maxPlayStream){
                        ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] out of max channel count.");
                        // The engine's logoutRoom is called directly, so this wrapper's
                        // playStreamSet and publishStreamId are left as they were.
                        mZegoLiveRoom.logoutRoom();
                        errorCode = ERROR_OUT_OF_MAX_PLAY_CHANNEL_COUNT;
                    }
                }
                if (delegate != null){
                    // The anonymous Runnable needs an effectively final value, and errorCode may
                    // have been reassigned above.
                    final int _errorCode = errorCode;
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            delegate.onLoginCompletion(_errorCode);
                        }
                    });
                }
                // Existing streams are handled with async set to true, so their ADD notices are
                // posted after the login completion post and the main thread runs them in that
                // order.
                if (errorCode == 0 && zegoStreamInfos != null) {
                    HandleAddedStream(zegoStreamInfos, true);
                }
            }
        });

        // Auto publish starts as soon as the engine accepts the login request, without waiting for
        // the login completion callback.
        if (manualPublish == false && result) {
            _startPublish();
        }

        return result;
    }

    @Override
    public boolean logoutRoom() {
        // Publishing is stopped and each tracked stream is stopped before the sets are cleared,
        // since the ids are needed for stopPlayingStream; clearing after the loop also avoids
        // changing the map while iterating it.
        _stopPublish();

        for(String streamId : playStreamSet.keySet()){
            mZegoLiveRoom.stopPlayingStream(streamId);
        }

        playStreamSet.clear();
        failedPlayStreamSet.clear();
        currentPublishStateCode = -1;

        // The result is the engine's logout result alone; the earlier stop calls do not affect it.
        return mZegoLiveRoom.logoutRoom();
    }

    @Override
    public void setAudioLiveEventDelegate(ZegoAudioLiveEventDelegate delegate) {
        this.mAudioLiveEventDelegate = delegate;
    }

    public void setAudioDeviceEventDelegate(ZegoAudioDeviceEventDelegate delegate) {
        this.mAudioDeviceEventDelegate = delegate;
    }

    public void setAudioAVEngineDelegate(ZegoAudioAVEngineDelegate delegate) {this.mAudioAVEngineDelegate = delegate;}

    // module type 12: audio
    public void pauseAudioModule() {
        mZegoLiveRoom.pauseModule(12);
    }

    public void resumeAudioModule() {
        mZegoLiveRoom.resumeModule(12);
    }

    //Uninitialise
    public void unInit(){
        this.manualPublish = false;
        this.mAudioRoomDelegate = null;
        this.mAudioLiveEventDelegate = null;
        this.mAudioDeviceEventDelegate = null;
        this.mAudioLivePublisherDelegate = null;
        this.mAudioLivePublisherExDelegate = null;
        this.mAudioLivePlayerDelegate = null;
        this.mAudioLiveRecordDelegate = null;
        this.mAudioLivePrepareDelegate = null;
        this.mAudioLivePrepDelegate2 = null;

        mZegoLiveRoom.unInitSDK();
        delegateImpl = null;
     }

     //Publish Stream

    public void setAudioPublisherDelegate(ZegoAudioLivePublisherDelegate delegate) {
        this.mAudioLivePublisherDelegate = delegate;
    }

    public void setAudioPublisherExDelegate(ZegoAudioLivePublisherExDelegate delegate) {
        this.mAudioLivePublisherExDelegate = delegate;
    }

    public void setUserStateUpdate(boolean flag) {
        // Passes true as the first setting and the caller's flag as the second; the meaning of
        // both comes from the engine's setRoomConfig.
        mZegoLiveRoom.setRoomConfig(true, flag);
    }

    public boolean enableMic(boolean enable) {
        return mZegoLiveRoom.enableMic(enable);
    }

    public  boolean enableMicDevice(boolean enable) {
        return  mZegoLiveRoom.enableMicDevice(enable);
    }

    public void enableAGC(boolean agc) {
        mZegoLiveRoom.enableAGC(agc);
    }

    public void enableAEC(boolean aec) {
        mZegoLiveRoom.enableAEC(aec);
    }

    public void setAECMode(int aecMode) {
        mZegoLiveRoom.setAECMode(aecMode);
    }

    public boolean enableLoopback(boolean enable) {
        return mZegoLiveRoom.enableLoopback(enable);
    }

    public void setLoopbackVolume(int volume) {
        mZegoLiveRoom.setLoopbackVolume(volume);
    }

    public void setCaptureVolume(int volume) {
        mZegoLiveRoom.setCaptureVolume(volume);
    }

    @Deprecated
    public boolean enableAux(boolean enable) {
        return mZegoLiveRoom.enableAux(enable);
    }

    @Deprecated
    public boolean muteAux(boolean mute) {
        return mZegoLiveRoom.muteAux(mute);
    }

    @Deprecated
    public void setAuxVolume(int volume) {
        mZegoLiveRoom.setAuxVolume(volume);
    }

    public float getCaptureSoundLevel() {
        return mZegoLiveRoom.getCaptureSoundLevel();
    }

    public void setLatencyMode(int mode) {
        mZegoLiveRoom.setLatencyMode(mode);
    }

    /**
     * manual publish stream
     *
     * @param manualPublish true - need to called startPublish
     *                      false - after LoginRoom auto publish
     */
    public void setManualPublish(boolean manualPublish) {
        ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] setManualPublish manual: %b", manualPublish);
        this.manualPublish = manualPublish;
    }

    /**
     * manual play stream
     *
     * @param manualPlay true - need to called startPlay
     *                      false - added streams are played automatically
     */
    public  void setManualPlay(boolean manualPlay) {
        ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] setManualPlay manual: %b", manualPlay);
        this.manualPlay = manualPlay;
    }

    /**
     * When setManualPublish is  true, call startPublish() to publish stream
     */
    public boolean startPublish() {
        if (!manualPublish) {
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] manual publish is false, can't publish stream");
            return false;
        }

        if (publishStreamId != null){
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] is already publish, can't publish stream");
            return false;
        }

        // check if out of max channel count
        int maxPlayStream = ZegoLiveRoom.getMaxPlayChannelCount();
        // The count is all tracked play streams: with a limit of 4, three tracked streams pass and
        // four make the call return false.
        if (playStreamSet.size() >= maxPlayStream){
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] out of max channel count, can't publish stream");
            return false;
        }

        return _startPublish();
    }

    /**
     * Same checks as startPublish with a caller-chosen id, which is tested for null or empty
     * first.
     */
    public boolean startPublish(String streamId) {
        if (streamId == null || streamId.isEmpty()){
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] streamId is empty, can't publish");
            return false;
        }

        if (!manualPublish) {
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] manual publish is false, can't publish stream");
            return false;
        }

        if (publishStreamId != null){
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] is already publish, can't publish stream");
            return false;
        }

        // check if out of max channel count
        int maxPlayStream = ZegoLiveRoom.getMaxPlayChannelCount();
        if (playStreamSet.size() >= maxPlayStream){
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] out of max channel count, can't publish stream");
            return false;
        }

        return _startPublish(streamId);
    }

    /**
     * When setManualPlay is true, call startPlay(String streamId) to play stream
     *
     * @param streamId Play stream id
     */
    public boolean startPlay(String streamId) {
        if (!manualPlay) {
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] manual play is false, can't stop play stream");
            return false;
        }

        if (streamId == null || streamId.isEmpty()){
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] streamId is empty, can't play");
            return false;
        }

        // A placeholder holding only the stream id is stored so that player callbacks pass the
        // playStreamSet filter; when the room later announces the stream, HandleAddedStream
        // replaces it with full user and extra info. An id already tracked keeps its entry and is
        // simply asked to play again.
        if (!playStreamSet.containsKey(streamId)) {
            ZegoAudioStream audioStream = new ZegoAudioStream();
            audioStream.setStreamId(streamId);
            playStreamSet.put(streamId, audioStream);
        }

        return mZegoLiveRoom.startPlayingStream(streamId, null);
    }

    /**
     * When setManualPublish is true, call stopPublish() to stop publish stream
     */
    public boolean stopPublish() {
        if (!manualPublish) {
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] manual publish is false, can't stop publish stream");
            return false;
        }
        if (null == publishStreamId){
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] streamId is is null, can't stop publish stream");
            return false;
        }

        return _stopPublish();
    }

    /**
     * When setManualPlay is true, call stopPlay to stop play stream
     *
     * @param streamId Play stream id
     */
    public boolean stopPlay(String streamId) {
        if (!manualPlay) {
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] manual play is false, can't stop play stream");
            return false;
        }

        if (streamId == null|| streamId.isEmpty()){
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] streamId is empty");
            return false;
        }

        // Dropping the id from the failed set means restartPlayStream will no longer accept it.
        if (failedPlayStreamSet.containsKey(streamId)) {
            failedPlayStreamSet.remove(streamId);
        }

        // The id is removed before stopPlayingStream, so any play callback that arrives afterwards
        // for it is filtered out.
        if (playStreamSet.containsKey(streamId)) {
            playStreamSet.remove(streamId);
            mZegoLiveRoom.stopPlayingStream(streamId);
        }
        return true;
    }



    public boolean enableNoiseSuppress(boolean enable) {
        return mZegoLiveRoom.enableNoiseSuppress(enable);
    }

    public void pauseModule(final int module) {
        mZegoLiveRoom.pauseModule(module);
    }

    public void resumeModule(final int module) {
        mZegoLiveRoom.resumeModule(module);
    }

    public void setAudioChannelCount(int channelCount) {
        mZegoLiveRoom.setAudioChannelCount(channelCount);
    }

    public boolean sendConversationMessage(int type, String conversationID, String content, ZegoConversationMessageDelegate delegate){
        return mZegoLiveRoom.sendConversationMessage(type, conversationID, content, delegate);
    }

    public boolean createConversation(String conversationName, ZegoUser[] users, ZegoCreateConversationDelegate delegate) {
        return mZegoLiveRoom.createConversation(conversationName, users, delegate);
    }

    public boolean getConversationInfo(String conversationID, ZegoGetConversationInfoDelegate delegate) {
        return mZegoLiveRoom.getConversationInfo(conversationID, delegate);
    }

    public boolean sendRoomMessage(int messageType, int messageCategory, int messagePriority, String content, ZegoRoomMessageDelegate delegate) {
        return mZegoLiveRoom.sendRoomMessage(messageType, messageCategory, messagePriority, content, delegate);
    }

    public boolean sendRoomMessage(int messageType, int messageCategory, String content, ZegoRoomMessageDelegate delegate){
        return mZegoLiveRoom.sendRoomMessage(messageType, messageCategory, content, delegate);
    }

    public boolean sendBigRoomMessage(int messageType, int messageCategory, String content, ZegoBigRoomMessageDelegate delegate) {
        return mZegoLiveRoom.sendBigRoomMessage(messageType, messageCategory, content, delegate);
    }

    public boolean sendCustomCommand(ZegoUser[] userList, String content, ZegoCustomCommandDelegate delegate) {
        return mZegoLiveRoom.sendCustomCommand(userList, content, delegate);
    }

    /**
     * Builds an id of the form s-<currentUserId>-<seconds>, for example s-u1-1000 for user u1 at
     * second 1000; two calls within the same second give the same id.
     */
    private boolean _startPublish() {
        long now = System.currentTimeMillis() / 1000;
        String streamId = String.format("s-%s-%d", currentUserId, now);

        return _startPublish(streamId);
    }

    private boolean _startPublish(String streamId){
        // publishStreamId is set before startPublishing so that a state callback arriving at once
        // already matches it; it stays set even when startPublishing returns false.
        publishStreamId = streamId;
        String title = String.format("publish-%s", publishStreamId);
        // The camera is switched off before every publish, keeping the stream audio only.
        mZegoLiveRoom.enableCamera(false);
        // Title is publish-<id>; the third argument 0 is handed unchanged to the engine.
        return mZegoLiveRoom.startPublishing(publishStreamId, title, 0);
    }

    /**
     * Returns false without calling the engine when nothing is published; otherwise
     * publishStreamId is cleared before the engine stop, so later callbacks for the old stream are
     * dropped.
     */
    private boolean _stopPublish() {
        if (publishStreamId != null){
            publishStreamId = null;
            return mZegoLiveRoom.stopPublishing();
        }
        return false;
    }

    /**
     * Called from the login completion with async true and from onStreamUpdated with async false;
     * every stream in the array gets an ADD notice in either mode, including streams already
     * tracked.
     */
    private void HandleAddedStream(ZegoStreamInfo[] zegoStreamInfos, boolean async){
        for(ZegoStreamInfo streamInfo : zegoStreamInfos) {
            String streamId = streamInfo.streamID;
            ZegoAudioStream audioStream =  createAudioStream(streamInfo);
            // Auto mode plays only ids not yet tracked, so a stream announced twice is neither
            // restarted nor has its stored info refreshed.
            if (!manualPlay) {
                if (!playStreamSet.containsKey(streamId)){
                    playStreamSet.put(streamId, audioStream);
                    mZegoLiveRoom.startPlayingStream(streamId, null);
                }
            } else {
                // Manual mode never starts playback here; it only refreshes the stored info for
                // streams the app already asked to play through startPlay.
                if (playStreamSet.containsKey(streamId)){
                    this.playStreamSet.put(streamId, audioStream);
                }
            }

            notifyStreamUpdate(ZegoAudioStreamType.ZEGO_AUDIO_STREAM_ADD, audioStream, async);
        }
    }

    /**
     * Auto mode stops and forgets each removed stream and drops it from the failed set; manual
     * mode keeps both entries, so the app must call stopPlay itself.
     */
    private void HandleDeletedStream(ZegoStreamInfo[] zegoStreamInfos){
        for(ZegoStreamInfo streamInfo : zegoStreamInfos) {
            String streamId = streamInfo.streamID;
            ZegoAudioStream audioStream =  createAudioStream(streamInfo);
            if (!manualPlay) {
                if (playStreamSet.containsKey(streamId)) {
                    mZegoLiveRoom.stopPlayingStream(streamId);
                    playStreamSet.remove(streamId);
                }

                if (failedPlayStreamSet.containsKey(streamId)){
                    failedPlayStreamSet.remove(streamId);
                }
            }
            // DELETE notices are delivered at once on the callback thread, unlike the posted ADD
            // notices from login.
            if (this.mAudioRoomDelegate != null) {
                this.mAudioRoomDelegate.onStreamUpdate(ZegoAudioStreamType.ZEGO_AUDIO_STREAM_DELETE, audioStream);
            }
        }
    }

    private void notifyStreamUpdate(final ZegoAudioStreamType type, final ZegoAudioStream stream, boolean async){
        // The delegate is read once, so a posted notice goes to the delegate that was set when the
        // stream changed, even if it is replaced before the post runs.
        final ZegoAudioRoomDelegate audioRoomDelegate = this.mAudioRoomDelegate;

        if (audioRoomDelegate != null) {
            if (async) {
                mUIHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        if (audioRoomDelegate != null) {
                            audioRoomDelegate.onStreamUpdate(type, stream);
                        }
                    }
                });
            } else {
                audioRoomDelegate.onStreamUpdate(type, stream);
            }
        }
    }

    /**
     * A new object is built on each call; callers never share it with another stream entry.
     */
    private ZegoAudioStream createAudioStream(ZegoStreamInfo streamInfo){
        // {streamId, userId, userName, extraInfo}
        return new ZegoAudioStream(streamInfo.streamID,
                streamInfo.userID, streamInfo.userName, streamInfo.extraInfo);
    }

    public void setAudioPlayerDelegate(ZegoAudioLivePlayerDelegate delegate) {
        this.mAudioLivePlayerDelegate = delegate;
    }

    // ----------- PLAY ---------------
    public boolean enableSpeaker(boolean enable) {
        return mZegoLiveRoom.enableSpeaker(enable);
    }

    public boolean setBuiltinSpeakerOn(boolean enable) {
        return mZegoLiveRoom.setBuiltInSpeakerOn(enable);
    }

    public void setPlayVolume(int volume) {
        mZegoLiveRoom.setPlayVolume(volume);
    }

    /**
     * Per-stream volume, unlike the overload above that takes no stream id.
     */
    public boolean setPlayVolume(int volume, String streamId) {
        return mZegoLiveRoom.setPlayVolume(volume, streamId);
    }

    public float getSoundLevelOfStream(String streamId) {
        return mZegoLiveRoom.getSoundLevelOfStream(streamId);
    }

    @Deprecated
    public boolean enableSelectedAudioRecord(int sourceBitMask, int sampleRate) {
        return mZegoLiveRoom.enableSelectedAudioRecord(sourceBitMask, sampleRate);
    }

    public boolean enableSelectedAudioRecord(final ZegoAudioRecordConfig config) {
        return mZegoLiveRoom.enableSelectedAudioRecord(config);
    }

    public void setAudioRecordDelegate(ZegoAudioLiveRecordDelegate delegate) {
        this.mAudioLiveRecordDelegate = delegate;
    }

    public void enableDTX(boolean enable) {
        mZegoLiveRoom.enableDTX(enable);
    }

    public void enableVAD(boolean enable) {
        mZegoLiveRoom.enableVAD(enable);
    }

    public boolean setAudioBitrate(int bitrate) {
        return mZegoLiveRoom.setAudioBitrate(bitrate);
    }

    /**
     * Refused when the last publish state is a not-logged-in, forbidden or denied error, or when
     * the tracked play streams reach the channel limit.
     */
    public boolean restartPublishStream(){
        if (!isAllowedRestartPublish(currentPublishStateCode)){
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] has publish, can't restartPublishStream currentPublishStateCode: %d", currentPublishStateCode);
            return false;
        }

        int maxPlayStream = ZegoLiveRoom.getMaxPlayChannelCount();
        if (playStreamSet.size() >= maxPlayStream){
            ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] out of max channel count, can't restartPublishStream");
            return false;
        }

        ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] restartPublishStream : %s", publishStreamId);
        // The engine publish is stopped directly rather than through _stopPublish, because
        // _startPublish overwrites publishStreamId with a freshly generated id right after.
        mZegoLiveRoom.stopPublishing();
        // Always uses a generated id, even if the stream was started with a caller-supplied id,
        // and does not check manualPublish.
        return _startPublish();
    }

    public boolean restartPlayStream(String streamId){
        // Only ids recorded as restartable failures in onPlayStateUpdate can be restarted.
        if (!isStreamPlayFailed(streamId)){
            ZegoLiveRoom._logPrint("Jni_zegoaudioroom_sdk] streamId : %s not in failedPlayStreamSet, can't restartPlayStream", streamId);
            return false;
        }

        ZegoLiveRoom._logPrint("[Jni_zegoaudioroom_sdk] restartPlayStream : %s", streamId);
        // The id stays in the failed set until the next play state callback either clears it or
        // records it again.
        return mZegoLiveRoom.startPlayingStream(streamId, null);
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
        mZegoLiveRoom.enableAECWhenHeadsetDetected(enable);
    }

    // traffic control property 4: audio
    public void enableAudioTrafficControl(boolean enable) {
        mZegoLiveRoom.enableTrafficControl(4, enable);
    }

    public ZegoLiveRoom getLiveRoomInstance(){
        return mZegoLiveRoom;
    }

    /**
     * An empty id or an empty map returns false before the lookup.
     */
    private boolean isStreamPlayFailed(String streamId){
        if (TextUtils.isEmpty(streamId)){
            return false;
        }
        if (failedPlayStreamSet.size() == 0){
            return false;
        }

        return failedPlayStreamSet.containsKey(streamId);
    }

    public boolean updateStreamExtraInfo(String data) {
        // Null or empty data is sent as an empty string, so the engine never receives null.
        if (TextUtils.isEmpty(data)) {
            data = "";
        }
        return mZegoLiveRoom.updateStreamExtraInfo(data);
    }

    /**
     * Any code outside the three listed error classes permits a restart, including 0.
     */
    private boolean isAllowedRestartPublish(int errorCode){
        return !ZegoError.isNotLoginError(errorCode) &&
                !ZegoError.isPublishForbidError(errorCode) &&
                !ZegoError.isPublishDeniedError(errorCode);
    }

    /**
     * Used by onPlayStateUpdate: a failure in one of these four classes is not recorded for
     * restart, so restartPlayStream will refuse that stream.
     */
    private boolean isAllowedRestartPlay(int errorCode){
        return !ZegoError.isNotLoginError(errorCode) &&
                !ZegoError.isPlayStreamNotExistError(errorCode) &&
                !ZegoError.isPlayForbidError(errorCode) &&
                !ZegoError.isPlayDeniedError(errorCode);
    }


    /**
     * Non-static inner class, so it reads and updates the room's stream maps and delegate fields
     * directly; each handler copies the delegate field into a local before the null check, so a
     * concurrent setter cannot clear it between the check and the call.
     */
    private class DelegateImpl implements IZegoRoomCallback, IZegoLivePublisherCallback, IZegoLivePublisherExCallback,IZegoLivePlayerCallback,
            IZegoLiveEventCallback, IZegoDeviceEventCallback, IZegoAudioRecordCallback2, IZegoAudioPrepCallback, IZegoAudioPrepCallback2, IZegoAVEngineCallback, IZegoIMCallback{

        //----------------------
        @Override
        public void onKickOut(int errorCode, String roomId) {
            // Kick-out notices for another room are ignored; the delegate receives the stored room
            // id.
            if (!TextUtils.equals(roomId, ZegoAudioRoom.this.roomId)){
                return;
            }

            final ZegoAudioRoomDelegate audioRoomDelegate = ZegoAudioRoom.this.mAudioRoomDelegate;

            if (audioRoomDelegate != null) {
                audioRoomDelegate.onKickOut(errorCode, ZegoAudioRoom.this.roomId);
            }
        }

        @Override
        public void onDisconnect(int errorCode, String roomId) {
            // Both stream sets are emptied without calling stopPlayingStream, and publishStreamId
            // is cleared, as the stream ended with the connection. Later play callbacks for the old
            // streams are dropped until they are requested or announced again.
            if (!TextUtils.equals(roomId, ZegoAudioRoom.this.roomId)){
                return;
            }
            playStreamSet.clear();
            failedPlayStreamSet.clear();
            publishStreamId = null;

            final ZegoAudioRoomDelegate audioRoomDelegate = ZegoAudioRoom.this.mAudioRoomDelegate;

            if (audioRoomDelegate != null) {
                audioRoomDelegate.onDisconnect(errorCode, ZegoAudioRoom.this.roomId);
            }
        }

        // When temporary network interruption is encountered and SDK retries internally, this callback will be received
        @Override
        public void onTempBroken(int errorCode, String roomId) {

        }

        // When it is detected that the logged-in room is disconnected from the network, and after the SDK retries internally and succeeds in reconnecting to the room,
        // this notification will be received
        @Override
        public void onReconnect(int errorCode, String roomId) {

        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomId) {
            // Updates for another room are ignored.
            if (!TextUtils.equals(roomId, ZegoAudioRoom.this.roomId)){
                return;
            }

            // 2001: streams added
            if(type == 2001) {
                // Any type other than 2001 is handled as a removal.
                onStreamAdd(zegoStreamInfos);
            } else {
                onStreamDelete(zegoStreamInfos);
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomID) {
            // Not filtered by room; new stream objects are built for the delegate, and the entries
            // stored in playStreamSet are not updated.
            final ZegoAudioRoomDelegate audioRoomDelegate = ZegoAudioRoom.this.mAudioRoomDelegate;

            if(audioRoomDelegate != null) {
                ZegoAudioStream[] streamInfos = new ZegoAudioStream[zegoStreamInfos.length];
                for (int i = 0; i < zegoStreamInfos.length; i++) {
                    ZegoStreamInfo streamInfo = zegoStreamInfos[i];
                    ZegoAudioStream audioStream = new ZegoAudioStream();
                    audioStream.setExtraInfo(streamInfo.extraInfo);
                    audioStream.setStreamId(streamInfo.streamID);
                    audioStream.setUserId(streamInfo.userID);
                    audioStream.setUserName(streamInfo.userName);
                    streamInfos[i] = audioStream;
                }

                audioRoomDelegate.onStreamExtraInfoUpdated(streamInfos, roomID);
            }
        }

        @Override
        public void onRecvCustomCommand(String fromUserId, String fromUserName, String content, String roomId) {
            final ZegoAudioRoomDelegate audioRoomDelegate = ZegoAudioRoom.this.mAudioRoomDelegate;

            if (audioRoomDelegate != null) {
                // The app delegate takes the room id first, so the arguments are reordered here.
                audioRoomDelegate.onRecvCustomCommand(roomId, fromUserId, fromUserName, content);
            }
        }

        private void onStreamAdd(ZegoStreamInfo[] zegoStreamInfos){

            HandleAddedStream(zegoStreamInfos, false);
        }

        private void onStreamDelete(ZegoStreamInfo[] zegoStreamInfos){

            HandleDeletedStream(zegoStreamInfos);
        }

        //Publish Stream
        @Override
        public void onPublishStateUpdate(int stateCode, String streamId, HashMap<String, Object> info) {
            // State for any stream other than the current publish stream is dropped before it can
            // change currentPublishStateCode.
            if (!TextUtils.equals(publishStreamId, streamId)){
                return;
            }

            // Stored before the delegate is called, so restartPublishStream sees the latest code
            // even if the delegate calls it.
            currentPublishStateCode = stateCode;

            final ZegoAudioLivePublisherDelegate audioLivePublisherDelegate = mAudioLivePublisherDelegate;

            if (audioLivePublisherDelegate != null){
                audioLivePublisherDelegate.onPublishStateUpdate(stateCode, streamId, info);
            }
        }

        @Override
        public void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

        }

        @Override
        public void onPublishQualityUpdate(String streamID, ZegoStreamQuality sq) {
            final ZegoAudioLivePublisherDelegate audioLivePublisherDelegate = ZegoAudioRoom.this.mAudioLivePublisherDelegate;

            // Quality reports reach the delegate only for the current publish stream.
            if (TextUtils.equals(publishStreamId, streamID) && audioLivePublisherDelegate != null){
                audioLivePublisherDelegate.onPublishQualityUpdate(streamID, sq);
            }
        }

        @Override
        public void onRelayCDNStateUpdate(ZegoStreamRelayCDNInfo[] infoList, String streamID) {
            // Relay state is forwarded without checking the stream id.
            final ZegoAudioLivePublisherExDelegate audioLivePublisherExDelegate = mAudioLivePublisherExDelegate;

            if (audioLivePublisherExDelegate != null){
                audioLivePublisherExDelegate.onRelayCDNStateUpdate(infoList, streamID);
            }
        }

        @Override
        public void onCaptureVideoSizeChangedTo(int width, int height) {
        }

        @Override
        public void onMixStreamConfigUpdate(int stateCode, String mixStreamId, HashMap<String, Object> info) {

        }

        @Override
        public void onCaptureVideoFirstFrame() {

        }

        @Override
        public void onCaptureAudioFirstFrame() {

        }

        @Override
        public AuxData onAuxCallback(int dataLen)
        {
            /** 第三方传入音频数据 */
            final ZegoAudioLivePublisherDelegate audioLivePublisherDelegate = ZegoAudioRoom.this.mAudioLivePublisherDelegate;
            // The app's ZegoAuxData is copied field by field into the engine's AuxData; when there
            // is no delegate or it returns null, the engine gets null.
            if (audioLivePublisherDelegate != null) {
                ZegoAuxData data = audioLivePublisherDelegate.onAuxCallback(dataLen);
                if (data != null) {
                    AuxData auxData = new AuxData();
                    auxData.channelCount = data.channelCount;
                    auxData.sampleRate = data.sampleRate;
                    auxData.dataBuf = data.dataBuf;
                    return auxData;
                }
            }
            return null;
        }

        //Play Stream
        @Override
        public void onPlayStateUpdate(int stateCode, String streamId) {
            // Callbacks for ids that are not tracked, including ones removed by stopPlay,
            // logoutRoom or onDisconnect, are dropped.
            if (!playStreamSet.containsKey(streamId)){
                return;
            }

            // A nonzero restartable code records the id for restartPlayStream; code 0 or a
            // non-restartable code, such as a play-forbidden error, removes it.
            if (stateCode != 0 && isAllowedRestartPlay(stateCode)){
                failedPlayStreamSet.put(streamId, true);
            } else {
                if (failedPlayStreamSet.containsKey(streamId)){
                    failedPlayStreamSet.remove(streamId);
                }
            }

            // The delegate receives the stored stream object, which holds only the id when it came
            // from startPlay and the room has not announced it yet.
            ZegoAudioStream audioStream = playStreamSet.get(streamId);

            final ZegoAudioLivePlayerDelegate audioLivePlayerDelegate = mAudioLivePlayerDelegate;

            if (audioLivePlayerDelegate != null){
                audioLivePlayerDelegate.onPlayStateUpdate(stateCode, audioStream);
            }
        }

        @Override
        public void onPlayQualityUpdate(String streamId, ZegoStreamQuality sq) {
            // Quality reports reach the delegate only for tracked streams.
            if (playStreamSet.containsKey(streamId)) {
                final ZegoAudioLivePlayerDelegate audioLivePlayerDelegate = mAudioLivePlayerDelegate;

                if (audioLivePlayerDelegate != null) {
                    audioLivePlayerDelegate.onPlayQualityUpdate(streamId, sq);
                }
            }
        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {

        }

        @Override
        public void onVideoSizeChangedTo(String streamId, int width, int height) {

        }

        //LiveEvent
        @Override
        public void onLiveEvent(int eventId, HashMap<String, String> hashMap) {
            final ZegoAudioLiveEventDelegate audioLiveEventDelegate = mAudioLiveEventDelegate;

            if (audioLiveEventDelegate != null) {
                // Event ids that parse returns null for are dropped, even when a delegate is set.
                ZegoAudioLiveEvent liveEvent = ZegoAudioLiveEvent.parse(eventId);

                if (liveEvent != null) {
                    audioLiveEventDelegate.onAudioLiveEvent(liveEvent, hashMap);
                }
            }
        }

        //DeviceEvent
        @Override
        public void onDeviceError(String deviceName, int errorCode) {
            final ZegoAudioDeviceEventDelegate audioDeviceEventDelegate = mAudioDeviceEventDelegate;
            if (audioDeviceEventDelegate != null) {
                audioDeviceEventDelegate.onAudioDevice(deviceName, errorCode);
            }
        }

        // AudioRecord
        @Override
        public  void onAudioRecordCallback(byte[] data, int sampleRate, int channelCount, int bits, int recordType)
        {
           // Recorded data and its format values are passed through unchanged.
           final ZegoAudioLiveRecordDelegate liveRecordDelegate = mAudioLiveRecordDelegate;
           if (liveRecordDelegate != null) {
               liveRecordDelegate.onAudioRecord(data, sampleRate, channelCount, bits, recordType);
           }
        }

        // AudioPrepare
        @Override
        public void onAudioPrep(ByteBuffer inData, int sampleCount, int bitDepth, int sampleRate, ByteBuffer outData) {
            // Without a delegate nothing is written into outData.
            final ZegoAudioPrepareDelegate prepareDelegate = mAudioLivePrepareDelegate;
            if (prepareDelegate != null) {
                prepareDelegate.onAudioPrepared(inData, sampleCount, bitDepth, sampleRate, outData);
            }
        }

        //AudioPrepare2
        @Override
        public ZegoAudioFrame onAudioPrep(ZegoAudioFrame inputFrame){
            final ZegoAudioPrepDelegate2 prepDelegate2 = mAudioLivePrepDelegate2;

            // Returns the delegate's frame as is, or null when no delegate is set.
            if (prepDelegate2 != null){
               return prepDelegate2.onAudioPrep(inputFrame);
            }

            return null;
        }

        // AV Engine
        @Override
        public void onAVEngineStart() {
            final ZegoAudioAVEngineDelegate avEngineDelegate = mAudioAVEngineDelegate;
            if (avEngineDelegate != null) {
                avEngineDelegate.onAVEngineStart();
            }
        }
        @Override
        public void onAVEngineStop() {
            final ZegoAudioAVEngineDelegate avEngineDelegate = mAudioAVEngineDelegate;
            if (avEngineDelegate != null) {
                avEngineDelegate.onAVEngineStop();
            }
        }

        @Override
        public void onUserUpdate(ZegoUserState[] zegoUserStates, int updateType) {
           // User, online count and message callbacks below are forwarded without a room filter.
           final ZegoAudioRoomDelegate audioRoomDelegate = mAudioRoomDelegate;
           if (audioRoomDelegate != null) {
               audioRoomDelegate.onUserUpdate(zegoUserStates, updateType);
           }
        }

        @Override
        public void onUpdateOnlineCount(String roomID, int onlineCount) {
            final ZegoAudioRoomDelegate audioRoomDelegate = mAudioRoomDelegate;
            if (audioRoomDelegate != null) {
                audioRoomDelegate.onUpdateOnlineCount(roomID, onlineCount);
            }
        }

        @Override
        public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] zegoRoomMessages) {
            final ZegoAudioRoomDelegate audioRoomDelegate = mAudioRoomDelegate;
            if (audioRoomDelegate != null) {
                audioRoomDelegate.onRecvRoomMessage(roomID, zegoRoomMessages);
            }
        }

        @Override
        public void onRecvConversationMessage(String roomID, String conversationID, ZegoConversationMessage zegoConversationMessage) {
            final ZegoAudioRoomDelegate audioRoomDelegate = mAudioRoomDelegate;
            if (audioRoomDelegate != null) {
                // The room id is not passed on; the sender id is taken from the message itself.
                audioRoomDelegate.onRecvConversationMessage(conversationID, zegoConversationMessage.fromUserID, zegoConversationMessage);
            }
        }

        @Override
        public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messageList) {
            final ZegoAudioRoomDelegate audioRoomDelegate = mAudioRoomDelegate;
            if (audioRoomDelegate != null) {
                audioRoomDelegate.onRecvBigRoomMessage(roomID, messageList);
            }
        }
    }
}
