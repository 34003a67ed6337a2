/*
 * Runs two ZegoAudioRoom instances whose delegates chain the steps. Alice's login callback sets
 * Bob as the user and logs him in. Bob's stream update for Alice's stream sends her a room message
 * and a custom command. Her command handler logs her out, and Bob's next stream update logs him
 * out and uninitialises both rooms. The user is set through the static ZegoAudioRoom.setUser, so
 * Bob's is set only after Alice's login completes. Delegate supplies empty callbacks so that each
 * anonymous delegate overrides only what it uses.
 */
package example;

import android.content.Context;

import com.zego.zegoaudioroom.ZegoAudioLivePlayerDelegate;
import com.zego.zegoaudioroom.ZegoAudioRoom;
import com.zego.zegoaudioroom.ZegoAudioRoomDelegate;
import com.zego.zegoaudioroom.ZegoAudioStream;
import com.zego.zegoaudioroom.ZegoAudioStreamType;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

/**
 * Two users of the audio room (part 002) in one process. Alice logs in and publishes; Bob logs
 * in, gets her stream and plays it, then sends her a room message and a custom command; Alice
 * logs out on the command and Bob sees her stream go. Each step follows the callback before it.
 */
public class AudioRoomExample {
    private static final String ROOM = "example-room";
    private static final byte[] SIGN = {1, 2, 3, 4};

    private final Context context;
    private final ZegoAudioRoom alice = new ZegoAudioRoom();
    private final ZegoAudioRoom bob = new ZegoAudioRoom();
    public boolean done;

    public AudioRoomExample(Context context) {
        this.context = context;
    }

    private static void print(String line) {
        System.out.println("[audio room] " + line);
    }

    public void start() {
        alice.initWithAppId(1, SIGN, context);
        alice.setAudioRoomDelegate(new Delegate() {
            @Override
            public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messageList) {
                // Reads only the first message of the list.
                print("Alice receives a room message from " + messageList[0].fromUserID + ": " + messageList[0].content);
            }

            @Override
            public void onRecvCustomCommand(String roomID, String fromUserID, String fromUserName, String content) {
                print("Alice receives a custom command from " + fromUserName + ": " + content + "; she logs out");
                // Logging out inside the handler ends Alice's stream, which Bob then receives as a
                // stream update.
                alice.logoutRoom();
            }
        });
        // Only Bob is put in manual publish, and this is set before his init.
        bob.setManualPublish(true);
        bob.initWithAppId(1, SIGN, context);
        bob.setAudioPlayerDelegate(new ZegoAudioLivePlayerDelegate() {
            @Override
            public void onPlayStateUpdate(int errorCode, ZegoAudioStream stream) {
                print("Bob plays " + stream.getStreamId() + ": state " + errorCode);
            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
            }
        });
        bob.setAudioRoomDelegate(new Delegate() {
            @Override
            public void onStreamUpdate(ZegoAudioStreamType updateType, ZegoAudioStream stream) {
                print("Bob gets " + updateType + " " + stream.getStreamId() + " of " + stream.getUserName());
                if (updateType == ZegoAudioStreamType.ZEGO_AUDIO_STREAM_ADD) {
                    // The command goes to the stream's owner, as a ZegoUser with only userID
                    // filled in.
                    ZegoUser to = new ZegoUser();
                    to.userID = stream.getUserId();
                    bob.sendRoomMessage(1, 1, "hello, room", null);
                    bob.sendCustomCommand(new ZegoUser[] {to}, "wave", null);
                } else {
                    bob.logoutRoom();
                    alice.unInit();
                    bob.unInit();
                    done = true;
                    print("done");
                }
            }
        });

        ZegoAudioRoom.setUser("alice", "Alice");
        // Bob's login is nested in Alice's callback, so he joins the room after her login has
        // completed.
        alice.loginRoom(ROOM, errorCode -> {
            print("Alice logs into " + ROOM + ": " + errorCode + ", publishing");
            ZegoAudioRoom.setUser("bob", "Bob");
            // Bob's login result is only printed; the next step comes from his stream update.
            bob.loginRoom(ROOM, bobErrorCode -> print("Bob logs into " + ROOM + ": " + bobErrorCode));
        });
    }

    /** The room callbacks that the example leaves alone. */
    private static class Delegate implements ZegoAudioRoomDelegate {
        @Override
        public void onStreamUpdate(ZegoAudioStreamType updateType, ZegoAudioStream stream) {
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
        public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messageList) {
        }

        @Override
        public void onRecvConversationMessage(String conversationID, String fromUserID, ZegoConversationMessage message) {
        }

        @Override
        public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messageList) {
        }

        @Override
        public void onRecvCustomCommand(String roomID, String fromUserID, String fromUserName, String content) {
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoAudioStream[] streamList, String roomID) {
        }
    }
}
