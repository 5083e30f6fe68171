/*
 * Serializes five longs into one packet and writes the stored bytes to an encrypting stream.
 * toBytes fixes the wire order as first through fifth, and onMessage sends what toBytes saved in
 * encoded.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Quintuple extends PacketBase implements MessageListener {

    public Quintuple() {
    }

    /**
     * The assignments are not in parameter order, but each argument reaches its matching field, so
     * the output order is one, two, three, four, five.
     */
    public Quintuple(long one, long two, long three, long four, long five) {
        first = one;
        fourth = four;
        fifth = five;
        second = two;
        third = three;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(ByteCodec.encodeLong(first));
        outputStream.write(ByteCodec.encodeLong(second));
        outputStream.write(ByteCodec.encodeLong(third));
        outputStream.write(ByteCodec.encodeLong(fourth));
        outputStream.write(ByteCodec.encodeLong(fifth));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    long first;
    long fourth;
    long fifth;
    long second;
    long third;

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            // Any exception is printed and swallowed.
            o.write(encoded, 0, encoded.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
