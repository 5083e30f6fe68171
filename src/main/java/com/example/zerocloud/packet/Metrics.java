/*
 * Carries four long statistics out and one long count back. toBytes encodes total, average, min
 * and max, and onMessage writes that encoding. On SUCCESS, onResponse reads eight bytes and stores
 * them as count, which getCount returns. Until then count keeps its previous value, which is 0 on
 * a new object.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Metrics extends PacketBase implements ResponseListener, MessageListener {
    long count;

    public long getCount() {
        return count;
    }

    public Metrics() {
    }

    /**
     * Parameters come in total, minimum, maximum, average order, but toBytes writes total,
     * average, min, max, so the wire order differs from this signature.
     */
    public Metrics(long total, long minimum, long maximum, long average) {
        this.total = total;
        this.min = minimum;
        this.max = maximum;
        this.average = average;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(ByteCodec.encodeLong(total));
        outputStream.write(ByteCodec.encodeLong(average));
        outputStream.write(ByteCodec.encodeLong(min));
        outputStream.write(ByteCodec.encodeLong(max));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    public long total;
    long min;
    long max;
    public long average;

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            // Write errors are only printed, while errors while reading the response are rethrown.
            o.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(DecryptingInputStream stream, ResultCode code) {
        try {
            if (code == ResultCode.SUCCESS) {
                byte[] ret = new byte[8];
                readFully(stream, ret);
                // Only the SUCCESS branch touches count; any other code returns without reading
                // the stream.
                count = ByteCodec.decodeLong(ret);
            }
        } catch (Exception e) {
            // The error is passed on to the caller, so a stale value is not read as a success.
            throw new RuntimeException(e);
        }
    }

}
