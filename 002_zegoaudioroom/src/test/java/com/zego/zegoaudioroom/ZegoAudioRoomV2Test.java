/*
 * Checks the room variant that adds manual play, publishing under a caller-chosen id, relay state,
 * and a publish that starts as soon as loginRoom is called. Each Member is built with both manual
 * flags and records only the callbacks these tests assert; the other delegate bodies are left
 * empty. Callbacks are posted to the main looper, so take() idles it before reading. setUser is
 * static, and login() sets it right before loginRoom.
 */
package com.zego.zegoaudioroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zego.zegoavkit2.entities.ZegoStreamRelayCDNInfo;
import com.zego.zegoliveroom.MediaServer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZegoAudioRoomV2Test {

    @Before
    public void setUp() {
        MediaServer.reset();
    }

    /** A user of 002's audio room, recording what reaches its delegates. */
    private static class Member implements ZegoAudioRoomDelegate, ZegoAudioLivePlayerDelegate,
            ZegoAudioLivePublisherExDelegate, ZegoAudioAVEngineDelegate, ZegoAudioLiveEventDelegate {
        final String userId;
        final ZegoAudioRoom room = new ZegoAudioRoom();
        final ZegoLiveRoom live = room.getLiveRoomInstance();
        final List<String> events = new ArrayList<>();

        /**
         * Both manual flags are set before initWithAppId, and the delegates are set after it.
         */
        Member(String userId, boolean manualPublish, boolean manualPlay) {
            this.userId = userId;
            room.setManualPublish(manualPublish);
            room.setManualPlay(manualPlay);
            assertTrue(room.initWithAppId(1, new byte[] {1}, RuntimeEnvironment.getApplication()));
            room.setAudioRoomDelegate(this);
            room.setAudioPlayerDelegate(this);
            room.setAudioPublisherExDelegate(this);
            room.setAudioAVEngineDelegate(this);
            room.setAudioLiveEventDelegate(this);
        }

        Member login(String roomId) {
            ZegoAudioRoom.setUser(userId, userId + "Name");
            assertTrue(room.loginRoom(roomId, errorCode -> events.add("login " + errorCode)));
            take();
            return this;
        }

        String take() {
            shadowOf(Looper.getMainLooper()).idle();
            String taken = String.join(", ", events);
            events.clear();
            return taken;
        }

        /**
         * Throws NullPointerException when the member is not publishing.
         */
        String stream() {
            return live.publishing.streamID;
        }

        @Override
        public void onStreamUpdate(ZegoAudioStreamType type, ZegoAudioStream stream) {
            events.add(type + " " + stream.getStreamId() + " " + stream.getUserId());
        }

        @Override
        public void onUserUpdate(ZegoUserState[] userList, int updateType) {
        }

        @Override
        public void onKickOut(int reason, String roomID) {
        }

        @Override
        public void onDisconnect(int errorCode, String roomID) {
        }

        @Override
        public void onUpdateOnlineCount(String roomID, int onlineCount) {
        }

        @Override
        public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messages) {
            events.add("room " + roomID + " " + messages[0].fromUserID + " " + messages[0].content);
        }

        @Override
        public void onRecvConversationMessage(String conversationID, String fromUserID, ZegoConversationMessage message) {
            events.add("conversation " + conversationID + " " + fromUserID + " " + message.content);
        }

        @Override
        public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messages) {
        }

        @Override
        public void onRecvCustomCommand(String roomID, String fromUserID, String fromUserName, String content) {
            events.add("command " + roomID + " " + fromUserID + " " + fromUserName + " " + content);
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoAudioStream[] streams, String roomID) {
        }

        @Override
        public void onPlayStateUpdate(int errorCode, ZegoAudioStream stream) {
            events.add("play " + errorCode + " " + stream.getStreamId());
        }

        @Override
        public void onPlayQualityUpdate(String streamID, com.zego.zegoliveroom.entity.ZegoStreamQuality quality) {
        }

        @Override
        public void onRelayCDNStateUpdate(ZegoStreamRelayCDNInfo[] infoList, String streamID) {
            events.add("relay " + streamID + " " + infoList[0].rtmpURL + " " + infoList[0].state);
        }

        @Override
        public void onAVEngineStart() {
            events.add("engineStart");
        }

        @Override
        public void onAVEngineStop() {
            events.add("engineStop");
        }

        @Override
        public void onAudioLiveEvent(ZegoAudioLiveEvent event, HashMap<String, String> info) {
            events.add(event + " " + info.get("StreamID"));
        }
    }

    /**
     * Only the id is set. The sender's name in a received command comes from the sender's login,
     * not from this object.
     */
    private static ZegoUser user(String id) {
        ZegoUser user = new ZegoUser();
        user.userID = id;
        return user;
    }

    @Test
    public void publishesAsSoonAsTheLoginIsAcceptedThenStreamsAndMessagesFlow() {
        Member ann = new Member("ann", false, false);
        ZegoAudioRoom.setUser("ann", "annName");
        // A null completion callback is accepted.
        assertTrue(ann.room.loginRoom("r1", null));
        // The stream already exists before the looper runs, so the publish starts inside
        // loginRoom.
        assertTrue("before the completion", ann.stream().matches("s-ann-\\d+"));
        ann.take();
        Member bob = new Member("bob", false, false).login("r1");
        assertTrue(bob.live.playing.contains(ann.stream()));
        assertTrue(ann.take().contains("ZEGO_AUDIO_STREAM_ADD " + bob.stream() + " bob"));
        // Null completion callbacks are accepted for the sends too.
        assertTrue(bob.room.sendRoomMessage(1, 1, "hi", null));
        assertTrue(bob.room.sendCustomCommand(new ZegoUser[] {user("ann")}, "mute", null));
        String[] conversation = new String[1];
        assertTrue(bob.room.createConversation("pair", new ZegoUser[] {user("ann")}, (code, room, id) -> conversation[0] = id));
        // Idling lets the create completion set conversation[0] before it is used.
        bob.take();
        assertTrue(bob.room.sendConversationMessage(1, conversation[0], "psst", null));
        assertEquals("room r1 bob hi, command r1 bob bobName mute, conversation " + conversation[0] + " bob psst",
                ann.take());
        String annStream = ann.stream();
        assertTrue(ann.room.logoutRoom());
        assertEquals("ZEGO_AUDIO_STREAM_DELETE " + annStream + " ann", bob.take());
        assertFalse(bob.live.playing.contains(annStream));
    }

    /**
     * Four members fill r1. eve publishes inside loginRoom, then her completion reports the
     * channel error and she leaves the room.
     */
    @Test
    public void channelLimitIsCheckedOnTheCompletion() {
        for (String id : new String[] {"a", "b", "c", "d"}) {
            new Member(id, false, false).login("r1");
        }
        Member eve = new Member("eve", false, false);
        ZegoAudioRoom.setUser("eve", "eveName");
        assertTrue(eve.room.loginRoom("r1", errorCode -> eve.events.add("login " + errorCode)));
        assertTrue("published at once", eve.live.publishing != null);
        assertTrue(eve.take().contains("login " + ZegoAudioRoom.ERROR_OUT_OF_MAX_PLAY_CHANNEL_COUNT));
        assertNull("left the room", eve.live.roomID);
    }

    /**
     * bob plays manually, so after login he plays nothing. startPlay and stopPlay are refused for
     * ann, who plays automatically, and for an empty id.
     */
    @Test
    public void manualPlayPlaysOnlyWhatIsAskedForUntilStopPlay() {
        Member ann = new Member("ann", false, false).login("r1");
        String annStream = ann.stream();
        Member bob = new Member("bob", false, true).login("r1");
        assertTrue(bob.live.playing.isEmpty());
        assertFalse("not manual", ann.room.startPlay(annStream));
        assertFalse(bob.room.startPlay(""));
        assertFalse(ann.room.stopPlay(annStream));
        assertTrue(bob.room.startPlay(annStream));
        assertEquals("play 0 " + annStream, bob.take());
        // startPlay accepts a stream that does not exist yet, and onPlayStateUpdate then reports
        // PLAY_STREAM_NOT_EXIST.
        assertTrue(bob.room.startPlay("s-carl"));
        assertEquals("play " + com.zego.zegoavkit2.error.ZegoError.PLAY_STREAM_NOT_EXIST + " s-carl", bob.take());

        Member carl = new Member("carl", true, false).login("r1");
        // Once carl publishes the id bob asked for, bob receives an ADD for it under carl.
        assertTrue(carl.room.startPublish("s-carl"));
        assertEquals("asked for before: kept with its user", "ZEGO_AUDIO_STREAM_ADD s-carl carl", bob.take());
        ann.room.logoutRoom();
        assertEquals("ZEGO_AUDIO_STREAM_DELETE " + annStream + " ann", bob.take());
        // A manual play survives its stream's DELETE until stopPlay ends it.
        assertTrue("deleted ones keep playing", bob.live.playing.contains(annStream));
        assertTrue(bob.room.stopPlay(annStream));
        assertFalse(bob.live.playing.contains(annStream));
    }

    /**
     * A manual publish uses the caller's id. Empty ids are refused, and so is a second publish
     * while one is running.
     */
    @Test
    public void publishUnderTheCallersStreamId() {
        Member ann = new Member("ann", true, false).login("r1");
        assertFalse(ann.room.startPublish(""));
        assertTrue(ann.room.startPublish("mine"));
        assertEquals("mine", ann.stream());
        assertFalse("already publishing", ann.room.startPublish("other"));
        assertTrue(ann.room.stopPublish());
        assertTrue(ann.room.startPublish("again"));
        MediaServer.dropConnection("r1", "ann", 7);
        ann.take();
        // The drop ended the stream "again", so after a new login the same id can be published
        // again.
        assertTrue("the stream ended with the connection", ann.login("r1").room.startPublish("again"));
        assertFalse("not manual", new Member("bob", false, false).login("r1").room.startPublish("b"));
    }

    @Test
    public void restartRulesFollowZegoError() {
        Member ann = new Member("ann", true, false).login("r1");
        // stopPublish on the first pass returns false and is ignored. Each code gets a fresh
        // stream, and only code 10 allows a restart.
        for (int code : new int[] {1, 9, 66547, 131073, 10}) {
            ann.room.stopPublish();
            assertTrue(ann.room.startPublish("p" + code));
            ann.take();
            MediaServer.breakPublish("p" + code, code);
            ann.take();
            assertEquals("publish code " + code, code == 10, ann.room.restartPublishStream());
        }
        Member bob = new Member("bob", false, true).login("r1");
        String stream = ann.stream();
        // Each pass starts the play again. Only code 10 allows a restart; codes 1, 9, 3, 197612,
        // 197619 and 262145 refuse it.
        for (int code : new int[] {1, 9, 3, 197612, 197619, 262145, 10}) {
            assertTrue(bob.room.startPlay(stream));
            bob.take();
            MediaServer.breakPlay(stream, code);
            bob.take();
            assertEquals("play code " + code, code == 10, bob.room.restartPlayStream(stream));
        }
    }

    @Test
    public void relayStatesEngineAndLiveEventsReachTheirDelegates() {
        Member ann = new Member("ann", false, false);
        ZegoAudioRoom.setUser("ann", "annName");
        assertTrue(ann.room.loginRoom("r1", null));
        String stream = ann.stream();
        // The relay state for the new stream arrives before engineStart.
        assertEquals("relay " + stream + " rtmp://localhost/relay/" + stream + " " + ZegoLiveRoom.RELAY_STATE_RELAYING
                + ", engineStart", ann.take());
        MediaServer.raiseLiveEvent("r1", "ann", 99, stream);
        // Event 99 is out of range and yields nothing, while 6 arrives as
        // Audio_Publish_TempDisconnected.
        MediaServer.raiseLiveEvent("r1", "ann", 6, stream);
        assertEquals("Audio_Publish_TempDisconnected " + stream, ann.take());
        ann.room.logoutRoom();
        assertEquals("engineStop", ann.take());
    }

    /**
     * Settings made before login are read back from the live room's fields.
     * enableAudioTrafficControl(true) shows as TRUE under key 4 of trafficControl.
     */
    @Test
    public void audioProcessingSettingsReachTheLiveRoom() {
        Member ann = new Member("ann", false, false);
        ann.room.setAECMode(2);
        ann.room.enableVAD(true);
        ann.room.enableAudioTrafficControl(true);
        assertEquals(2, ann.live.aecMode);
        assertTrue(ann.live.vad);
        assertEquals(Boolean.TRUE, ann.live.trafficControl.get(4));
    }
}
