/*
 * Sends a long, an int and a raw payload as one message. serialize builds and caches the bytes,
 * and onMessage writes them.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LongIntBytesPacket extends PacketBase implements MessageListener {
    private long timestamp;
    private int code;
    private byte[] payload;

    public LongIntBytesPacket() {}

    public LongIntBytesPacket(long timestamp, int code, byte[] payload) {
        this.timestamp = timestamp;
        this.code = code;
        this.payload = payload;
    }

    /**
     * timestamp and code come first as ByteCodec encodes them, then payload with no length prefix,
     * so the payload ends where the message ends. A null payload throws NullPointerException.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        writer.write(ByteCodec.toBytes(timestamp));
        writer.write(ByteCodec.toBytes(code));
        writer.write(payload);
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * Relies on serialize having filled encoded. Write failures are only printed.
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
