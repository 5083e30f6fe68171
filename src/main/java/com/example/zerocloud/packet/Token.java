/*
 * Packs one long into a packet: toBytes encodes value with ByteCodec into encoded, and onMessage
 * writes that to an encrypting stream. value is private and set only by the constructor; the
 * no-argument form leaves it 0.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Token extends PacketBase implements MessageListener {

    public Token() {
    }

    public Token(long content) {
        value = content;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(ByteCodec.encodeLong(value));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    private long value;

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            // Errors are printed and swallowed.
            o.write(encoded, 0, encoded.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
