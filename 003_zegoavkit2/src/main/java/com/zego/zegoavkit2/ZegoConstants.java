package com.zego.zegoavkit2;

/**
 * 通知中使用的一些字符串标识
 */
public class ZegoConstants {

    /** 流ID */
    public static final String KEY_STREAM_ID = "key_stream_id";
    /** 流URL */
    public static final String KEY_STREAM_URL = "key_stream_url";
    /** 用户ID */
    public static final String KEY_USER_ID = "key_user_id";
    /** 用户名称 */
    public static final String KEY_USER_NAME = "key_user_name";
    /** 流标识（非ID） */
    public static final String KEY_STREAM_TITLE = "key_stream_title";
    /** 所有曾经进入到当前房间中的用户 */
    public static final String KEY_ALL_USERS_BEEN_IN_CURRENT_ROOM = "key_all_users_been_in_current_room";
    /** 当前房间中的在线用户*/
    public static final String KEY_ONLINE_USERS_IN_CURRENT_ROOM = "key_online_users_in_current_room";

}
