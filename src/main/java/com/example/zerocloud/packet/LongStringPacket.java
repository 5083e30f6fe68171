/*
 * Sends a long followed by a length-prefixed UTF-8 text. serialize builds and caches the bytes,
 * and onMessage writes them.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LongStringPacket extends PacketBase implements MessageListener {
    private long timestamp;
    private String text;

    public LongStringPacket() {}

    public LongStringPacket(long timestamp, String text) {
        this.timestamp = timestamp;
        this.text = text;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        writer.write(ByteCodec.toBytes(timestamp));
        // A null text throws NullPointerException here.
        byte[] bytes = text.getBytes("UTF-8");
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the length prefix is one
        // byte; a text longer than 255 UTF-8 bytes cannot be encoded.
        if (bytes.length > 255) {
            // Throwing here leaves encoded as it was. A 300-byte text is rejected, while a
            // 255-byte text gives length byte 255 followed by its bytes.
            throw new IOException("text longer than 255 UTF-8 bytes");
        }
        writer.write(bytes.length);
        writer.write(bytes);
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * Sends the bytes cached by serialize. A write error is printed and swallowed.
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
