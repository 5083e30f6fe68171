/*
 * Sends a long value and, on a successful reply, stores the long that comes back in reply. toBytes
 * encodes value into encoded, onMessage writes it, and onResponse reads eight bytes only when the
 * code is SUCCESS. Both fields are public, so callers read reply directly once the response has
 * been handled.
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

public class Ping extends PacketBase implements ResponseListener, MessageListener {
    public Ping() {
    }

    public Ping(long value) {
        this.value = value;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(ByteCodec.encodeLong(value));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    public long value;
    public long reply;

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            // A failed send is printed and not rethrown, unlike a failure while reading the reply.
            o.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(DecryptingInputStream stream, ResultCode code) {
        try {
            if (code == ResultCode.SUCCESS) {
                // The 8-byte buffer holds the single long that ByteCodec.decodeLong turns into
                // reply.
                byte[] ret = new byte[8];
                readFully(stream, ret);
                // reply stays unchanged if the code is not SUCCESS.
                reply = ByteCodec.decodeLong(ret);
            }
        } catch (Exception e) {
            // The error is passed on to the caller, so a stale value is not read as a success.
            throw new RuntimeException(e);
        }
    }

}
