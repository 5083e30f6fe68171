/*
 * Sends an offset and a size as ByteCodec longs, followed by a MemberRole as one byte, then writes
 * these cached bytes from onMessage.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.profile.MemberRole;
import com.example.zerocloud.cloud.util.ByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LongLongKindPacket extends PacketBase implements MessageListener {
    private long offset;
    private long size;
    private MemberRole kind;

    public LongLongKindPacket() {
    }

    public LongLongKindPacket(long offset, long size, MemberRole kind) {
        this.offset = offset;
        this.size = size;
        this.kind = kind;
    }

    /**
     * toBytes must run before onMessage, which sends only what was cached here.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(ByteCodec.toBytes(offset));
        stream.write(ByteCodec.toBytes(size));
        // The role's ordinal is written, so adding or reordering MemberRole constants changes the
        // byte sent. A null kind throws NullPointerException.
        stream.write(kind.ordinal());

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
