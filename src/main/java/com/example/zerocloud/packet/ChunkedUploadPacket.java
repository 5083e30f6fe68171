/*
 * Describes one upload block as the target name with a one-byte length, then ByteCodec-encoded
 * start, total, the block's file position and its length. The block's bytes follow in pieces sent
 * from onMessage. Each piece adds to the UploadJob's byte counters under the caller's shared lock,
 * and a canceled job stops the loop after the current piece.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.task.ByteBuffer;
import com.example.zerocloud.task.UploadJob;
import com.example.zerocloud.cloud.util.ByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ChunkedUploadPacket extends PacketBase implements MessageListener {
    String name;
    long start, total, position, size;
    byte[] content;
    ByteBuffer source;
    UploadJob job;
    Object lock;
    byte[] nameBytes = null;

    public ChunkedUploadPacket() {
    }

    /**
     * The name is encoded once here. UTF-8 is always supported by the JVM, so the empty catch is
     * not reached and nameBytes is set.
     */
    public ChunkedUploadPacket(String name, long start, long total, ByteBuffer block, UploadJob job, Object lock) {
        this.name = name;
        this.start = start;
        this.total = total;
        this.position = block.filePos;
        this.size = block.length;
        this.content = block.data;
        this.source = block;
        this.job = job;
        this.lock = lock;
        try {
            nameBytes = name.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Needs the argument constructor: after the no-argument one, nameBytes is null and this throws
     * NullPointerException.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        stream.write(nameBytes.length);
        stream.write(nameBytes);

        stream.write(ByteCodec.toBytes((start)));
        stream.write(ByteCodec.toBytes((total)));
        stream.write(ByteCodec.toBytes((position)));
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
            // send the block in 1024-byte pieces, updating the job's progress after each
            for (int offset = 0; offset < source.length; offset += len) {
                len = Math.min(1024, source.length - offset);
                output.write(source.data, offset, len);

                long progress = 0;
                synchronized (lock) {
                    job.transferredBytes += len;
                    // For example, a totalBytes of 10000 and a transferredBytes of 2048 give 20.
                    progress = job.transferredBytes * 100 / job.totalBytes;
                    job.reportedBytes = job.transferredBytes;
                }

                // The check comes after the piece is written and counted, so a cancel leaves the
                // block partly sent, with those bytes already in transferredBytes.
                if (job.state == TaskState.Canceled)
                    break;
                if (progress != job.progress)
                    job.updateProgress(progress);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
