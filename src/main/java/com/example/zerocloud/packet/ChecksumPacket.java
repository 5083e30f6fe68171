/*
 * Sends a file name, offset, chunk setting, head and tail hashes, flags and file size, and reads
 * back one long as the checksum. toBytes fills the inherited encoded cache and onMessage writes it
 * out. onResponse then stores the reply for getChecksum, so the three calls run in that order.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ChecksumPacket extends PacketBase implements ResponseListener, MessageListener {
    long checksum;
    String name;
    long offset, size;
    byte[] head, tail;
    int flags;
    int mode;

    public long getChecksum() {
        return checksum;
    }

    public ChecksumPacket() {
    }

    /**
     * The chunkSize argument is kept in mode and is later written as a single byte.
     */
    public ChecksumPacket(String name, long offset, int chunkSize, byte[] fileHeadHash, int flags, byte[] fileTailHash, long fileSize) {
        this.name = name;
        this.offset = offset;
        this.head = fileHeadHash;
        this.tail = fileTailHash;
        this.size = fileSize;
        this.flags = flags;
        this.mode = chunkSize;
    }

    /**
     * The layout is a one-byte name length, the UTF-8 name, offset, the low byte of mode, head
     * as-is, flags, tail as-is, then size. The hashes carry no length, so the receiver must know
     * their sizes.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] bytes = name.getBytes("UTF-8");
        stream.write(bytes.length);
        stream.write(bytes);
        stream.write(ByteCodec.toBytes(offset));
        stream.write(mode);
        stream.write(head);
        stream.write(ByteCodec.toBytes(flags));
        stream.write(tail);
        stream.write(ByteCodec.toBytes((size)));
        encoded = stream.toByteArray();
        return encoded;
    }

    @Override
    public void onMessage(EncryptingOutputStream s) {
        try {
            s.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On any result other than Success nothing is read, and checksum keeps its earlier value,
     * which is 0 for a new packet.
     */
    @Override
    public void onResponse(DecryptingInputStream s, ResultCode result) {
        try {
            if (result == ResultCode.Success) {
                byte[] buf = new byte[8];
                readFully(s, buf);
                checksum = ByteCodec.toLong(buf);
            }
        } catch (Exception e) {
            // The error is passed on to the caller, so a stale value is not read as a success.
            result = ResultCode.Failed;
            throw new RuntimeException(e);
        }
    }
}
