/*
 * Wraps a single long as a packet: toBytes encodes value with ByteCodec and keeps the result in
 * encoded, and onMessage writes that result to an encrypting stream. The no-argument constructor
 * leaves value at 0.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LongValue extends PacketBase implements MessageListener {

    public LongValue() {
    }

    public LongValue(long param) {
        value = param;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(ByteCodec.encodeLong(value));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    long value;

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            // Any exception is printed and not rethrown.
            o.write(encoded, 0, encoded.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
