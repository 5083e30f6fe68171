/*
 * Reads a reply of two longs. On a SUCCESS code onResponse decodes the reply into low and high,
 * and the getters return those values afterwards.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;

public class LongPairReader extends PacketBase implements ResponseListener {
    long low;
    long high;

    public long getLow() {
        return low;
    }

    public long getHigh() {
        return high;
    }

    @Override
    public void onResponse(DecryptingInputStream in, ResultCode code) {
        try {
            if (code == ResultCode.SUCCESS) {
                // Any other code leaves low and high untouched, so they keep earlier values, which
                // are 0 on a new reader.
                byte[] b = new byte[16];
                readFully(in, b);
                // Bytes 0 to 7 of the 16-byte reply become low, and bytes 8 to 15 become high.
                low = ByteCodec.toLong(b, 0);
                high = ByteCodec.toLong(b, 8);
            }
        } catch (Exception e) {
            // Rethrown so stale low/high values are not read as a success.
            code = ResultCode.FAILURE;
            throw new IllegalStateException("Failed to read long pair", e);
        }
    }
}
