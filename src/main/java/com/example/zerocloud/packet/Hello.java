/*
 * Sends a name and parses the server's successful reply into a 32-byte value and a length. toBytes
 * encodes the name and stores it in encoded, and onMessage writes those bytes. onResponse fills
 * the inherited bytes field and length only when the code is SUCCESS.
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
import java.io.UnsupportedEncodingException;

public class Hello extends PacketBase implements ResponseListener, MessageListener {

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] encodedName = name.getBytes("UTF-8");
        // A one-byte length prefix from write(int) comes first, then the UTF-8 name bytes; name
        // must be set, through setName or directly, or getBytes throws NullPointerException.
        outputStream.write(encodedName.length);
        outputStream.write(encodedName);
        encoded = outputStream.toByteArray();
        return encoded;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public int length;

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            // Unlike the other packets, this writes straight to the stream's out field instead of
            // calling o.write.
            o.out.write(encoded);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(DecryptingInputStream stream, ResultCode code) {
        try {
            if (code == ResultCode.SUCCESS) {
                // 32-byte hash followed by a 2-byte length
                byte[] ret = new byte[32 + 2];
                // The reply is read from stream.source rather than through the decrypting stream
                // itself.
                readFully(stream.source, ret);

                bytes = new byte[32];
                System.arraycopy(ret, 0, bytes, 0, 32);
                length = ByteCodec.decodeInt(ret, 32);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while parsing is printed and rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public String name;
}
