/*
 * Groups int constants in nested holders. AudioRecordMask values 1, 2 and 4 are separate bits, so
 * Capture|Render equals 3.
 */
package com.zego.zegoaudioroom;

/**
 * 常量定义
 */
public class ZegoConstants {
	/**
	 * Codes run 0 to 4 in declaration order, so Low2 and Low3 come after Normal2.
	 */
	public static final class LatencyMode {
		///普通延迟模式
		public static final int Normal = 0;
		///低延迟模式
		public static final int Low = 1;
		///普通延迟模式2
		public static final int Normal2 = 2;
		/**
		 * 低延迟模式2
		 */
		public static final int Low2 = 3;
		/**
		 * 低延迟模式3
		 */
		public static final int Low3 = 4;
	};

	///音频输出模式位掩码
	public static final class AudioRecordMask {
		///关闭输出
		public static final int NoRecord = 0;
		///输出采集音频
		public static final int Capture = 1;
		///输出渲染音频
		public static final int Render = 2;
		///输出混合音频
		public static final int Mix = 4;
	};
}
