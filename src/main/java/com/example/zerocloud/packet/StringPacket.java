/*
 * Sends a UTF-8 string with a one-byte length and, on success, reads a 34-byte reply whose first
 * 32 bytes are kept in the inherited bytes field. Unlike the other packets here, it writes to the
 * stream's out field and reads from its in field directly.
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
import java.io.UnsupportedEncodingException;

public class StringPacket extends PacketBase implements ResponseListener, MessageListener {
    String text;

    public StringPacket() {
    }

    public StringPacket(String data) {
        this.text = data;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] bytes = text.getBytes("UTF-8");
        // The length is one byte, since write(int) keeps only the low 8 bits.
        stream.write(bytes.length);
        stream.write(bytes);
        encoded = stream.toByteArray();
        return encoded;
    }

    public String getText() {
        return text;
    }

    @Override
    public void onMessage(EncryptingOutputStream s) {
        try {
            // The cached bytes from toBytes go to s.out in one call, so toBytes must run first.
            s.out.write(encoded);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(DecryptingInputStream s, ResultCode result) {
        try {
            if (result == ResultCode.Success) {
                byte[] buf = new byte[34];
                // The reply is read from s.in, the stream's inner input, rather than from s
                // itself.
                readFully(s.in, buf);
                bytes = new byte[32];
                System.arraycopy(buf, 0, bytes, 0, 32);
                // Receives the full buffer and offset 32, where the two bytes after the 32 kept
                // bytes begin.
                ByteCodec.decodeAt(buf, 32);
            }
        } catch (Exception e) {
            // Rethrown so the caller does not read a missing session key as a success.
            throw new RuntimeException(e);
        }
    }
}
