/*
 * Encodes a title and a list of ranges into a request, sends it through an encrypting stream, and
 * on a successful reply reads back one long into timestamp. toBytes must run before onMessage
 * because onMessage writes the bytes that toBytes stored in encoded. onResponse reads only when
 * the result code is SUCCESS; any other code leaves timestamp unchanged.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.model.Range;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class EntryList extends PacketBase implements ResponseListener, MessageListener {

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] encodedTitle = title.getBytes("UTF-8");
        // The title length is written as a single byte, so titles over 255 encoded bytes are
        // rejected.
        if (encodedTitle.length > 255) {
            throw new IOException("Title longer than 255 bytes");
        }
        // write(int) emits one byte, so the title "abc" is sent as the length byte 3 followed by
        // its three UTF-8 bytes.
        outputStream.write(encodedTitle.length);
        outputStream.write(encodedTitle);
        // A null list is sent as a count of 0 with no ranges; two ranges give count 2 followed by
        // four longs, start then end for each.
        outputStream.write(ByteCodec.encodeInt(items == null ? 0 : items.size()));
        if (items != null) {
            for (Range range : items) {
                outputStream.write(ByteCodec.encodeLong(range.getStart()));
                outputStream.write(ByteCodec.encodeLong(range.getEnd()));
            }
        }
        encoded = outputStream.toByteArray();
        return encoded;
    }

    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            o.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(DecryptingInputStream ds, ResultCode code) {
        if (code == ResultCode.SUCCESS) {
            // The reply long is read through a LittleEndianInputStream wrapped around the
            // decrypting stream, not decoded with ByteCodec.
            LittleEndianInputStream stream = new LittleEndianInputStream(ds);
            try {
                timestamp = stream.readLong();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed read is printed and then rethrown unchecked, so it reaches the caller.
                throw new RuntimeException(e);
            }
        }
    }


    public EntryList(String title, List<Range> items) {
        this.title = title;
        this.items = items;
    }

    private long timestamp;
    private String title;
    private List<Range> items;
}
