/*
 * Serializes three longs in first, second, third order into one packet and writes the saved bytes
 * to an encrypting stream. onMessage relies on toBytes having stored its result in encoded, and
 * the no-argument constructor leaves all three values at 0.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Triple extends PacketBase implements MessageListener {

    public Triple() {
    }

    public Triple(long a, long b, long c) {
        first = a;
        second = b;
        third = c;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(ByteCodec.encodeLong(first));
        outputStream.write(ByteCodec.encodeLong(second));
        outputStream.write(ByteCodec.encodeLong(third));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    long first;
    long second;
    long third;

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            // Any exception here is printed and not rethrown, so the caller does not see a failed
            // send.
            o.write(encoded, 0, encoded.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
