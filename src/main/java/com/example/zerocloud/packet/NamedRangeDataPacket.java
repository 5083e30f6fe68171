/*
 * Builds a message from a name, a start/end pair, a kind byte and a payload. serialize caches the
 * bytes for onMessage to send.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NamedRangeDataPacket extends PacketBase implements MessageListener {
    String name;
    public long start;
    public long end;
    public int kind;
    public byte[] payload;

    public NamedRangeDataPacket() {}

    public NamedRangeDataPacket(String name, long start, long end, int kind, byte[] payload) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The layout is a one-byte name length, the UTF-8 name, start, end, one byte of kind, then
     * payload unprefixed to the end. Only the low 8 bits of the name length and of kind are kept,
     * so the name must fit in 255 bytes and kind must be 0 to 255 to arrive unchanged.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        byte[] b2 = name.getBytes("UTF-8");
        writer.write(b2.length);
        writer.write(b2);
        writer.write(ByteCodec.toBytes(start));
        writer.write(ByteCodec.toBytes(end));
        writer.write(kind);
        writer.write(payload);
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * Writes the cached bytes. A failure is only printed.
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
