/*
 * Sends four longs and reads one long back into result. serialize caches the request, onMessage
 * writes it, and onResponse decodes an 8-byte reply when the code is SUCCESS. A read error is
 * rethrown as IllegalStateException.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ReadableQuadLongPacket extends PacketBase implements ResponseListener, MessageListener {
    /**
     * Public, so callers read it after onResponse. It is 0 on a new packet and unchanged on
     * non-success codes.
     */
    public long result;
    /**
     * The fields are declared out of order, but the constructor and serialize both use them by
     * name as first, second, third, fourth.
     */
    long first;
    long fourth;
    long third;
    long second;

    public ReadableQuadLongPacket() {}

    public ReadableQuadLongPacket(long first, long second, long third, long fourth) {
        this.first = first;
        this.fourth = fourth;
        this.third = third;
        this.second = second;
    }

    /**
     * Writes the four values in that order, each as ByteCodec encodes it, with no other framing.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        writer.write(ByteCodec.toBytes(first));
        writer.write(ByteCodec.toBytes(second));
        writer.write(ByteCodec.toBytes(third));
        writer.write(ByteCodec.toBytes(fourth));
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * Writes the cached request. Errors are printed only.
     */
    @Override
    public void onMessage(EncryptingOutputStream out) {
        try{
            out.write(encoded, 0, encoded.length);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(DecryptingInputStream in, ResultCode code) {
        try {
            if (code == ResultCode.SUCCESS) {
                // Exactly eight bytes are read and decoded by the single-argument toLong.
                byte[] b = new byte[8];
                readFully(in, b);
                result = ByteCodec.toLong(b);
            }
        } catch (Exception e) {
            // The error is passed on to the caller.
            code = ResultCode.FAILURE;
            throw new IllegalStateException("Failed to read response", e);
        }
    }
}
