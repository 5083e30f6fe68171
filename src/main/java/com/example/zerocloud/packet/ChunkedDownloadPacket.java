/*
 * Describes one block of a group transfer as five ByteCodec longs (start, end, total, the block's
 * file position and its length), then streams the block's bytes after that header. Progress is
 * added up in the shared GroupTransferTask under a lock the caller passes in, so all packets for
 * the same task must share that lock object.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.task.ByteBuffer;
import com.example.zerocloud.task.GroupTransferTask;
import com.example.zerocloud.cloud.util.ByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ChunkedDownloadPacket extends PacketBase implements MessageListener {
    long start, end, total, position, size;
    byte[] content;
    ByteBuffer source;
    GroupTransferTask task;
    Object lock;

    public ChunkedDownloadPacket() {
    }

    /**
     * Position and length are copied from the block, and the block itself is kept because the send
     * loop reads its data.
     */
    public ChunkedDownloadPacket(long start, long end, long total, ByteBuffer block, GroupTransferTask task, Object lock) {
        this.start = start;
        this.end = end;
        this.total = total;
        this.position = block.filePos;
        this.size = block.length;
        this.content = block.data;
        this.source = block;
        this.task = task;
        this.lock = lock;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        stream.write(ByteCodec.toBytes(start));
        stream.write(ByteCodec.toBytes(end));
        stream.write(ByteCodec.toBytes(total));
        stream.write(ByteCodec.toBytes(position));
        stream.write(ByteCodec.toBytes(size));

        encoded = stream.toByteArray();
        return encoded;
    }

    public long getSize() {
        return size;
    }

    @Override
    public void onMessage(EncryptingOutputStream output) {
        try {
            output.write(encoded, 0, encoded.length);
            int len;
            // send the block in 1024-byte pieces, updating the task's progress after each
            for (int offset = 0; offset < source.length; offset += len) {
                // For a 2500-byte block the pieces are 1024, 1024 and 452 bytes.
                len = Math.min(1024, source.length - offset);
                output.write(source.data, offset, len);

                long progress = 0;
                synchronized (lock) {
                    task.transferredBytes += len;
                    // Whole-number division: with totalBytes 4096, a transferredBytes of 1024
                    // gives 25, so the percentage rises only in whole steps.
                    progress = task.transferredBytes * 100 / task.totalBytes;
                    task.reportedBytes = task.transferredBytes;
                }
                // updateProgress runs only when the whole percent differs from task.progress, not
                // after every piece.
                if (progress != task.progress)
                    task.updateProgress(progress);
            }
        } catch (Exception e) {
            // A failed write is rethrown unchecked, and the bytes already counted stay in
            // transferredBytes.
            throw new RuntimeException(e);
        }
    }
}
