/*
 * Serializes a segment's id, kind, data, size, tag and timestamp, sends it, and on a successful
 * reply keeps a long as checksum. Unlike most packets, onMessage does not swallow write errors: it
 * replaces them with a generic exception and rethrows that unchecked through sneakyThrow.
 * onResponse reads eight bytes only on SUCCESS and otherwise leaves checksum unchanged.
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

public class Segment extends PacketBase implements ResponseListener, MessageListener {
    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            try {
                // A caught exception is replaced by one carrying only the message "sendCallback
                // error". The outer catch passes that exception, or any Error, on through
                // sneakyThrow.
                o.write(encoded, 0, encoded.length);

            } catch (Exception e) {
                throw new Exception("sendCallback error");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }


    public Segment(long id, int kind, int size, byte[] data, byte[] tag, long timestamp) {
        this.id = id;
        this.kind = kind;
        this.size = size;
        this.data = data;
        this.tag = tag;
        this.timestamp = timestamp;
    }

    @Override
    public void onResponse(DecryptingInputStream stream, ResultCode code) {
        try {
            if (code == ResultCode.SUCCESS) {
                byte[] ret = new byte[8];
                readFully(stream, ret);
                checksum = ByteCodec.decodeLong(ret);
            }
        } catch (Exception e) {
            // The error is passed on to the caller, so a stale value is not read as a success.
            throw new RuntimeException(e);
        }
    }

    private long id;
    private int kind;
    private int size;
    private byte[] data;
    private byte[] tag;
    private long timestamp;
    private long checksum;

    public Segment() {
    }

    public long getChecksum() {
        return checksum;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        outputStream.write(ByteCodec.encodeLong(id));
        // write(int) keeps only the low 8 bits of kind. Data and tag are written raw with no
        // length prefix of their own, and size comes after data.
        outputStream.write(kind);
        outputStream.write(data);
        outputStream.write(ByteCodec.encodeInt(size));
        outputStream.write(tag);
        outputStream.write(ByteCodec.encodeLong(timestamp));

        encoded = outputStream.toByteArray();
        return encoded;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
