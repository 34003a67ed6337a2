/*
 * Drives ZegoAudioRoom through Robolectric and checks both what reaches its delegates and the
 * fields of the ZegoLiveRoom it wraps. Each Member owns one room, registers itself as every
 * delegate, and turns each callback into one readable line in its events list. MediaServer's
 * static calls break publishes and plays, drop connections and raise device errors. Callbacks are
 * posted to the main looper, so a test must call idle(), frames() or take() before it reads
 * events. ZegoAudioRoom.setUser is static, so the last login decides the current user for every
 * Member.
 */
package com.zego.zegoaudioroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zego.zegoaudioroom.callback.ZegoConversationMessageDelegate;
import com.zego.zegoaudioroom.callback.ZegoCreateConversationDelegate;
import com.zego.zegoliveroom.MediaServer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZegoAudioRoomTest {
    /**
     * Two-byte sign that initWithAppId accepts; initRefusesBadInputAndUnInitClearsSettings shows
     * that an empty array is refused.
     */
    private static final byte[] SIGN = {1, 2};
    /**
     * Robolectric's application context, passed to initWithAppId; a null context is refused.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Static state outlives a test in the same JVM, so the server and the business type are reset
     * here. The Integer.MIN_VALUE stored here has become 2 by the time
     * initRefusesBadInputAndUnInitClearsSettings checks it after its init attempts.
     */
    @Before
    public void setUp() {
        MediaServer.reset();
        ZegoAudioRoom.setBusinessType(Integer.MIN_VALUE);
    }

    /**
     * Runs the tasks already queued on the main looper without moving its clock, so posted
     * callbacks are in events before an assertion reads them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward by count frames of ZegoLiveRoom.FRAME_MS each, so time-driven
     * audio work can run. frames(1) gives one round of prep and record callbacks in
     * audioDataFlowsThroughTheDelegates.
     */
    static void frames(int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ZegoLiveRoom.FRAME_MS * count));
    }

    /**
     * The name is id plus "Name", which matches what login() passes to setUser, so messages and
     * user lists spell a user the same way.
     */
    static ZegoUser user(String id) {
        ZegoUser user = new ZegoUser();
        user.userID = id;
        user.userName = id + "Name";
        return user;
    }

    /** An app's user of the audio room, recording what reaches its delegates. */
    private Member member(String userId) {
        // manual is false, so the login completion is followed by an automatic publish of this
        // member's stream.
        return new Member(userId, false);
    }

    /**
     * One user of the room. It implements every delegate so that all callbacks land in one ordered
     * list, and the fields below expose the wrapped live room's state for assertions that no
     * callback reports.
     */
    private class Member implements ZegoAudioRoomDelegate, ZegoAudioLivePublisherDelegate,
            ZegoAudioLivePlayerDelegate, ZegoAudioLiveEventDelegate, ZegoAudioDeviceEventDelegate,
            ZegoAudioAVEngineDelegate, ZegoAudioLiveRecordDelegate, ZegoAudioPrepareDelegate,
            ZegoAudioPrepDelegate2, ZegoLoginAudioRoomCallback {
        final String userId;
        final ZegoAudioRoom room = new ZegoAudioRoom();
        /**
         * The live room behind this audio room. Tests read its public fields, such as publishing,
         * playing, roomID and inited.
         */
        final ZegoLiveRoom live = room.getLiveRoomInstance();
        /**
         * Lines appended by the callbacks in arrival order and drained by take().
         */
        final List<String> events = new ArrayList<>();
        /**
         * The 16-bit value that onAuxCallback writes into every aux buffer; it stays 0 unless a
         * test sets it.
         */
        short auxSample;

        /**
         * The manual flag and init come before the delegates are set. All delegates are registered
         * here, before any login, so the first login's callbacks are not lost.
         */
        Member(String userId, boolean manual) {
            this.userId = userId;
            room.setManualPublish(manual);
            assertTrue(room.initWithAppId(1, SIGN, app));
            room.setAudioRoomDelegate(this);
            room.setAudioPublisherDelegate(this);
            room.setAudioPlayerDelegate(this);
            room.setAudioLiveEventDelegate(this);
            room.setAudioDeviceEventDelegate(this);
            room.setAudioAVEngineDelegate(this);
            room.setAudioRecordDelegate(this);
            room.setAudioPrepareDelegate(this);
            room.setAudioPrepDelegate2(this);
        }

        /**
         * setUser has to come right before loginRoom because the user is static and another Member
         * may have changed it. The idle() means the login completion and the first publish and
         * play callbacks are already in events when this returns. It returns this so calls can be
         * chained.
         */
        Member login(String roomId) {
            ZegoAudioRoom.setUser(userId, userId + "Name");
            assertTrue(room.loginRoom(roomId, this));
            idle();
            return this;
        }

        /**
         * Idles first so pending callbacks are counted, then joins and clears the list, so each
         * call sees only what arrived since the previous take. With no events it returns "".
         */
        String take() {
            idle();
            String taken = String.join(", ", events);
            events.clear();
            return taken;
        }

        @Override
        public void onLoginCompletion(int errorCode) {
            // Adds " off-main" if the completion ran on another thread, so an exact "login 0" also
            // proves delivery on the main looper.
            events.add("login " + errorCode + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off-main"));
        }

        @Override
        public void onStreamUpdate(ZegoAudioStreamType type, ZegoAudioStream stream) {
            events.add(type + " " + stream.getStreamId() + " " + stream.getUserId() + " " + stream.getUserName());
        }

        @Override
        public void onUserUpdate(ZegoUserState[] users, int updateType) {
            // Each user adds its id and updateFlag. In messagesReachTheOthersInTheDelegatesOrder,
            // bob's join shows "users 2 bob 1" and his logout shows "users 2 bob 2".
            StringBuilder line = new StringBuilder("users " + updateType);
            for (ZegoUserState user : users) {
                line.append(" ").append(user.userID).append(" ").append(user.updateFlag);
            }
            events.add(line.toString());
        }

        @Override
        public void onKickOut(int reason, String roomID) {
            events.add("kick " + reason + " " + roomID);
        }

        @Override
        public void onDisconnect(int errorCode, String roomID) {
            events.add("disconnect " + errorCode + " " + roomID);
        }

        @Override
        public void onUpdateOnlineCount(String roomID, int onlineCount) {
            events.add("online " + roomID + " " + onlineCount);
        }

        @Override
        public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messages) {
            // Only the first message is recorded; the tests send one at a time.
            events.add("room " + roomID + " " + messages[0].fromUserID + " " + messages[0].content);
        }

        @Override
        public void onRecvConversationMessage(String conversationID, String fromUserID, ZegoConversationMessage message) {
            events.add("conversation " + conversationID + " " + fromUserID + " " + message.content);
        }

        @Override
        public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messages) {
            events.add("big " + roomID + " " + messages[0].fromUserID + " " + messages[0].content);
        }

        @Override
        public void onRecvCustomCommand(String roomID, String fromUserID, String fromUserName, String content) {
            events.add("command " + roomID + " " + fromUserID + " " + fromUserName + " " + content);
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoAudioStream[] streams, String roomID) {
            events.add("extra " + streams[0].getStreamId() + " " + streams[0].getExtraInfo());
        }

        @Override
        public void onPublishStateUpdate(int errorCode, String streamID, HashMap<String, Object> info) {
            events.add("publish " + errorCode + " " + streamID);
        }

        @Override
        public void onPublishQualityUpdate(String streamID, ZegoStreamQuality quality) {
            // The tests expect an audio bitrate of 48.0 in the first quality report after a
            // publish.
            events.add("publishQuality " + streamID + " " + quality.audioBitrate);
        }

        /**
         * Fills a buffer of the requested length with auxSample as little-endian 16-bit samples.
         * The loop stops with fewer than 2 bytes left, so an odd length leaves the last byte 0.
         * With the mic off, this is the audio that audioDataFlowsThroughTheDelegates sees
         * recorded.
         */
        @Override
        public ZegoAuxData onAuxCallback(int dataLength) {
            ZegoAuxData aux = new ZegoAuxData();
            aux.dataBuf = new byte[dataLength];
            ByteBuffer pcm = ByteBuffer.wrap(aux.dataBuf).order(ByteOrder.LITTLE_ENDIAN);
            while (pcm.remaining() >= 2) {
                pcm.putShort(auxSample);
            }
            return aux;
        }

        @Override
        public void onPlayStateUpdate(int errorCode, ZegoAudioStream stream) {
            events.add("play " + errorCode + " " + stream.getStreamId());
        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoStreamQuality quality) {
            events.add("playQuality " + streamID);
        }

        @Override
        public void onAudioLiveEvent(ZegoAudioLiveEvent event, HashMap<String, String> info) {
            // Live event info carries the stream under the key "StreamID".
            events.add(event + " " + info.get("StreamID"));
        }

        @Override
        public void onAudioDevice(String deviceName, int errorCode) {
            events.add("device " + deviceName + " " + errorCode);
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
        public void onAudioRecord(byte[] data, int sampleRate, int channels, int bitDepth, int type) {
            // Records the byte count, the sample rate, the type and the first little-endian
            // sample. For example, "record 640 16000 1 1000" means 640 bytes, which is 320 16-bit
            // samples at 16000 Hz, and type 1 for the Capture mask, with the first sample equal to
            // auxSample.
            events.add("record " + data.length + " " + sampleRate + " " + type + " "
                    + ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getShort(0));
        }

        @Override
        public void onAudioPrepared(ByteBuffer inData, int sampleCount, int bitDepth, int sampleRate, ByteBuffer outData) {
            events.add("prep " + sampleCount);
            // Copies the input to the output unchanged, so captured audio passes through and the
            // later record still shows auxSample.
            outData.put(inData);
        }

        @Override
        public ZegoAudioFrame onAudioPrep(ZegoAudioFrame inFrame) {
            events.add("prep2 " + inFrame.samples);
            // Hands back the same frame, so the second prep stage also leaves the audio unchanged.
            return inFrame;
        }
    }

    /**
     * Stream id of the member's current publish. It throws NullPointerException if the member is
     * not publishing, so call it only after a publish.
     */
    private static String publishedId(Member member) {
        return member.live.publishing.streamID;
    }

    /**
     * Each static setter is checked against the ZegoLiveRoom static field it is expected to write.
     */
    @Test
    public void staticSettingsReachTheLiveRoom() {
        assertEquals(ZegoLiveRoom.version(), ZegoAudioRoom.version());
        assertEquals(ZegoLiveRoom.version2(), ZegoAudioRoom.version2());
        ZegoAudioRoom.setUseTestEnv(true);
        ZegoAudioRoom.setVerbose(true);
        ZegoAudioRoom.uploadLog();
        ZegoAudioRoom.setBusinessType(5);
        ZegoAudioRoom.setAudioDeviceMode(3);
        ZegoAudioRoom.enableAudioPrep(true);
        ZegoExtPrepSet set = new ZegoExtPrepSet();
        ZegoAudioRoom.enableAudioPrep2(true, set);
        assertTrue(ZegoAudioRoom.setUser("u1", "Ann"));
        assertFalse(ZegoAudioRoom.setUser("", "nobody"));
        assertTrue(ZegoLiveRoom.sTestEnv && ZegoLiveRoom.sVerbose && ZegoLiveRoom.sAudioPrep && ZegoLiveRoom.sAudioPrep2);
        // sLogUploads reads 1 after the single uploadLog call above.
        assertEquals("1 5 3 u1 Ann", ZegoLiveRoom.sLogUploads + " " + ZegoLiveRoom.sBusinessType + " "
                + ZegoLiveRoom.sAudioDeviceMode + " " + ZegoLiveRoom.sUserID + " " + ZegoLiveRoom.sUserName);
        assertEquals(set, ZegoLiveRoom.sAudioPrepSet);
        assertEquals(ZegoLiveRoom.MAX_PLAY_CHANNEL_COUNT, ZegoAudioRoom.getMaxPlayChannelCount());
    }

    /**
     * The device delegate below fails the test if it ever fires, so the failing inits and the
     * refused login must not deliver device errors.
     */
    @Test
    public void initRefusesBadInputAndUnInitClearsSettings() {
        ZegoAudioRoom room = new ZegoAudioRoom();
        room.setAudioDeviceEventDelegate((name, code) -> fail());
        assertFalse(room.initWithAppId(1, new byte[0], app));
        assertFalse(room.initWithAppId(1, SIGN, null));
        MediaServer.failDevice("mic", 1);
        idle();
        ZegoAudioRoom.setUser("u1", "Ann");
        // The room never initialised, so login is refused even with a user set.
        assertFalse(room.loginRoom("r1", null));

        // The MIN_VALUE left by setUp has been replaced with 2 by this point.
        assertEquals("business type set when unset", 2, ZegoLiveRoom.sBusinessType);
        // An explicit business type of 5 survives a new init, as the next assertion checks.
        ZegoAudioRoom.setBusinessType(5);
        Member ann = new Member("ann", true);
        assertEquals(5, ZegoLiveRoom.sBusinessType);
        // unInit marks the live room as not inited, and the next init sets the business type back
        // to 2.
        ann.room.unInit();
        assertFalse(ann.live.inited);
        assertTrue(ann.room.initWithAppId(1, SIGN, app));
        assertEquals(2, ZegoLiveRoom.sBusinessType);
        // Delegates registered before unInit no longer receive anything, so this device error
        // leaves take() empty.
        MediaServer.failDevice("mic", 1);
        assertEquals("delegates cleared", "", ann.take());
        ann.room.setAudioRoomDelegate(ann);
        ann.room.setAudioPublisherDelegate(ann);
        ann.login("r1");
        // ann was built with manual publish, but she publishes on login here, so unInit also
        // cleared the manual flag. The expected order is online count, login completion, publish,
        // then the quality report.
        assertEquals("manual publish cleared", "online r1 1, login 0, publish 0 " + publishedId(ann)
                + ", publishQuality " + publishedId(ann) + " 48.0", ann.take());
    }

    /**
     * Throws from inside a callback so that a delegate firing fails the test.
     */
    private static void fail() {
        throw new AssertionError("a delegate fired");
    }

    /**
     * Checks the automatic path: a joiner logs in, publishes, and plays the streams already in the
     * room, and the earlier member then plays the joiner's stream.
     */
    @Test
    public void loginCompletesThenPublishesAndPlaysTheRoomsStreams() {
        Member ann = member("ann").login("r1");
        // An automatic stream id is "s-", then the user id, then a dash and digits.
        assertTrue(publishedId(ann).matches("s-ann-\\d+"));
        ann.take();
        Member bob = member("bob");
        // An empty room id is refused before any user is set.
        assertFalse(bob.room.loginRoom("", bob));
        ZegoAudioRoom.setUser("bob", "bobName");
        assertTrue(bob.room.loginRoom("r1", bob));
        // loginRoom returns true at once, but nothing is delivered until the looper runs.
        assertEquals("", String.join(",", bob.events));
        String ann1 = publishedId(ann);
        String bobEvents = bob.take();
        // For the joiner, the play of ann's stream and its quality come before the ADD update for
        // that stream.
        assertEquals("online r1 2, login 0, publish 0 " + publishedId(bob) + ", publishQuality " + publishedId(bob)
                + " 48.0, play 0 " + ann1 + ", playQuality " + ann1 + ", ZEGO_AUDIO_STREAM_ADD " + ann1 + " ann annName",
                bobEvents);
        assertEquals("online r1 2, ZEGO_AUDIO_STREAM_ADD " + publishedId(bob) + " bob bobName, play 0 "
                + publishedId(bob) + ", playQuality " + publishedId(bob), ann.take());
    }

    /**
     * Four publishing members fill r1. A fifth automatic login then completes with
     * ERROR_OUT_OF_MAX_PLAY_CHANNEL_COUNT and leaves the room without publishing.
     */
    @Test
    public void channelLimitAtLoginAndPublish() {
        for (String id : new String[] {"a", "b", "c", "d"}) {
            member(id).login("r1");
        }
        Member eve = member("eve").login("r1");
        assertTrue(eve.take().contains("login " + ZegoAudioRoom.ERROR_OUT_OF_MAX_PLAY_CHANNEL_COUNT));
        assertNull("left the room", eve.live.roomID);
        assertNull(eve.live.publishing);

        // A manual member still logs in with code 0, but the room refuses both a start and a
        // restart of a publish.
        Member manual = new Member("man", true).login("r1");
        assertTrue(manual.take().contains("login 0"));
        assertFalse(manual.room.startPublish());
        assertFalse(manual.room.restartPublishStream());
        assertNull(manual.live.publishing);
    }

    /**
     * ann is manual, so bob's stream is the only one in the room, and ann plays it.
     */
    @Test
    public void anotherMembersStreamIsPlayedUpdatedAndStopped() {
        Member ann = new Member("ann", true).login("r1");
        Member bob = member("bob").login("r1");
        String stream = publishedId(bob);
        ann.take();
        assertTrue(ann.live.playing.contains(stream));
        assertTrue(bob.room.updateStreamExtraInfo(null));
        assertTrue(bob.room.updateStreamExtraInfo("mic:on"));
        assertEquals("extra " + stream + " , extra " + stream + " mic:on", ann.take());
        // With no stream left to play and no publish of her own, ann's engine is expected to stop
        // after the DELETE and the new count.
        bob.room.logoutRoom();
        assertEquals("ZEGO_AUDIO_STREAM_DELETE " + stream + " bob bobName, online r1 1, engineStop", ann.take());
        assertFalse(ann.live.playing.contains(stream));
    }

    /**
     * Each manual publish call is accepted once and refused when repeated, before login, or on a
     * member that publishes automatically.
     */
    @Test
    public void manualPublishFollowsItsChecks() {
        Member ann = new Member("ann", true);
        assertFalse("before login", ann.room.startPublish());
        ann.login("r1");
        assertNull("no auto-publish", ann.live.publishing);
        assertTrue(ann.room.startPublish());
        assertFalse("already publishing", ann.room.startPublish());
        assertTrue(ann.live.publishing.streamID.startsWith("s-ann-"));
        assertTrue(ann.room.stopPublish());
        assertFalse(ann.room.stopPublish());
        assertNull(ann.live.publishing);
        Member bob = member("bob").login("r1");
        assertFalse("not manual", bob.room.startPublish());
        assertFalse(bob.room.stopPublish());
    }

    /**
     * Restarts are accepted only for a tracked stream whose last failure allows it.
     */
    @Test
    public void restartRulesFollowTheFailureCodes() {
        Member ann = member("ann");
        assertFalse("not logged in", ann.room.restartPublishStream());
        ann.login("r1");
        Member bob = member("bob").login("r1");
        String bobStream = publishedId(bob);
        assertFalse("publishing fine", ann.room.restartPublishStream());
        // After a publish break with code 66547, the restart is refused.
        MediaServer.breakPublish(publishedId(ann), 66547);
        idle();
        assertFalse("forbidden", ann.room.restartPublishStream());

        // take() drains the play failure so that only the restart's events are checked next.
        MediaServer.breakPlay(bobStream, 10);
        ann.take();
        assertFalse(ann.room.restartPlayStream("unknown"));
        assertFalse(ann.room.restartPlayStream(""));
        // Unknown and empty ids are refused; bob's broken stream is accepted and plays again with
        // code 0.
        assertTrue(ann.room.restartPlayStream(bobStream));
        assertTrue(ann.take().contains("play 0 " + bobStream));
        assertFalse("no longer failed", ann.room.restartPlayStream(bobStream));
        // Code 197619 still reaches onPlayStateUpdate, but a restart after it is refused.
        MediaServer.breakPlay(bobStream, 197619);
        assertTrue(ann.take().contains("play 197619 " + bobStream));
        assertFalse("forbidden play", ann.room.restartPlayStream(bobStream));
    }

    /**
     * Code 10 is the break that allows a restart. ann is alone, so the break also stops her
     * engine.
     */
    @Test
    public void restartPublishAfterARetryableBreak() {
        Member ann = member("ann").login("r1");
        String first = publishedId(ann);
        ann.take();
        MediaServer.breakPublish(first, 10);
        assertEquals("publish 10 " + first + ", engineStop", ann.take());
        assertTrue(ann.room.restartPublishStream());
        // The restarted publish only has to carry ann's prefix; its id is not compared with the
        // first one.
        assertTrue(ann.take().startsWith("publish 0 s-ann-"));
    }

    /**
     * Both members are manual, so only the streams started here exist. The final break hits bob's
     * stream after its DELETE, and ann is expected to get no play event for it.
     */
    @Test
    public void stateAndQualityReachTheDelegatesForTrackedStreamsOnly() {
        Member ann = new Member("ann", true).login("r1");
        Member bob = new Member("bob", true).login("r1");
        assertTrue(bob.room.startPublish());
        String stream = publishedId(bob);
        ann.take();
        // The last login made bob the static user; switching back keeps ann's publish under her
        // own user.
        ZegoAudioRoom.setUser("ann", "annName");
        assertTrue(ann.room.startPublish());
        assertTrue(ann.room.stopPublish());
        assertTrue(bob.room.stopPublish());
        MediaServer.breakPlay(stream, 10);
        assertEquals("ZEGO_AUDIO_STREAM_DELETE " + stream + " bob bobName, engineStop", ann.take());
    }

    /**
     * Both prep stages are switched on before login. With the mic off and aux on, every captured
     * sample is auxSample, and the capture-only record at 16000 Hz shows what one frame delivers.
     */
    @Test
    public void audioDataFlowsThroughTheDelegates() {
        ZegoAudioRoom.enableAudioPrep(true);
        ZegoAudioRoom.enableAudioPrep2(true, new ZegoExtPrepSet());
        Member ann = member("ann").login("r1");
        ann.auxSample = 1000;
        assertTrue(ann.room.enableMic(false));
        assertTrue(ann.room.enableAux(true));
        ZegoAudioRecordConfig config = new ZegoAudioRecordConfig();
        config.mask = ZegoConstants.AudioRecordMask.Capture;
        config.sampleRate = 16000;
        assertTrue(ann.room.enableSelectedAudioRecord(config));
        ann.take();
        frames(1);
        // One frame gives prep and prep2 320 samples each, and a record of 640 bytes whose first
        // sample is 1000.
        assertEquals("prep 320, prep2 320, record 640 16000 1 1000", ann.take());
        ann.room.logoutRoom();
        assertEquals("engineStop", ann.take());
    }

    /**
     * setUserStateUpdate must be called before login for ann to get onUserUpdate. bob then sends
     * each kind of message, and the test checks both what ann receives and the order of bob's
     * completions.
     */
    @Test
    public void messagesReachTheOthersInTheDelegatesOrder() {
        Member ann = member("ann");
        ann.room.setUserStateUpdate(true);
        ann.login("r1").take();
        Member bob = member("bob").login("r1");
        assertTrue(ann.take().startsWith("users 2 bob 1, online r1 2"));
        List<String> replies = new ArrayList<>();
        assertTrue(bob.room.sendRoomMessage(1, 2, "hi", (code, room, id) -> replies.add("room " + code)));
        assertTrue(bob.room.sendBigRoomMessage(1, 2, "all", (code, room, id) -> replies.add("big " + code)));
        assertTrue(bob.room.sendCustomCommand(new ZegoUser[] {user("ann")}, "mute",
                (code, room) -> replies.add("command " + code)));
        // A one-element array lets the lambda hand the conversation id out. idle() must run before
        // it is read, because the completion is posted.
        String[] conversation = new String[1];
        assertTrue(bob.room.createConversation("pair", new ZegoUser[] {user("ann")},
                (ZegoCreateConversationDelegate) (code, room, id) -> conversation[0] = id));
        idle();
        assertTrue(bob.room.getConversationInfo(conversation[0],
                (code, room, id, info) -> replies.add("info " + info.conversationName + " " + info.listMember.length)));
        assertTrue(bob.room.sendConversationMessage(1, conversation[0], "psst",
                (ZegoConversationMessageDelegate) (code, room, id, messageId) -> replies.add("conversation " + code)));
        // The regex removes the ADD-to-playQuality events of bob's join, so that only the messages
        // are compared.
        assertEquals("room r1 bob hi, big r1 bob all, command r1 bob bobName mute, conversation "
                + conversation[0] + " bob psst", ann.take().replaceAll("^ZEGO.*?playQuality s-bob-\\d+, ", ""));
        // The completions arrive in the order of the sends, and the conversation info lists the
        // name "pair" with its 2 members.
        assertEquals("[room 0, big 0, command 0, info pair 2, conversation 0]", replies.toString());
        bob.room.logoutRoom();
        assertTrue(ann.take().contains("users 2 bob 2, online r1 1"));
    }

    /**
     * ann is manual and publishes just before her connection drops. bob then goes through a
     * temporary break, a device error, and a second login under his own id.
     */
    @Test
    public void kickOutDisconnectLiveEventsAndDeviceErrorsReachTheirDelegates() {
        Member ann = new Member("ann", true).login("r1");
        Member bob = member("bob").login("r1");
        String bobStream = publishedId(bob);
        ZegoAudioRoom.setUser("ann", "annName");
        assertTrue("publishing when the connection drops", ann.room.startPublish());
        MediaServer.breakPlay(bobStream, 10);
        ann.take();
        MediaServer.dropConnection("r1", "ann", 7);
        // The drop stops ann's engine before the disconnect is reported.
        assertEquals("engineStop, disconnect 7 r1", ann.take());
        // After the disconnect, the play and publish tracking is gone, so restarts and publishes
        // are refused until ann logs in again.
        assertFalse("tracking cleared", ann.room.restartPlayStream(bobStream));
        assertFalse(ann.room.startPublish());
        assertFalse(ann.room.restartPublishStream());
        ann.login("r1");
        assertTrue("until the next login", ann.room.startPublish());
        String annStream = publishedId(ann);

        bob.take();
        MediaServer.breakTemporarily("r1", "bob", 8);
        // A temporary break reports, in this order, TempDisconnected, BeginRetry and RetrySuccess
        // for bob's publish, then the same three for his play of ann's stream.
        assertEquals("Audio_Publish_TempDisconnected " + bobStream + ", Audio_Publish_BeginRetry " + bobStream
                + ", Audio_Publish_RetrySuccess " + bobStream + ", Audio_Play_TempDisconnected " + annStream
                + ", Audio_Play_BeginRetry " + annStream + ", Audio_Play_RetrySuccess " + annStream, bob.take());
        MediaServer.failDevice("microphone", -3);
        assertEquals("device microphone -3", bob.take());

        // A second login as "bob" kicks the first one out with KICK_OUT_LOGIN_ELSEWHERE.
        Member bob2 = member("bob").login("r1");
        assertTrue(bob.take().contains("kick " + ZegoLiveRoom.KICK_OUT_LOGIN_ELSEWHERE + " r1"));
        assertTrue(bob2.take().contains("login 0"));
    }

    /**
     * Only 1 to 6 parse; 0 and 7 give null. 1 maps to Audio_Play_BeginRetry and 6 to
     * Audio_Publish_TempDisconnected.
     */
    @Test
    public void liveEventNumbersParseInRangeOnly() {
        assertNull(ZegoAudioLiveEvent.parse(0));
        assertEquals(ZegoAudioLiveEvent.Audio_Play_BeginRetry, ZegoAudioLiveEvent.parse(1));
        assertEquals(ZegoAudioLiveEvent.Audio_Publish_TempDisconnected, ZegoAudioLiveEvent.parse(6));
        assertNull(ZegoAudioLiveEvent.parse(7));
    }

    /**
     * Nothing is idled until bob is already logging into r2. The expected line shows his r1 count
     * and engine stop still arriving, but no DELETE of ann's stream.
     */
    @Test
    public void lateEventsOfARoomLeftAreDropped() {
        Member ann = member("ann").login("r1");
        Member bob = new Member("bob", true).login("r1");
        bob.take();
        ann.room.logoutRoom();
        bob.room.logoutRoom();
        assertTrue(bob.room.loginRoom("r2", bob));
        assertEquals("online r1 1, engineStop, online r2 1, login 0", bob.take());
    }

    /**
     * Logout stops bob's publish and all his plays, ann sees the DELETE, and a later restart is
     * refused.
     */
    @Test
    public void logoutStopsPublishAndPlaysAndClearsTheState() {
        Member ann = member("ann").login("r1");
        Member bob = member("bob").login("r1");
        String stream = publishedId(bob);
        ann.take();
        assertTrue(bob.room.logoutRoom());
        assertNull(bob.live.publishing);
        assertTrue(bob.live.playing.isEmpty());
        assertTrue(ann.take().startsWith("ZEGO_AUDIO_STREAM_DELETE " + stream));
        assertFalse(bob.room.restartPublishStream());
    }

    @Test
    public void audioControlsReachTheLiveRoomAndShowInTheLevels() {
        Member ann = member("ann").login("r1");
        Member bob = member("bob").login("r1");
        String stream = publishedId(ann);
        // One frame lets the sound levels update before they are read.
        frames(1);
        float full = ann.room.getCaptureSoundLevel();
        assertTrue(full > 0);
        assertEquals(full, bob.room.getSoundLevelOfStream(stream), 0.01);
        ann.room.setCaptureVolume(50);
        assertTrue(bob.room.setPlayVolume(50, stream));
        assertFalse(bob.room.setPlayVolume(50, "unknown"));
        frames(1);
        // A capture volume of 50 halves ann's level. bob's play volume of 50 on top gives a
        // quarter: 0.5 × 0.5.
        assertEquals(full / 2, ann.room.getCaptureSoundLevel(), 0.05);
        assertEquals(full / 4, bob.room.getSoundLevelOfStream(stream), 0.05);
        // With no stream argument, this sets the volume back to 100, so the pause and mic checks
        // read ann's levels alone.
        bob.room.setPlayVolume(100);
        ann.room.pauseAudioModule();
        frames(1);
        assertEquals(0, ann.room.getCaptureSoundLevel(), 0);
        ann.room.resumeAudioModule();
        assertTrue(ann.room.enableMicDevice(false));
        frames(1);
        assertEquals(0, ann.room.getCaptureSoundLevel(), 0);

        ann.room.enableAGC(true);
        ann.room.enableAEC(true);
        ann.room.enableAECWhenHeadsetDetected(true);
        assertTrue(ann.room.enableNoiseSuppress(true));
        ann.room.enableDTX(true);
        assertTrue(ann.room.enableLoopback(true));
        ann.room.setLoopbackVolume(30);
        assertTrue(ann.room.muteAux(true));
        ann.room.setAuxVolume(40);
        ann.room.setLatencyMode(ZegoConstants.LatencyMode.Low3);
        ann.room.setAudioChannelCount(2);
        assertTrue(ann.room.setAudioBitrate(64000));
        assertTrue(ann.room.enableSpeaker(false));
        assertTrue(ann.room.setBuiltinSpeakerOn(true));
        assertTrue(ann.room.enableSelectedAudioRecord(ZegoConstants.AudioRecordMask.Mix, 8000));
        ann.room.pauseModule(3);
        ZegoLiveRoom live = ann.live;
        assertTrue(live.agc && live.aec && live.aecWhenHeadset && live.noiseSuppress && live.dtx
                && live.loopback && live.auxMuted && !live.speakerEnabled && live.builtInSpeakerOn);
        // The values appear in the order of the setters above; Low3 reads back as 4 and the Mix
        // mask as 4.
        assertEquals("30 40 4 2 64000 4 8000 [3]", live.loopbackVolume + " " + live.auxVolume + " "
                + live.latencyMode + " " + live.audioChannelCount + " " + live.audioBitrate + " "
                + live.recordMask + " " + live.recordSampleRate + " " + live.pausedModules);
    }
}
