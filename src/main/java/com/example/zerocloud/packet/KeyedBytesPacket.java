/*
 * Builds a message from two strings passed through TextEncoder, a tag, a flags byte and a raw data
 * block, and caches it for onMessage to send. serialize replaces prefix and suffix with their
 * encoded form, and getSuffix then returns that form.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.core.codec.TextEncoder;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class KeyedBytesPacket extends PacketBase implements MessageListener {
    String prefix;
    String suffix;
    String tag;
    byte[] data;
    int flags;

    public KeyedBytesPacket() {}

    public KeyedBytesPacket(String prefix, String suffix, String tag, byte[] data, int flags) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.tag = tag;
        this.data = data;
        this.flags = flags;
    }

    /**
     * Each string goes out as a one-byte length followed by its UTF-8 bytes. Only the low 8 bits
     * of the length are kept, so a length is exact only up to 255 bytes. flags also keeps only its
     * low byte, and data runs unprefixed to the end. A second call passes the already encoded
     * prefix and suffix through the encoder again.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        TextEncoder encoder = new TextEncoder();
        prefix = encoder.encode(prefix);
        suffix = encoder.encode(suffix);
        byte[] a = prefix.getBytes("UTF-8");
        byte[] b = suffix.getBytes("UTF-8");
        byte[] tagb = tag.getBytes("UTF-8");
        writer.write(a.length);
        // An empty prefix leaves only its zero length byte.
        if (a.length != 0)
            writer.write(a);
        writer.write(b.length);
        writer.write(b);
        writer.write(tagb.length);
        writer.write(tagb);
        writer.write(flags);
        writer.write(data);
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * Returns the encoded suffix once serialize has run, and the constructor's value before that.
     */
    public String getSuffix(){
        return this.suffix;
    }

    /**
     * Needs encoded from serialize. Write errors are printed and not rethrown.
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
