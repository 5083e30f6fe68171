/*
 * Sends a long, a JoinPermission and a label as one message. serialize builds and caches the
 * bytes, and onMessage writes them.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.profile.JoinPermission;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LongTypeStringPacket extends PacketBase implements MessageListener {
    private long timestamp;
    private JoinPermission type;
    private String label;

    public LongTypeStringPacket() {}

    public LongTypeStringPacket(long timestamp, JoinPermission type, String label) {
        this.timestamp = timestamp;
        this.type = type;
        this.label = label;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream w = new ByteArrayOutputStream();
        // The label is encoded first, so a null label throws before anything is written.
        byte[] b = label.getBytes("UTF-8");
        w.write(ByteCodec.toBytes(timestamp));
        // The permission goes out as its ordinal in one byte. Its position in the enum, not its
        // name, is what gets sent.
        w.write(type.ordinal());
        // One-byte length prefix; labels longer than 255 UTF-8 bytes are rejected.
        if (b.length > 255) {
            // The writer already holds timestamp and type, but it is dropped with the exception,
            // so encoded keeps its earlier value.
            throw new IOException("Label exceeds 255 UTF-8 bytes");
        }
        w.write(b.length);
        w.write(b);
        encoded = w.toByteArray();
        return encoded;
    }

    /**
     * Writes the cached bytes. Failures are printed only.
     */
    @Override
    public void onMessage(EncryptingOutputStream out) {
        try{
            out.write(encoded, 0, encoded.length);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
