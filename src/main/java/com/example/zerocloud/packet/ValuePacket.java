/*
 * Sends a long value followed by an optional payload and, on success, reads one long reply for
 * getReceived. toBytes builds the bytes that onMessage writes, so it must run first.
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

public class ValuePacket extends PacketBase implements ResponseListener, MessageListener {
    /**
     * This field is public and read only when toBytes runs, so changing it afterwards does not
     * change what onMessage sends.
     */
    public byte[] payload;
    long received;
    long value;

    public ValuePacket() {
    }

    public ValuePacket(long value, byte[] data) {
        this.value = value;
        this.payload = data;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(ByteCodec.toBytes(value));

        // A present payload gets a one-byte length, so one over 255 bytes is rejected.
        if (payload != null) {
            if (payload.length > 255) {
                throw new IOException("Payload longer than 255 bytes");
            }
            // A present payload costs one length byte plus its bytes; for example, a 3-byte
            // payload adds 4 bytes after the value.
            stream.write(payload.length);
            stream.write(payload);
        } else {
            // Without a payload, ByteCodec's encoding of 0 goes out in place of a length byte and
            // data.
            stream.write(ByteCodec.toBytes(0));
        }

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

    @Override
    public void onResponse(DecryptingInputStream s, ResultCode result) {
        try {
            // If result is not Success nothing is read, and received stays as it was.
            if (result == ResultCode.Success) {
                byte[] buf = new byte[8];
                readFully(s, buf);
                received = ByteCodec.toLong(buf);
            }
        } catch (Exception e) {
            // The error is passed on to the caller, so a stale value is not read as a success.
            throw new RuntimeException(e);
        }
    }

    public long getReceived() {
        return received;
    }
}
