/*
 * Requests a chunk and receives its bytes. serialize encodes six longs describing the request,
 * onMessage sends them, and onResponse reads length bytes of the reply into data. While reading,
 * it adds each block of up to 1 KiB to the DownloadTask2 counters, and the increment is guarded by
 * lock. getData returns the buffer only after a full read.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.task.DownloadTask2;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import lombok.SneakyThrows;

public class ReadableChunkPacket extends PacketBase implements ResponseListener, MessageListener {
    /**
     * Assigned only when the whole reply has been read, so it is null on a new packet until then.
     */
    byte[] data;
    long channel;
    long offset;
    long start;
    long length;
    long total;
    long written;
    Object lock;
    DownloadTask2 progress;

    public ReadableChunkPacket() {}

    public ReadableChunkPacket(long channel, long offset, long total, long written, long start, long length, DownloadTask2 progress, Object lock) {
        this.channel = channel;
        this.offset = offset;
        this.start = start;
        this.length = length;
        this.total = total;
        this.written = written;
        this.lock = lock;
        this.progress = progress;
    }

    /**
     * The order on the wire is channel, total, written, offset, start, length, which differs from
     * the constructor's parameter order.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        writer.write(ByteCodec.toBytes(channel));
        writer.write(ByteCodec.toBytes(total));
        writer.write(ByteCodec.toBytes(written));
        writer.write(ByteCodec.toBytes(offset));
        writer.write(ByteCodec.toBytes(start));
        writer.write(ByteCodec.toBytes(length));
        encoded = writer.toByteArray();
        return encoded;
    }

    /**
     * SneakyThrows lets the checked Exception escape even though the method declares none, so a
     * failed write reaches the caller here instead of only being printed.
     */
    @Override
    @SneakyThrows
    public void onMessage(EncryptingOutputStream out) {
        try {
            out.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            throw new Exception("sendCallback error");
        } finally {
        }
    }

    @Override
    public void onResponse(DecryptingInputStream reader, ResultCode code) {
        try {
            if (code == ResultCode.SUCCESS) {
                // The cast assumes length fits in an int.
                byte[] data = new byte[(int) length];
                // read in 1 KiB chunks, updating the shared transfer progress after each one
                for (int i = 0; (i << 10) < length; i++) {
                    int read = Math.min(1024, (int) length - (i << 10));
                    // Keep reading until the whole chunk has arrived; an early end of stream fails
                    // the transfer.
                    int got = 0;
                    while (got < read) {
                        int n = reader.read(data, (i << 10) + got, read - got);
                        if (n < 0) {
                            throw new IOException("unexpected end of stream");
                        }
                        got += n;
                    }
                    synchronized (lock) {
                        // Only the increment is locked. progressBytes is copied from
                        // transferredBytes afterwards, outside the lock.
                        progress.transferredBytes += read;
                    }
                    progress.progressBytes = progress.transferredBytes;
                }
                this.data = data;
            }
        } catch (Exception e) {
            // Any error, including an early end of stream, is swallowed here. data keeps its
            // previous value, while progress already counts the blocks read before the failure.
            code = ResultCode.FAILURE;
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
