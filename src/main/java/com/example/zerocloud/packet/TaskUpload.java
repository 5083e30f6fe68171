/*
 * Builds an upload request from file metadata, chunk information, a payload, a date string and a
 * long, sends it, and reads back a long sequence number. toBytes must run first because onMessage
 * writes the bytes it stored in encoded. onResponse sets sequence only on SUCCESS, so getSequence
 * returns 0 on a new object until then.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.cloud.model.UploadChunk;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TaskUpload extends PacketBase implements ResponseListener, MessageListener {
    public long getSequence() {
        return sequence;
    }

    private long sequence;

    /**
     * The argument top becomes payload, date becomes name and flag becomes offset, so name holds
     * the date string that is written near the end.
     */
    public TaskUpload(ExtendedFileItem header, UploadChunk chunk, byte[] top, String date, long flag) {
        this.header = header;
        this.chunkInfo = chunk;
        this.offset = flag;
        this.payload = top;
        this.name = date;
    }

    /**
     * Field order is the wire format, so the reader must consume fields in exactly this order.
     * Name, hash and date lengths are written as one byte by OutputStream.write(int), which keeps
     * only the low 8 bits, so a name or hash over 255 bytes is rejected.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] encodedName = header.name.getBytes("UTF-8");
        byte[] encodedPath = header.path.getBytes("UTF-8");
        byte[] encodedHash = header.hash.getBytes("UTF-8");
        byte[] encodedDate = name.getBytes("UTF-8");
        if (encodedName.length > 255 || encodedHash.length > 255) {
            throw new IOException("Name or hash longer than 255 bytes");
        }
        outputStream.write(encodedName.length);
        outputStream.write(encodedName);
        // The path length is a ByteCodec int rather than one byte, so the path is not held to 255
        // bytes.
        outputStream.write(ByteCodec.encodeInt(encodedPath.length));
        outputStream.write(encodedPath);
        // Each enum is sent as its ordinal in a single byte, so reordering the constants of
        // category or location changes what is sent.
        outputStream.write(header.category.ordinal());
        outputStream.write(header.location.ordinal());
        outputStream.write(encodedHash.length);
        outputStream.write(encodedHash);
        outputStream.write(ByteCodec.encodeInt(chunkInfo.size));
        // chunkInfo.hash, chunkInfo.data and payload are written raw, with no length prefix beside
        // them.
        outputStream.write(chunkInfo.hash);
        outputStream.write(ByteCodec.encodeInt(chunkInfo.index));
        outputStream.write(chunkInfo.data);
        outputStream.write(payload);
        outputStream.write(encodedDate.length);
        outputStream.write(encodedDate);
        // offset, taken from the constructor's flag argument, is the last field on the wire.
        outputStream.write(ByteCodec.encodeLong(offset));
        encoded = outputStream.toByteArray();
        return encoded;
    }

    private ExtendedFileItem header;
    private UploadChunk chunkInfo;
    String name;
    private long offset;
    private byte[] payload;


    @Override
    public void onMessage(EncryptingOutputStream o) {
        try {
            o.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            // Send failures are only printed, while failures while reading the response are
            // rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(DecryptingInputStream stream, ResultCode code) {
        try {
            if (code == ResultCode.SUCCESS) {
                byte[] ret = new byte[8];
                readFully(stream, ret);
                sequence = ByteCodec.decodeLong(ret);
            }
        } catch (Exception e) {
            // The error is passed on to the caller, so a stale value is not read as a success.
            throw new RuntimeException(e);
        }
    }

}
