/*
 * Builds an outgoing message from two longs, an int, a raw byte block and a boolean. serialize
 * encodes these fields into encoded, and onMessage writes those cached bytes to the encrypting
 * stream.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FlaggedDataPacket extends PacketBase implements MessageListener {
    private long first;
    private long second;
    private int count;
    private byte[] data;
    private boolean flag;

    public FlaggedDataPacket() {}

    public FlaggedDataPacket(long first, long second, int count, byte[] data, boolean flag) {
        this.first = first;
        this.second = second;
        this.count = count;
        this.data = data;
        this.flag = flag;
    }

    /**
     * The layout is first, second and count as ByteCodec encodes them, then data with no length
     * prefix, then one byte that is 1 when flag is set and 0 otherwise. A null data makes the
     * write throw NullPointerException.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        writer.write(ByteCodec.toBytes(first));
        writer.write(ByteCodec.toBytes(second));
        writer.write(ByteCodec.toBytes(count));
        writer.write(data);
        writer.write(flag ? 1 : 0);
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * Writes the bytes from the last serialize call, so serialize must run first. A failed write
     * is only printed, and the caller is not told.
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
