/*
 * Encodes a label and two longs, start and end, and writes the stored encoding to an encrypting
 * stream. toBytes must run before onMessage because onMessage sends the bytes that toBytes saved
 * in encoded.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NamedPair extends PacketBase implements MessageListener {

    public NamedPair() {
    }

    public NamedPair(String description, long rng, long overflow) {
        label = description;
        start = rng;
        end = overflow;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] encodedLabel = label.getBytes("UTF-8");
        // One length byte comes first, then the UTF-8 label, then start and end; the label "ab"
        // gives byte 2, two bytes, then the two longs. A null label, as left by the no-argument
        // constructor, throws NullPointerException.
        outputStream.write(encodedLabel.length);
        outputStream.write(encodedLabel);
        outputStream.write(ByteCodec.encodeLong(start));
        outputStream.write(ByteCodec.encodeLong(end));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    String label;
    public long start;
    public long end;

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            o.write(encoded, 0, encoded.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
