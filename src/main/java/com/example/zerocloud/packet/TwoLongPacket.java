/*
 * Sends an offset and a size as two ByteCodec-encoded longs; toBytes fills the cache that
 * onMessage writes.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TwoLongPacket extends PacketBase implements MessageListener {
    private long offset;
    private long size;

    public TwoLongPacket() {
    }

    public TwoLongPacket(long offset, long size) {
        this.offset = offset;
        this.size = size;
    }

    /**
     * Offset goes before size, and the packet adds no length or type marker of its own.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        stream.write(ByteCodec.toBytes(offset));
        stream.write(ByteCodec.toBytes(size));

        encoded = stream.toByteArray();
        return encoded;
    }

    @Override
    public void onMessage(EncryptingOutputStream output) {
        try {
            output.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            // A failed write is printed and not rethrown, so the caller gets no error from this
            // packet.
            e.printStackTrace();
        }
    }
}
