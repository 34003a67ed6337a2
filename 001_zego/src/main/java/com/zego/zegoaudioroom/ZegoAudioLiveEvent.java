/*
 * Maps integer event codes 1 to 6 to enum constants and back through intValue and parse.
 */
package com.zego.zegoaudioroom;

public enum ZegoAudioLiveEvent {
	///流播放重试开始
	Audio_Play_BeginRetry(1),
	///流播放重试成功
	Audio_Play_RetrySuccess(2),
	///流推流重试开始
	Audio_Publish_BeginRetry(3),
	///流推流重试成功
	Audio_Publish_RetrySuccess(4),
	///流播放临时中断
	Audio_Play_TempDisconnected(5),
	///流推流临时中断
	Audio_Publish_TempDisconnected(6);

	private int value = 0;
	private ZegoAudioLiveEvent(int value) {
		this.value = value;
	}

	public int intValue() {
		return value;
	}

	public static ZegoAudioLiveEvent parse(int value) {
		// Relies on the codes being consecutive from 1 in declaration order: parse(3) returns
		// values()[2], Audio_Publish_BeginRetry, while 0 or 7 return null.
		if (value >= Audio_Play_BeginRetry.value && value <= Audio_Publish_TempDisconnected.value) {
			return values()[value-1];
		} else {
			return null;
		}
	}
}
