/*
 * Sends a name with a count, a timestamp and a limit, and on success reads one long reply into
 * received. toBytes caches the bytes that onMessage writes, and getReceived returns the reply once
 * onResponse has run.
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

public class CountedNamePacket extends PacketBase implements ResponseListener, MessageListener {
    long received;
    String name;
    /**
     * This field is public and read by toBytes. A change made before toBytes is sent, but one made
     * after is not, because onMessage uses the cached bytes.
     */
    public long count;
    long timestamp, limit;

    public final long getReceived() {
        return received;
    }

    public CountedNamePacket() {
    }

    /**
     * The wire order differs from this argument order: count is written before timestamp and
     * limit.
     */
    public CountedNamePacket(String name, long timestamp, long limit, long count) {
        this.name = name;
        this.timestamp = timestamp;
        this.limit = limit;
        this.count = count;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        
        byte[] nameBytes = name.getBytes("UTF-8");
        // write(int) keeps only the low 8 bits, so the name length takes one byte.
        stream.write(nameBytes.length);
        stream.write(nameBytes);
        
        stream.write(ByteCodec.toBytes(count));
        stream.write(ByteCodec.toBytes(timestamp));
        stream.write(ByteCodec.toBytes(limit));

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
     * Without Success the stream is not read, and received keeps its prior value, which is 0 for a
     * new packet.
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
