/*
 * Carries one long: serialize encodes it through ByteCodec into encoded, and onMessage writes
 * those cached bytes to the encrypting stream.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LongValuePacket extends PacketBase implements MessageListener {
    private long value;

    /**
     * With this constructor value stays 0.
     */
    public LongValuePacket() {}

    public LongValuePacket(long value) {
        this.value = value;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        writer.write(ByteCodec.toBytes(value));
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * Uses the bytes from the last serialize call. Errors are printed and not passed on.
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
