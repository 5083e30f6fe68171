/*
 * Requests a named range and receives its bytes. serialize encodes the name, offset, two time
 * bounds and length, onMessage sends them, and onResponse reads length bytes into data. While
 * reading, it adds each block of up to 1 KiB to the FileTransferTask counters under lock. getData
 * returns the buffer only after a full read.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.task.FileTransferTask;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import lombok.SneakyThrows;

public class ReadableStreamPacket extends PacketBase implements ResponseListener, MessageListener {
    /**
     * Assigned only after every block has arrived, so it is null on a new packet until then.
     */
    byte[] data;
    String name;
    long offset;
    long startTime;
    long endTime;
    long length;
    Object lock;
    FileTransferTask progress;

    public ReadableStreamPacket() {}

    /**
     * s and e become startTime and endTime. lock must not be null, and it guards the progress
     * increment only against code that synchronizes on the same object.
     */
    public ReadableStreamPacket(String name, long offset, long s, long e, long length, FileTransferTask progress, Object lock) {
        this.name = name;
        this.offset = offset;
        this.startTime = s;
        this.endTime = e;
        this.length = length;
        this.lock = lock;
        this.progress = progress;
    }

    /**
     * The layout is a one-byte name length (exact up to 255 UTF-8 bytes), the name, then offset,
     * startTime, endTime and length in constructor order.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        byte[] nameb = name.getBytes("UTF-8");
        writer.write(nameb.length);
        writer.write(nameb);
        writer.write(ByteCodec.toBytes(offset));
        writer.write(ByteCodec.toBytes(startTime));
        writer.write(ByteCodec.toBytes(endTime));
        writer.write(ByteCodec.toBytes(length));
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * Writes the cached request. A failed write is only printed.
     */
    @Override
    public void onMessage(EncryptingOutputStream out) {
        try{
            out.write(encoded, 0, encoded.length);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * SneakyThrows lets the bare Exception from the inner catch leave the method without being
     * declared, so a failed read reaches the caller.
     */
    @Override
    @SneakyThrows
    public void onResponse(DecryptingInputStream in, ResultCode code) {
        try {
            if (code == ResultCode.SUCCESS) {
                try {
                    // The cast assumes length fits in an int.
                    byte[] _data = new byte[(int) length];
                    // read in 1 KiB chunks, updating the shared transfer progress after each one
                    for (int i = 0; (i << 10) < length; i++) {
                        int read = Math.min(1024, (int) length - (i << 10));
                        // read may return fewer bytes than asked, so keep reading until the
                        // whole chunk is in the buffer before progress counts it.
                        int done = 0;
                        while (done < read) {
                            int n = in.read(_data, (i << 10) + done, read - done);
                            if (n < 0) {
                                throw new IOException();
                            }
                            done += n;
                        }
                        synchronized (lock) {
                            // Only the increment is locked. progressBytes is copied from
                            // transferredBytes outside the lock.
                            progress.transferredBytes += read;
                        }
                        progress.progressBytes = progress.transferredBytes;
                    }
                    // Assigned after the last block, so getData never returns a partly filled
                    // buffer.
                    this.data = _data;
                } catch (Exception e) {
                    // Progress already includes the blocks finished before the failure, and data
                    // keeps its prior value.
                    code = ResultCode.FAILURE;
                    throw new Exception();
                }
            }
        } finally {
        }
    }

    /**
     * Returns null until an onResponse call has completed a full read.
     */
    public byte[] getData() {
        return data;
    }
}
