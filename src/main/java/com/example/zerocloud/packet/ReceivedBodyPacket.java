/*
 * Sends a name, the file size, a chunk setting and a body, and on success reads one long reply
 * into received. toBytes caches the bytes that onMessage writes out, and getReceived returns the
 * reply once onResponse has run.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ReceivedBodyPacket extends PacketBase implements ResponseListener, MessageListener {
    String name;
    long received;
    public final long getReceived() {
        return received;
    }

    long size;
    int mode;
    byte[] body;

    public ReceivedBodyPacket() {
    }

    /**
     * chunkSize is stored in mode and goes out as a single byte.
     */
    public ReceivedBodyPacket(String name, long fileSize, int chunkSize, byte[] data) {
        this.size = fileSize;
        this.mode = chunkSize;
        this.body = data;
        this.name = name;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] bytes = name.getBytes("UTF-8");
        // The name length takes one byte, because write(int) keeps only the low 8 bits.
        stream.write(bytes.length);
        stream.write(bytes);

        stream.write(ByteCodec.toBytes((size)));
        stream.write(mode);
        // The body is written with no length prefix, so it must stay the last field.
        stream.write(body);
        encoded = stream.toByteArray();
        return encoded;
    }

    @Override
    public void onMessage(EncryptingOutputStream s) {
        try {
            s.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If result is not Success nothing is read and received stays unchanged.
     */
    @Override
    public void onResponse(DecryptingInputStream s, ResultCode result) {
        try {
            if (result == ResultCode.Success) {
                byte[] buf = new byte[8];
                readFully(s, buf);
                received = ByteCodec.toLong(buf);
            }
        } catch (Exception e) {
            // The error is passed on to the caller, so a stale value is not read as a success.
            result = ResultCode.Failed;
            throw new RuntimeException(e);
        }
    }
}
