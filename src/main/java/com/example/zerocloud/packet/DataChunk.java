/*
 * Encodes a byte array as an int length, the bytes themselves and a trailing long flags value,
 * then sends the result through an encrypting stream. toBytes stores its output in encoded, which
 * onMessage writes unchanged, so encoding has to happen before sending.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DataChunk extends PacketBase implements MessageListener {

    byte[] data;

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The length prefix counts data bytes, so a 5-byte array is written as int 5, then five
        // bytes, then flags.
        outputStream.write(ByteCodec.encodeInt(data.length));
        outputStream.write(data);
        outputStream.write(ByteCodec.encodeLong(flags));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    long flags;

    public DataChunk(byte[] data, long flags) {
        this.data = data;
        this.flags = flags;
    }

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            // onMessage returns normally after printing any exception, so the caller gets no error
            // from a failed write.
            o.write(encoded, 0, encoded.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
