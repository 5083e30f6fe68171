/*
 * Sends an offset followed by a UTF-8 string with a one-byte length, and refuses strings whose
 * encoded form is longer than 255 bytes.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LongStringPacket2 extends PacketBase implements MessageListener {
    private String text;
    private long offset;

    public LongStringPacket2() {
    }

    public LongStringPacket2(long offset, String data) {
        this.offset = offset;
        this.text = data;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(ByteCodec.toBytes(offset));

        // The limit counts bytes, not characters. For example, 200 copies of a two-byte character
        // such as é encode to 400 bytes and are rejected, while 255 ASCII characters fit.
        byte[] bytes = text.getBytes("UTF-8");

        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so a UTF-8 length above 255
        // cannot be sent.
        if (bytes.length > 255) {
            // Thrown before encoded is assigned, so the cache keeps its earlier value.
            throw new IOException("String too long: " + bytes.length + " bytes");
        }
        stream.write(bytes.length);
        stream.write(bytes);

        encoded = stream.toByteArray();
        return encoded;
    }

    @Override
    public void onMessage(EncryptingOutputStream output) {
        try {
            output.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
