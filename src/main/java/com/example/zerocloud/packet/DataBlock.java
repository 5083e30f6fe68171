/*
 * Packs a byte array and a long flags value into one length-prefixed packet and sends it through
 * an encrypting stream. toBytes builds the bytes and keeps them in the inherited encoded field,
 * and onMessage writes that stored copy, so toBytes must be called before the packet is sent.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DataBlock extends PacketBase implements MessageListener {

    byte[] data;

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The layout is the ByteCodec int of data.length, then the raw data, then the ByteCodec
        // long of flags; a null data throws NullPointerException here.
        outputStream.write(ByteCodec.encodeInt(data.length));
        outputStream.write(data);
        outputStream.write(ByteCodec.encodeLong(flags));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    long flags;

    public DataBlock(byte[] octet, long thread) {
        data = octet;
        flags = thread;
    }

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            // Any exception from the write is printed and swallowed, so onMessage returns
            // normally.
            o.write(encoded, 0, encoded.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
