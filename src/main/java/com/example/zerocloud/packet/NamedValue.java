/*
 * Encodes a label and two longs into a packet and writes that encoding to an encrypting stream; it
 * also holds a static user id shared by every instance. toBytes saves its output in encoded for
 * onMessage to send.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NamedValue extends PacketBase implements MessageListener {

    public NamedValue() {
    }

    public NamedValue(String name, long high, long low) {
        label = name;
        start = high;
        // The argument named high is stored in start and low in end, and toBytes writes start
        // before end.
        end = low;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] encodedLabel = label.getBytes("UTF-8");
        outputStream.write(encodedLabel.length);
        outputStream.write(encodedLabel);
        outputStream.write(ByteCodec.encodeLong(start));
        outputStream.write(ByteCodec.encodeLong(end));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    // Id of the logged-in user, set on LOGIN.
    public static long userId;

    /**
     * This assigns a static field, so the one value is seen by all instances in the same class
     * loader.
     */
    public static void initialize(long id) {
        userId = id;
    }

    String label;
    long start;
    long end;

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            o.write(encoded, 0, encoded.length);

        } catch (Exception e) {
            // Any exception is printed and swallowed.
            e.printStackTrace();
        }
    }

}
