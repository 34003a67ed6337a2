package com.zego.zegoliveroom;

import com.zego.zegoliveroom.entity.ZegoConversationInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN (stubs/zegoliveroom): the media server that the live-room layer talks to, kept in
 * memory and shared by every ZegoLiveRoom in the JVM, so two of them meet in one room. Its static
 * methods also inject what only a network or a device causes; tests and tries use them, the
 * project never does.
 */
public final class MediaServer {
    /** the live events that a temporary break raises, as ZegoAudioLiveEvent numbers them */
    static final int PLAY_BEGIN_RETRY = 1, PLAY_RETRY_SUCCESS = 2, PUBLISH_BEGIN_RETRY = 3,
            PUBLISH_RETRY_SUCCESS = 4, PLAY_TEMP_DISCONNECTED = 5, PUBLISH_TEMP_DISCONNECTED = 6;

    /** room id to its members, in the order they joined */
    static final Map<String, List<ZegoLiveRoom>> rooms = new HashMap<>();
    static final Map<String, ZegoConversationInfo> conversations = new HashMap<>();
    /** every ZegoLiveRoom that is initialised, which is every user of this device */
    static final Set<ZegoLiveRoom> engines = new HashSet<>();
    static long lastMessageId;

    private MediaServer() {
    }

    static List<ZegoLiveRoom> members(String roomID) {
        List<ZegoLiveRoom> members = rooms.get(roomID);
        return members == null ? new ArrayList<>() : members;
    }

    static ZegoLiveRoom publisherOf(String roomID, String streamID) {
        for (ZegoLiveRoom member : members(roomID)) {
            if (member.publishing != null && member.publishing.streamID.equals(streamID)) {
                return member;
            }
        }
        return null;
    }

    static ZegoStreamInfo[] streamsExcept(String roomID, ZegoLiveRoom self) {
        List<ZegoStreamInfo> streams = new ArrayList<>();
        for (ZegoLiveRoom member : members(roomID)) {
            if (member != self && member.publishing != null) {
                streams.add(ZegoLiveRoom.snapshot(member.publishing));
            }
        }
        return streams.toArray(new ZegoStreamInfo[0]);
    }

    static ZegoLiveRoom member(String roomID, String userID) {
        for (ZegoLiveRoom member : members(roomID)) {
            if (member.userID.equals(userID)) {
                return member;
            }
        }
        return null;
    }

    /** Forgets every room, conversation, engine and process setting. */
    public static void reset() {
        rooms.clear();
        conversations.clear();
        engines.clear();
        lastMessageId = 0;
        ZegoLiveRoom.resetSettings();
    }

    /** The room connection of that user drops: the server lets go of it and tells it so. */
    public static void dropConnection(String roomID, String userID, int errorCode) {
        ZegoLiveRoom member = member(roomID, userID);
        if (member != null) {
            member.leave();
            member.post(member.roomCallback, callback -> callback.onDisconnect(errorCode, roomID));
        }
    }

    /** The connection of that user breaks for a while and comes back, streams retried. */
    public static void breakTemporarily(String roomID, String userID, int errorCode) {
        ZegoLiveRoom member = member(roomID, userID);
        if (member == null) {
            return;
        }
        member.post(member.roomCallback, callback -> callback.onTempBroken(errorCode, roomID));
        if (member.publishing != null) {
            String streamID = member.publishing.streamID;
            for (int event : new int[] {PUBLISH_TEMP_DISCONNECTED, PUBLISH_BEGIN_RETRY, PUBLISH_RETRY_SUCCESS}) {
                member.liveEvent(event, streamID);
            }
        }
        for (String streamID : member.playing) {
            for (int event : new int[] {PLAY_TEMP_DISCONNECTED, PLAY_BEGIN_RETRY, PLAY_RETRY_SUCCESS}) {
                member.liveEvent(event, streamID);
            }
        }
        member.post(member.roomCallback, callback -> callback.onReconnect(0, roomID));
    }

    /** The engine of that user raises a live event about a stream. */
    public static void raiseLiveEvent(String roomID, String userID, int event, String streamID) {
        ZegoLiveRoom member = member(roomID, userID);
        if (member != null) {
            member.liveEvent(event, streamID);
        }
    }

    /** Every play of that stream breaks with the code and stops. */
    public static void breakPlay(String streamID, int errorCode) {
        for (List<ZegoLiveRoom> members : rooms.values()) {
            for (ZegoLiveRoom member : members) {
                if (member.playing.remove(streamID)) {
                    member.post(member.playerCallback, callback -> callback.onPlayStateUpdate(errorCode, streamID));
                    member.engineStateChanged();
                }
            }
        }
    }

    /** The publish of that stream breaks with the code: it leaves the room. */
    public static void breakPublish(String streamID, int errorCode) {
        for (List<ZegoLiveRoom> members : rooms.values()) {
            for (ZegoLiveRoom member : new ArrayList<>(members)) {
                if (member.publishing != null && member.publishing.streamID.equals(streamID)) {
                    member.post(member.publisherCallback,
                            callback -> callback.onPublishStateUpdate(errorCode, streamID, new HashMap<>()));
                    member.stopPublishing();
                }
            }
        }
    }

    /** A device of this machine fails: every engine hears of it. */
    public static void failDevice(String deviceName, int errorCode) {
        for (ZegoLiveRoom engine : engines) {
            engine.post(engine.deviceCallback, callback -> callback.onDeviceError(deviceName, errorCode));
        }
    }
}
