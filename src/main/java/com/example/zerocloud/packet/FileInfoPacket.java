/*
 * Encodes a name, a path and a label as UTF-8 strings, each with a one-byte length. Level and
 * flags sit between the path and the label. onMessage sends the cached bytes.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.profile.Gender;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FileInfoPacket extends PacketBase implements MessageListener {
    public Gender level;
    public int flags;
    public String name, path, label;

    public FileInfoPacket() {
    }

    public FileInfoPacket(String name, String path, Gender level, int flags, String label) {
        this.name = name;
        this.path = path;
        this.level = level;
        this.flags = flags;
        this.label = label;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // All three strings must be set, or getBytes throws NullPointerException here.
        byte[] nameBytes = name.getBytes("UTF-8");
        byte[] pathBytes = path.getBytes("UTF-8");
        byte[] labelBytes = label.getBytes("UTF-8");

        stream.write(nameBytes.length);
        stream.write(nameBytes);

        stream.write(pathBytes.length);
        stream.write(pathBytes);

        // The level goes out as its enum ordinal in one byte, so reordering the Gender constants
        // changes what is sent.
        stream.write(level.ordinal());
        // Only the low 8 bits of flags are written.
        stream.write(flags);

        stream.write(labelBytes.length);
        stream.write(labelBytes);

        encoded = stream.toByteArray();
        return encoded;
    }

    @Override
    public void onMessage(EncryptingOutputStream output) {
        try {
            output.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
