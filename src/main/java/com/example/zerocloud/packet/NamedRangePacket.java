/*
 * Encodes a name, a start/end pair, a kind byte and a payload into one message. serialize caches
 * it, and onMessage writes the cache to the encrypting stream.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NamedRangePacket extends PacketBase implements MessageListener {
    String name;
    long start;
    long end;
    public byte[] payload;
    /**
     * This field is declared after payload but is written before it.
     */
    public int kind;

    public NamedRangePacket() {}

    public NamedRangePacket(String name, long start, long end, int kind, byte[] payload) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.payload = payload;
        this.kind = kind;
    }

    /**
     * The name goes first with a one-byte length, which is exact only up to 255 UTF-8 bytes. start
     * and end follow, then the low byte of kind, then payload with no prefix. A null name or
     * payload throws NullPointerException.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        byte[] b = name.getBytes("UTF-8");
        writer.write(b.length);
        writer.write(b);
        writer.write(ByteCodec.toBytes(start));
        writer.write(ByteCodec.toBytes(end));
        writer.write(kind);
        writer.write(payload);
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * Writes the cached bytes. Errors are printed, not rethrown.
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
