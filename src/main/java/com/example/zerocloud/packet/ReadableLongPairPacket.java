/*
 * Sends a single key and reads back two longs. serialize encodes key, onMessage writes it, and
 * onResponse fills low and high from a 16-byte reply when the code is SUCCESS. A read failure is
 * rethrown as IllegalStateException, so callers see it instead of the old pair.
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

public class ReadableLongPairPacket extends PacketBase implements ResponseListener, MessageListener {
    long low;
    long high;
    long key;

    public ReadableLongPairPacket(long key) {
        this.key = key;
    }

    /**
     * Only the key is sent, as ByteCodec encodes it.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        long a = key;
        writer.write(ByteCodec.toBytes(a));
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * Meaningful only after a successful onResponse. Until then it is 0 or a previous value.
     */
    public long getLow() {
        return low;
    }

    public long getHigh() {
        return high;
    }

    @Override
    public void onResponse(DecryptingInputStream in, ResultCode code) {
        try {
            // On any other code nothing is read, and low and high keep their earlier values.
            if (code == ResultCode.SUCCESS) {
                byte[] b = new byte[16];
                readFully(in, b);
                // Bytes 0 to 7 decode to low, and bytes 8 to 15 decode to high.
                low = ByteCodec.toLong(b, 0);
                high = ByteCodec.toLong(b, 8);
            }
        } catch (Exception e) {
            // Rethrown so stale low/high values are not read as a success.
            code = ResultCode.FAILURE;
            throw new IllegalStateException("Failed to read long pair", e);
        }
    }

    /**
     * Writes the bytes from serialize. Errors are printed only.
     */
    @Override
    public void onMessage(EncryptingOutputStream out) {
        try{
            out.write(encoded, 0, encoded.length);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
