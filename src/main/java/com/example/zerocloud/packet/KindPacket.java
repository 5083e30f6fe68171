/*
 * Sends a NavigationTarget as a single byte, its enum ordinal, so the receiver's numbering must
 * follow the constant order.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.profile.NavigationTarget;

import java.io.ByteArrayOutputStream;

public class KindPacket extends PacketBase implements MessageListener {
    private NavigationTarget code;

    public KindPacket(NavigationTarget code) {
        this.code = code;
    }

    /**
     * No IOException is declared because ByteArrayOutputStream.write(int) does not throw one.
     * onMessage must run after this.
     */
    public byte[] toBytes() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(code.ordinal());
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
