/*
 * Sends one long value and, on success, reads a 16-byte reply that it splits into two longs.
 * toBytes fills the cache that onMessage writes, and onResponse reads the reply afterwards, so the
 * calls run in that order.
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

public class SeedPacket extends PacketBase implements ResponseListener, MessageListener {
    long value;

    public SeedPacket() {
    }

    public SeedPacket(long value) {
        this.value = value;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(ByteCodec.toBytes(value));
        encoded = stream.toByteArray();
        return encoded;
    }

    /**
     * Filled only by onResponse: firstHalf from reply bytes 0 to 7 and secondHalf from bytes 8 to
     * 15.
     */
    long firstHalf, secondHalf;

    @Override
    public void onMessage(EncryptingOutputStream s) {
        try {
            s.write(encoded, 0, encoded.length);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * If result is not Success, both halves keep their earlier values, which are 0 for a new
     * packet.
     */
    @Override
    public void onResponse(DecryptingInputStream s, ResultCode result) {
        try {
            if (result == ResultCode.Success) {
                byte[] buf = new byte[16];
                readFully(s, buf);
                firstHalf = ByteCodec.toLong(buf, 0);
                secondHalf = ByteCodec.toLong(buf, 8);
            }
        } catch (Exception e1) {
            // The error is passed on to the caller, so a stale value is not read as a success.
            result = ResultCode.Failed;
            throw new RuntimeException(e1);
        }
    }
}
