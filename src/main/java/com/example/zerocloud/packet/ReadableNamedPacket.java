/*
 * Sends a name with an offset and a length, then reads back one long into result. serialize caches
 * the request, onMessage writes it, and onResponse decodes an 8-byte reply when the code is
 * SUCCESS. On other codes result is left as it was.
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

public class ReadableNamedPacket extends PacketBase implements ResponseListener, MessageListener {
    /**
     * Public, so callers read it directly after onResponse. It is 0 on a new packet until a
     * success.
     */
    public long result;
    String label;
    long offset;
    long length;

    public ReadableNamedPacket() {}

    public ReadableNamedPacket(String label, long offset, long length) {
        this.label = label;
        this.offset = offset;
        this.length = length;
    }

    /**
     * The layout is one byte of name length, then the name, offset and length. Only the low 8 bits
     * of the length are kept, so it is exact up to 255 UTF-8 bytes. A null label throws
     * NullPointerException.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        byte[] a = label.getBytes("UTF-8");
        writer.write(a.length);
        writer.write(a);
        writer.write(ByteCodec.toBytes(offset));
        writer.write(ByteCodec.toBytes(length));
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * Sends the cached request. A failed write is printed and swallowed.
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
                // The reply is read as exactly eight bytes and decoded by the single-argument
                // toLong.
                byte[] b = new byte[8];
                readFully(in, b);
                result = ByteCodec.toLong(b);
            }
        } catch (Exception e) {
            // A read error is passed on to the caller; result is not updated.
            code = ResultCode.FAILURE;
            throw new RuntimeException(e);
        }
    }
}
