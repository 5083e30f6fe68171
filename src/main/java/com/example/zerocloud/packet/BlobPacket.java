/*
 * Serializes a byte array as a ByteCodec length prefix followed by the raw bytes, and caches the
 * result in the inherited encoded field. onMessage later writes that cache, so toBytes must run
 * before the packet is sent.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BlobPacket extends PacketBase implements MessageListener {
    public byte[] payload;

    public BlobPacket() {
    }

    public BlobPacket(byte[] data) {
        this.payload = data;
    }

    /**
     * Throws NullPointerException when payload is null, as it is after the no-argument
     * constructor.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        System.out.println(payload.length);
        stream.write(ByteCodec.toLengthBytes(payload.length));
        stream.write(payload);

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
