/*
 * Builds a message from a long, a title and a list of Range start/end pairs. serialize caches the
 * result for onMessage to write.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.model.Range;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class LongStringListPacket extends PacketBase implements MessageListener {
    private long timestamp;
    private String title;
    /**
     * This is a raw list. serialize casts each element to Range, so an element of any other type
     * throws ClassCastException.
     */
    private List items;

    public LongStringListPacket() {
    }

    public LongStringListPacket(long timestamp, String title, List items) {
        this.timestamp = timestamp;
        this.title = title;
        this.items = items;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(ByteCodec.toBytes(this.timestamp));
        byte[] titleBytes = this.title.getBytes("UTF-8");
        // The title length is one byte, so titles over 255 UTF-8 bytes are rejected.
        if (titleBytes.length > 255) {
            // The exception leaves before encoded is assigned, so encoded keeps its previous
            // contents.
            throw new IOException("Title longer than 255 bytes");
        }
        baos.write(titleBytes.length);
        baos.write(titleBytes);
        // The item count comes before the pairs. A null list sends count 0 and no pairs, the same
        // as an empty list.
        baos.write(ByteCodec.toBytes(this.items == null ? 0 : this.items.size()));
        if(this.items != null) {
            // Each range adds its start and then its end. For example, two ranges give count 2
            // followed by four encoded values.
            for (Range r : (List<Range>) this.items) {
                baos.write(ByteCodec.toBytes(r.getStart()));
                baos.write(ByteCodec.toBytes(r.getEnd()));
            }
        }

        this.encoded = baos.toByteArray();
        return this.encoded;
    }

    /**
     * Writes the cached bytes. Errors are only printed.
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
