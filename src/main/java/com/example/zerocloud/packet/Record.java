/*
 * Encodes a label followed by three longs, start, end and step, and writes the stored encoding to
 * an encrypting stream. The constructor maps memo, pos, top and limit to label, start, end and
 * step, and onMessage needs toBytes to have run first.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Record extends PacketBase implements MessageListener {

    public Record() {
    }

    public Record(String memo, long pos, long top, long limit) {
        label = memo;
        start = pos;
        end = top;
        step = limit;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] encodedLabel = label.getBytes("UTF-8");
        // One byte of label length from write(int) comes first, then the UTF-8 bytes and the three
        // longs. The no-argument constructor leaves label null, which fails here with
        // NullPointerException.
        outputStream.write(encodedLabel.length);
        outputStream.write(encodedLabel);
        outputStream.write(ByteCodec.encodeLong(start));
        outputStream.write(ByteCodec.encodeLong(end));
        outputStream.write(ByteCodec.encodeLong(step));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    String label;
    long start;
    long end;
    long step;

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            o.write(encoded, 0, encoded.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
