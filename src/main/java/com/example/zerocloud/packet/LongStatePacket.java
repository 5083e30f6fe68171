/*
 * Sends a long and a FriendTag as a message. serialize caches the encoding, and onMessage writes
 * it.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.profile.FriendTag;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LongStatePacket extends PacketBase implements MessageListener {
    private long timestamp;
    private FriendTag state;

    public LongStatePacket() {}

    public LongStatePacket(long timestamp, FriendTag state) {
        this.timestamp = timestamp;
        this.state = state;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream w = new ByteArrayOutputStream();
        w.write(ByteCodec.toBytes(timestamp));
        // The tag goes out as its ordinal in one byte, so reordering the FriendTag constants
        // changes what is sent. A null state throws NullPointerException.
        w.write(state.ordinal());
        encoded = w.toByteArray();
        return encoded;
    }

    /**
     * Writes the cached bytes. A failure is printed, not rethrown.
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
