/*
 * Sends three strings, each as a one-byte length followed by its UTF-8 bytes. serialize builds and
 * caches the message, and onMessage writes the cache.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StringTriplePacket extends PacketBase implements MessageListener {
    String first;
    String second;
    String third;

    public StringTriplePacket(){}

    public StringTriplePacket(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        // Null fields are replaced by empty strings and stay replaced, so a null goes out as a
        // single zero length byte.
        if (first == null)
            first = "";
        if (second == null)
            second = "";
        if (third == null)
            third = "";
        byte[] a = first.getBytes("UTF-8");
        byte[] b = second.getBytes("UTF-8");
        byte[] c = third.getBytes("UTF-8");
        // Only the low 8 bits of each length are written, so a string must stay within 255 UTF-8
        // bytes for the prefix to match. For example, "hé" gives 3 followed by its three bytes.
        writer.write(a.length);
        writer.write(a);
        writer.write(b.length);
        writer.write(b);
        writer.write(c.length);
        writer.write(c);
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * Writes the bytes cached by serialize. A failure is printed, not rethrown.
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
