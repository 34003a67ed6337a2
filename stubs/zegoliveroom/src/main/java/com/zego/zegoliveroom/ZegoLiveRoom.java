/*
 * Keeps an in-memory live room that is shared through MediaServer. loginRoom adds the instance to
 * a room's member list. Publish, play, message and custom-command calls look up the other members
 * there and post their callbacks on the main looper, with no network involved. startPublishing
 * schedules frameClock, which builds one synthesized audio frame every FRAME_MS and passes it
 * through the aux, prep and record callbacks until publishing stops. The static settings stay as
 * the last setter left them until resetSettings clears them.
 */
package com.zego.zegoliveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zego.zegoavkit2.entities.ZegoStreamRelayCDNInfo;
import com.zego.zegoavkit2.error.ZegoError;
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
import com.zego.zegoliveroom.callback.im.IZegoBigRoomMessageCallback;
import com.zego.zegoliveroom.callback.im.IZegoConversationMessageCallback;
import com.zego.zegoliveroom.callback.im.IZegoCreateConversationCallback;
import com.zego.zegoliveroom.callback.im.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.im.IZegoGetConversationInfoCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationInfo;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * STAND-IN (stubs/zegoliveroom) for the live-room layer and its audio engine, which cannot be had
 * here. Rooms live in MediaServer, in memory. Replies and events are posted to the main looper, as
 * a server's arrive later. While publishing, the engine runs one audio frame every FRAME_MS on the
 * main looper: the stand-in microphone's tone (silence with the mic off), the aux data mixed in,
 * the audio-prep callbacks and the audio record callback, in that order. Each setter is kept in a
 * public field.
 */
public class ZegoLiveRoom {
    public static final int STREAM_ADDED = 2001;
    public static final int STREAM_DELETED = 2002;
    public static final int USER_ADDED = 1;
    public static final int USER_DELETED = 2;
    public static final int USER_UPDATE_TOTAL = 1;
    public static final int USER_UPDATE_INCREASE = 2;
    public static final int KICK_OUT_LOGIN_ELSEWHERE = 63000001;
    public static final int RELAY_STATE_RELAYING = 1;
    public static final int MAX_PLAY_CHANNEL_COUNT = 4;
    public static final int DEFAULT_MESSAGE_PRIORITY = 2;
    public static final int MODULE_AUDIO = 12;
    public static final int FRAME_MS = 20;
    public static final int DEFAULT_SAMPLE_RATE = 44100;
    /** peak of the stand-in microphone's 440 Hz tone at capture volume 100 */
    public static final int MIC_AMPLITUDE = 8192;
    /** ZegoConstants.AudioRecordMask.Capture */
    public static final int RECORD_CAPTURE = 1;

    // process-wide settings, as the static setters leave them
    public static String sUserID;
    public static String sUserName;
    public static boolean sTestEnv;
    public static boolean sVerbose;
    public static int sLogUploads;
    public static int sBusinessType;
    public static int sAudioDeviceMode;
    public static boolean sAudioPrep;
    public static boolean sAudioPrep2;
    public static ZegoExtPrepSet sAudioPrepSet;

    private final Handler handler = new Handler(Looper.getMainLooper());

    IZegoRoomCallback roomCallback;
    IZegoLiveEventCallback liveEventCallback;
    IZegoDeviceEventCallback deviceCallback;
    IZegoLivePlayerCallback playerCallback;
    IZegoLivePublisherCallback publisherCallback;
    IZegoLivePublisherExCallback publisherExCallback;
    IZegoAudioRecordCallback2 recordCallback;
    IZegoAudioPrepCallback prepCallback;
    IZegoAudioPrepCallback2 prepCallback2;
    IZegoAVEngineCallback engineCallback;
    IZegoIMCallback imCallback;

    public boolean inited;
    public String roomID;
    public String userID;
    public String userName;
    public boolean userStateUpdate;
    /** the stream this member publishes, as the room knows it */
    public ZegoStreamInfo publishing;
    public String publishTitle;
    public final Set<String> playing = new HashSet<>();
    public boolean engineRunning;
    public float captureSoundLevel;

    public boolean micEnabled = true;
    public boolean micDeviceEnabled = true;
    public boolean cameraEnabled = true;
    public boolean agc;
    public boolean aec;
    public int aecMode;
    public boolean aecWhenHeadset;
    public boolean noiseSuppress;
    public boolean dtx;
    public boolean vad;
    public boolean loopback;
    public int loopbackVolume = 100;
    public int captureVolume = 100;
    public boolean auxEnabled;
    public boolean auxMuted;
    public int auxVolume = 100;
    public int latencyMode;
    public int audioChannelCount = 1;
    public int audioBitrate = 48000;
    public boolean speakerEnabled = true;
    public boolean builtInSpeakerOn;
    public int playVolume = 100;
    public final Map<String, Integer> streamVolumes = new HashMap<>();
    public int recordMask;
    public int recordSampleRate;
    public final Set<Integer> pausedModules = new HashSet<>();
    public final Map<Integer, Boolean> trafficControl = new HashMap<>();

    private final Runnable frameClock = new Runnable() {
        @Override
        public void run() {
            if (publishing != null) {
                runFrame();
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    static void resetSettings() {
        sUserID = sUserName = null;
        sTestEnv = sVerbose = sAudioPrep = sAudioPrep2 = false;
        sLogUploads = sBusinessType = sAudioDeviceMode = 0;
        sAudioPrepSet = null;
    }

    <T> void post(T callback, Consumer<T> call) {
        if (callback != null) {
            handler.post(() -> call.accept(callback));
        }
    }

    // ---- process-wide settings ----

    public static String version() {
        // This returns a fixed string, whereas the SDK reports the version of its native library.
        return "liveroom-stand-in-1";
    }

    public static String version2() {
        return "liveroom-stand-in-1 engine-stand-in-1";
    }

    public static void setTestEnv(boolean testEnv) {
        sTestEnv = testEnv;
    }

    public static void setVerbose(boolean verbose) {
        sVerbose = verbose;
    }

    public static void uploadLog() {
        // This only counts the calls; the SDK uploads its log files.
        sLogUploads++;
    }

    public static int getMaxPlayChannelCount() {
        return MAX_PLAY_CHANNEL_COUNT;
    }

    public static void enableAudioPrep(boolean enable) {
        sAudioPrep = enable;
    }

    public static void enableAudioPrep2(boolean enable, ZegoExtPrepSet config) {
        sAudioPrep2 = enable;
        sAudioPrepSet = config;
    }

    public static boolean setUser(String userID, String userName) {
        if (TextUtils.isEmpty(userID)) {
            return false;
        }
        sUserID = userID;
        sUserName = userName;
        return true;
    }

    public static void setBusinessType(int businessType) {
        sBusinessType = businessType;
    }

    public static void setAudioDeviceMode(int mode) {
        sAudioDeviceMode = mode;
    }

    /** Writes to the log, which a verbose SDK also prints. */
    public static void _logPrint(String format, Object... args) {
        if (sVerbose) {
            System.out.println(String.format(format, args));
        }
    }

    // ---- set-up ----

    public boolean initSDK(long appID, byte[] appSign, Context context) {
        if (context == null || appSign == null || appSign.length == 0) {
            return false;
        }
        // This only checks the context and appSign and marks the instance inited. appID is ignored
        // and no engine starts, unlike the SDK, which initializes its native engine here.
        inited = true;
        MediaServer.engines.add(this);
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        inited = false;
        MediaServer.engines.remove(this);
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
        liveEventCallback = callback;
    }

    public void setZegoDeviceEventCallback(IZegoDeviceEventCallback callback) {
        deviceCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePublisherExCallback(IZegoLivePublisherExCallback callback) {
        publisherExCallback = callback;
    }

    public void setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
        recordCallback = callback;
    }

    public void setZegoAudioPrepCallback(IZegoAudioPrepCallback callback) {
        prepCallback = callback;
    }

    public void setZegoAudioPrepCallback2(IZegoAudioPrepCallback2 callback) {
        prepCallback2 = callback;
    }

    public void setZegoAVEngineCallback(IZegoAVEngineCallback callback) {
        engineCallback = callback;
    }

    public void setZegoIMCallback(IZegoIMCallback callback) {
        imCallback = callback;
    }

    public void setRoomConfig(boolean audienceCreateRoom, boolean userStateUpdate) {
        this.userStateUpdate = userStateUpdate;
    }

    // ---- room ----

    /**
     * Joins at once, so a publish may follow before the completion, which comes posted with the
     * streams of the other members. The same user already in the room is kicked out.
     */
    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        if (!inited || sUserID == null || TextUtils.isEmpty(roomID) || this.roomID != null) {
            return false;
        }
        ZegoLiveRoom earlier = MediaServer.member(roomID, sUserID);
        if (earlier != null) {
            earlier.leave();
            earlier.post(earlier.roomCallback, cb -> cb.onKickOut(KICK_OUT_LOGIN_ELSEWHERE, roomID));
        }
        this.roomID = roomID;
        userID = sUserID;
        userName = sUserName;
        ZegoStreamInfo[] streams = MediaServer.streamsExcept(roomID, this);
        List<ZegoLiveRoom> members = MediaServer.rooms.computeIfAbsent(roomID, id -> new ArrayList<>());
        // A room with no other member's stream reports no list at all.
        post(callback, cb -> cb.onLoginCompletion(0, streams.length == 0 ? null : streams));
        if (userStateUpdate && !members.isEmpty()) {
            List<ZegoUserState> others = new ArrayList<>();
            for (ZegoLiveRoom member : members) {
                others.add(member.userState(USER_ADDED));
            }
            ZegoUserState[] total = others.toArray(new ZegoUserState[0]);
            post(imCallback, cb -> cb.onUserUpdate(total, USER_UPDATE_TOTAL));
        }
        members.add(this);
        membersChanged(USER_ADDED);
        return true;
    }

    public boolean logoutRoom() {
        if (roomID == null) {
            return false;
        }
        leave();
        return true;
    }

    /** Leaves the room on the server's side: publish and plays end, the others are told. */
    void leave() {
        stopPublishing();
        playing.clear();
        engineStateChanged();
        MediaServer.members(roomID).remove(this);
        membersChanged(USER_DELETED);
        roomID = null;
    }

    private ZegoUserState userState(int flag) {
        ZegoUserState state = new ZegoUserState();
        state.userID = userID;
        state.userName = userName;
        state.updateFlag = flag;
        return state;
    }

    private void membersChanged(int flag) {
        ZegoUserState[] changed = {userState(flag)};
        List<ZegoLiveRoom> members = MediaServer.members(roomID);
        int count = members.size();
        String room = roomID;
        for (ZegoLiveRoom member : members) {
            if (member != this && member.userStateUpdate) {
                member.post(member.imCallback, cb -> cb.onUserUpdate(changed, USER_UPDATE_INCREASE));
            }
            member.post(member.imCallback, cb -> cb.onUpdateOnlineCount(room, count));
        }
    }

    private List<ZegoLiveRoom> others() {
        List<ZegoLiveRoom> others = new ArrayList<>(MediaServer.members(roomID));
        others.remove(this);
        return others;
    }

    // ---- publish and play ----

    public boolean startPublishing(String streamID, String title, int flag) {
        if (roomID == null || publishing != null || TextUtils.isEmpty(streamID)
                || MediaServer.publisherOf(roomID, streamID) != null) {
            return false;
        }
        ZegoStreamInfo stream = new ZegoStreamInfo();
        stream.streamID = streamID;
        stream.userID = userID;
        stream.userName = userName;
        stream.extraInfo = "";
        publishing = stream;
        publishTitle = title;
        String room = roomID;
        ZegoStreamInfo[] added = {snapshot(stream)};
        for (ZegoLiveRoom other : others()) {
            other.post(other.roomCallback, cb -> cb.onStreamUpdated(STREAM_ADDED, added, room));
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("streamID", streamID);
        // The RTMP entry is built from the stream ID on localhost, not an address handed out by a
        // server.
        info.put("rtmpList", new String[] {"rtmp://localhost/live/" + streamID});
        post(publisherCallback, cb -> cb.onPublishStateUpdate(0, streamID, info));
        ZegoStreamQuality quality = quality(this);
        post(publisherCallback, cb -> cb.onPublishQualityUpdate(streamID, quality));
        ZegoStreamRelayCDNInfo relay = new ZegoStreamRelayCDNInfo();
        relay.rtmpURL = "rtmp://localhost/relay/" + streamID;
        relay.state = RELAY_STATE_RELAYING;
        post(publisherExCallback, cb -> cb.onRelayCDNStateUpdate(new ZegoStreamRelayCDNInfo[] {relay}, streamID));
        engineStateChanged();
        handler.postDelayed(frameClock, FRAME_MS);
        return true;
    }

    public boolean stopPublishing() {
        ZegoStreamInfo stream = publishing;
        if (stream == null) {
            return false;
        }
        publishing = null;
        captureSoundLevel = 0;
        handler.removeCallbacks(frameClock);
        String room = roomID;
        ZegoStreamInfo[] deleted = {snapshot(stream)};
        for (ZegoLiveRoom other : others()) {
            other.post(other.roomCallback, cb -> cb.onStreamUpdated(STREAM_DELETED, deleted, room));
        }
        engineStateChanged();
        return true;
    }

    /** What the server sends of a stream: a copy, as it stood then. */
    static ZegoStreamInfo snapshot(ZegoStreamInfo stream) {
        ZegoStreamInfo copy = new ZegoStreamInfo();
        copy.streamID = stream.streamID;
        copy.userID = stream.userID;
        copy.userName = stream.userName;
        copy.extraInfo = stream.extraInfo;
        return copy;
    }

    public boolean updateStreamExtraInfo(String extraInfo) {
        if (publishing == null) {
            return false;
        }
        publishing.extraInfo = extraInfo;
        String room = roomID;
        ZegoStreamInfo[] streams = {snapshot(publishing)};
        for (ZegoLiveRoom other : others()) {
            other.post(other.roomCallback, cb -> cb.onStreamExtraInfoUpdated(streams, room));
        }
        return true;
    }

    /** A stream that is not in the room fails, posted, with the stream-not-exist code. */
    public boolean startPlayingStream(String streamID, View view) {
        if (roomID == null || TextUtils.isEmpty(streamID)
                || (!playing.contains(streamID) && playing.size() >= MAX_PLAY_CHANNEL_COUNT)) {
            return false;
        }
        ZegoLiveRoom publisher = MediaServer.publisherOf(roomID, streamID);
        if (publisher == null) {
            post(playerCallback, cb -> cb.onPlayStateUpdate(ZegoError.PLAY_STREAM_NOT_EXIST, streamID));
            return true;
        }
        playing.add(streamID);
        post(playerCallback, cb -> cb.onPlayStateUpdate(0, streamID));
        ZegoStreamQuality quality = quality(publisher);
        post(playerCallback, cb -> cb.onPlayQualityUpdate(streamID, quality));
        engineStateChanged();
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        boolean stopped = playing.remove(streamID);
        streamVolumes.remove(streamID);
        engineStateChanged();
        return stopped;
    }

    private static ZegoStreamQuality quality(ZegoLiveRoom publisher) {
        ZegoStreamQuality quality = new ZegoStreamQuality();
        quality.audioBitrate = publisher.audioBitrate / 1000.0;
        return quality;
    }

    void engineStateChanged() {
        boolean running = publishing != null || !playing.isEmpty();
        if (running != engineRunning) {
            engineRunning = running;
            post(engineCallback, running ? IZegoAVEngineCallback::onAVEngineStart : IZegoAVEngineCallback::onAVEngineStop);
        }
    }

    void liveEvent(int event, String streamID) {
        HashMap<String, String> info = new HashMap<>();
        info.put("StreamID", streamID);
        post(liveEventCallback, cb -> cb.onLiveEvent(event, info));
    }

    /** One audio frame of the published stream, through the aux, prep and record callbacks. */
    private void runFrame() {
        if (pausedModules.contains(MODULE_AUDIO)) {
            captureSoundLevel = 0;
            return;
        }
        int sampleRate = recordSampleRate > 0 ? recordSampleRate : DEFAULT_SAMPLE_RATE;
        int samples = sampleRate * FRAME_MS / 1000;
        short[] pcm = new short[samples * audioChannelCount];
        // Capture is a synthesized 440 Hz sine scaled by captureVolume rather than microphone
        // input. For example, at captureVolume 50 the peak is 8192 * 50 / 100 = 4096, and it is
        // zero when either mic flag is off.
        int amplitude = micEnabled && micDeviceEnabled ? MIC_AMPLITUDE * captureVolume / 100 : 0;
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) (amplitude * Math.sin(2 * Math.PI * 440 * (i / audioChannelCount) / sampleRate));
        }
        if (auxEnabled && publisherCallback != null) {
            AuxData aux = publisherCallback.onAuxCallback(pcm.length * 2);
            if (aux != null && aux.dataBuf != null && !auxMuted) {
                ByteBuffer auxPcm = ByteBuffer.wrap(aux.dataBuf).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < pcm.length && auxPcm.remaining() >= 2; i++) {
                    int mixed = pcm[i] + auxPcm.getShort() * auxVolume / 100;
                    pcm[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixed));
                }
            }
        }
        ByteBuffer frame = ByteBuffer.allocateDirect(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        frame.asShortBuffer().put(pcm);
        if (sAudioPrep && prepCallback != null) {
            ByteBuffer out = ByteBuffer.allocateDirect(frame.capacity()).order(ByteOrder.LITTLE_ENDIAN);
            prepCallback.onAudioPrep(frame, samples, 16, sampleRate, out);
            frame = out;
        }
        if (sAudioPrep2 && prepCallback2 != null) {
            ZegoAudioFrame in = new ZegoAudioFrame();
            in.buffer = frame;
            in.samples = samples;
            in.channels = audioChannelCount;
            in.sampleRate = sampleRate;
            ZegoAudioFrame out = prepCallback2.onAudioPrep(in);
            if (out != null && out.buffer != null) {
                frame = out.buffer.order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        frame.rewind();
        byte[] data = new byte[frame.remaining()];
        frame.get(data);
        captureSoundLevel = soundLevel(data);
        if ((recordMask & RECORD_CAPTURE) != 0 && recordCallback != null) {
            recordCallback.onAudioRecordCallback(data, sampleRate, audioChannelCount, 16, RECORD_CAPTURE);
        }
    }

    /** 0 to 100: the RMS of 16-bit little-endian PCM against full scale. */
    private static float soundLevel(byte[] data) {
        ByteBuffer pcm = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        double sum = 0;
        int count = data.length / 2;
        for (int i = 0; i < count; i++) {
            double sample = pcm.getShort();
            sum += sample * sample;
        }
        return count == 0 ? 0 : (float) (100 * Math.sqrt(sum / count) / Short.MAX_VALUE);
    }

    // ---- messages ----

    public boolean sendRoomMessage(int type, int category, int priority, String content,
                                   IZegoRoomMessageCallback callback) {
        if (roomID == null) {
            return false;
        }
        String room = roomID;
        ZegoRoomMessage message = new ZegoRoomMessage();
        message.fromUserID = userID;
        message.fromUserName = userName;
        message.messageID = ++MediaServer.lastMessageId;
        message.content = content;
        message.messageType = type;
        message.messageCategory = category;
        message.messagePriority = priority;
        for (ZegoLiveRoom other : others()) {
            other.post(other.imCallback, cb -> cb.onRecvRoomMessage(room, new ZegoRoomMessage[] {message}));
        }
        post(callback, cb -> cb.onSendRoomMessage(0, room, message.messageID));
        return true;
    }

    public boolean sendRoomMessage(int type, int category, String content, IZegoRoomMessageCallback callback) {
        return sendRoomMessage(type, category, DEFAULT_MESSAGE_PRIORITY, content, callback);
    }

    public boolean sendBigRoomMessage(int type, int category, String content, IZegoBigRoomMessageCallback callback) {
        if (roomID == null) {
            return false;
        }
        String room = roomID;
        ZegoBigRoomMessage message = new ZegoBigRoomMessage();
        message.fromUserID = userID;
        message.fromUserName = userName;
        message.messageID = String.valueOf(++MediaServer.lastMessageId);
        message.content = content;
        message.messageType = type;
        message.messageCategory = category;
        for (ZegoLiveRoom other : others()) {
            other.post(other.imCallback, cb -> cb.onRecvBigRoomMessage(room, new ZegoBigRoomMessage[] {message}));
        }
        post(callback, cb -> cb.onSendBigRoomMessage(0, room, message.messageID));
        return true;
    }

    /** Reaches the listed users that are in the room. */
    public boolean sendCustomCommand(ZegoUser[] users, String content, IZegoCustomCommandCallback callback) {
        if (roomID == null || users == null) {
            return false;
        }
        String room = roomID;
        String from = userID;
        String fromName = userName;
        for (ZegoUser user : users) {
            ZegoLiveRoom to = MediaServer.member(roomID, user.userID);
            if (to != null && to != this) {
                to.post(to.roomCallback, cb -> cb.onRecvCustomCommand(from, fromName, content, room));
            }
        }
        post(callback, cb -> cb.onSendCustomCommand(0, room));
        return true;
    }

    /** The server creates the conversation, with the creator among its members. */
    public boolean createConversation(String name, ZegoUser[] users, IZegoCreateConversationCallback callback) {
        if (roomID == null || users == null) {
            return false;
        }
        String room = roomID;
        ZegoConversationInfo info = new ZegoConversationInfo();
        info.conversationName = name;
        info.creatorID = userID;
        ZegoUser creator = new ZegoUser();
        creator.userID = userID;
        creator.userName = userName;
        List<ZegoUser> members = new ArrayList<>(List.of(users));
        members.add(creator);
        info.listMember = members.toArray(new ZegoUser[0]);
        String conversationID = "conversation-" + (++MediaServer.lastMessageId);
        MediaServer.conversations.put(conversationID, info);
        post(callback, cb -> cb.onCreateConversation(0, room, conversationID));
        return true;
    }

    public boolean getConversationInfo(String conversationID, IZegoGetConversationInfoCallback callback) {
        ZegoConversationInfo info = MediaServer.conversations.get(conversationID);
        if (roomID == null || info == null) {
            return false;
        }
        String room = roomID;
        post(callback, cb -> cb.onGetConversationInfo(0, room, conversationID, info));
        return true;
    }

    /** Reaches the conversation's other members that are in the room. */
    public boolean sendConversationMessage(int type, String conversationID, String content,
                                           IZegoConversationMessageCallback callback) {
        ZegoConversationInfo info = MediaServer.conversations.get(conversationID);
        if (roomID == null || info == null) {
            return false;
        }
        String room = roomID;
        ZegoConversationMessage message = new ZegoConversationMessage();
        message.fromUserID = userID;
        message.fromUserName = userName;
        message.messageID = ++MediaServer.lastMessageId;
        message.content = content;
        message.messageType = type;
        for (ZegoUser user : info.listMember) {
            ZegoLiveRoom to = MediaServer.member(roomID, user.userID);
            if (to != null && to != this) {
                to.post(to.imCallback, cb -> cb.onRecvConversationMessage(room, conversationID, message));
            }
        }
        post(callback, cb -> cb.onSendConversationMessage(0, room, conversationID, message.messageID));
        return true;
    }

    // ---- audio controls ----

    public float getCaptureSoundLevel() {
        return captureSoundLevel;
    }

    /** The level of the publisher's last frame, at this member's play volume for it. */
    public float getSoundLevelOfStream(String streamID) {
        ZegoLiveRoom publisher = MediaServer.publisherOf(roomID, streamID);
        if (!playing.contains(streamID) || publisher == null || pausedModules.contains(MODULE_AUDIO)) {
            return 0;
        }
        return publisher.captureSoundLevel * streamVolumes.getOrDefault(streamID, playVolume) / 100;
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean enableMicDevice(boolean enable) {
        micDeviceEnabled = enable;
        return true;
    }

    public void enableCamera(boolean enable) {
        // This and the audio switches below only store their value. In this class nothing reads
        // the camera flag, AGC, AEC, noise suppression, DTX, VAD, loopback, latency, speaker or
        // traffic-control settings, whereas the SDK changes device or encoder behavior for them.
        cameraEnabled = enable;
    }

    public void enableAGC(boolean enable) {
        agc = enable;
    }

    public void enableAEC(boolean enable) {
        aec = enable;
    }

    public void setAECMode(int mode) {
        aecMode = mode;
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
        aecWhenHeadset = enable;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        noiseSuppress = enable;
        return true;
    }

    public void enableDTX(boolean enable) {
        dtx = enable;
    }

    public void enableVAD(boolean enable) {
        vad = enable;
    }

    public void enableTrafficControl(int properties, boolean enable) {
        trafficControl.put(properties, enable);
    }

    public boolean enableLoopback(boolean enable) {
        loopback = enable;
        return true;
    }

    public void setLoopbackVolume(int volume) {
        loopbackVolume = volume;
    }

    public void setCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public boolean enableAux(boolean enable) {
        auxEnabled = enable;
        return true;
    }

    public boolean muteAux(boolean mute) {
        auxMuted = mute;
        return true;
    }

    public void setAuxVolume(int volume) {
        auxVolume = volume;
    }

    public void setLatencyMode(int mode) {
        latencyMode = mode;
    }

    public void setAudioChannelCount(int count) {
        audioChannelCount = count;
    }

    public boolean setAudioBitrate(int bitrate) {
        audioBitrate = bitrate;
        return true;
    }

    public void pauseModule(int module) {
        // A paused audio module here only makes runFrame skip its frames and makes
        // getSoundLevelOfStream report 0. The SDK pauses its audio device.
        pausedModules.add(module);
    }

    public void resumeModule(int module) {
        pausedModules.remove(module);
    }

    public boolean enableSpeaker(boolean enable) {
        speakerEnabled = enable;
        return true;
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        builtInSpeakerOn = on;
        return true;
    }

    public void setPlayVolume(int volume) {
        playVolume = volume;
        streamVolumes.clear();
    }

    /** Only for a stream this member plays. */
    public boolean setPlayVolume(int volume, String streamID) {
        if (!playing.contains(streamID)) {
            return false;
        }
        streamVolumes.put(streamID, volume);
        return true;
    }

    public boolean enableSelectedAudioRecord(int mask, int sampleRate) {
        recordMask = mask;
        recordSampleRate = sampleRate;
        return true;
    }

    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        return enableSelectedAudioRecord(config.mask, config.sampleRate);
    }
}
