/*
 * Encodes an offset, a ByteCodec length prefix for the data and then the data itself, and writes
 * the cached result when onMessage is called.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LongBlobPacket extends PacketBase implements MessageListener {
    private byte[] data;
    private long offset;

    public LongBlobPacket() {
    }

    public LongBlobPacket(long offset, byte[] data) {
        this.offset = offset;
        this.data = data;
    }

    /**
     * data must be non-null, or its length lookup throws NullPointerException.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(ByteCodec.toBytes(offset));
        // The length comes from ByteCodec.toLengthBytes, as in BlobPacket, and not from the
        // one-byte prefix used for names in this package.
        stream.write(ByteCodec.toLengthBytes(data.length));
        stream.write(data);

        encoded = stream.toByteArray();
        return encoded;
    }

    @Override
    public void onMessage(EncryptingOutputStream output) {
        try {
            output.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
