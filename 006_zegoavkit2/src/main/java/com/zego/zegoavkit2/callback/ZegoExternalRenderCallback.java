package com.zego.zegoavkit2.callback;

import java.nio.ByteBuffer;

/**
 * External rendering: the SDK asks for a free buffer, fills it with a decoded frame of a played
 * stream and hands it back. Called on the SDK's thread.
 */
public interface ZegoExternalRenderCallback {

    /**
     * @return the index of a free buffer
     */
    int dequeueInputBuffer(int width, int height, int stride);

    ByteBuffer getInputBuffer(int index);

    /**
     * @param channelIdx the remote view index the frame belongs to
     */
    void queueInputBuffer(int bufferIndex, int channelIdx, int width, int height, int stride);
}
