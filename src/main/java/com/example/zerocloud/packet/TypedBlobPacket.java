/*
 * Sends a type and a body framed by a ByteCodec length that covers both. On success it reads a
 * reply made of a little-endian unsigned 16-bit length followed by that many bytes, and stores
 * those bytes in payload.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TypedBlobPacket extends PacketBase implements ResponseListener, MessageListener {
    public byte[] payload;
    int type;
    private byte[] body;

    /**
     * This is the only constructor, and body must be non-null for toBytes.
     */
    public TypedBlobPacket(int type, byte[] body) {
        this.type = type;
        this.body = body;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        stream.write(ByteCodec.toBytes(type));
        stream.write(body);

        byte[] inner = stream.toByteArray();

        // prefix the type and body with their total length
        ByteArrayOutputStream outer = new ByteArrayOutputStream();

        // The prefix counts the encoded type as well as the body, so it is larger than body.length
        // by the type's encoded size.
        outer.write(ByteCodec.toBytes(inner.length));
        outer.write(inner);

        encoded = outer.toByteArray();
        return encoded;
    }

    @Override
    public void onResponse(DecryptingInputStream s, ResultCode result) {
        if (result == ResultCode.Success) {
            LittleEndianInputStream reader = new LittleEndianInputStream(s);
            try {
                // An unsigned short gives a length from 0 to 65535, so the reply payload is at
                // most 65535 bytes.
                int length = reader.readUnsignedShort();
                try {
                    // Read failures are only printed, and payload keeps its earlier value, which
                    // is null for a new packet.
                    this.payload = reader.readBytes(length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessage(EncryptingOutputStream s) {
        try {
            s.write(encoded, 0, encoded.length);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
