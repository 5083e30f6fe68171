/*
 * Serializes two longs, first then second, into a packet and writes the stored encoding to an
 * encrypting stream. The no-argument constructor leaves both at 0, and onMessage sends whatever
 * toBytes last placed in encoded, so encoding must happen first.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LongPair extends PacketBase implements MessageListener {

    public LongPair() {
    }

    public LongPair(long a, long b) {
        first = a;
        second = b;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(ByteCodec.encodeLong(first));
        outputStream.write(ByteCodec.encodeLong(second));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    private long first;
    private long second;

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            // Exceptions are printed and swallowed, so a failed send does not reach the caller.
            o.write(encoded, 0, encoded.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
