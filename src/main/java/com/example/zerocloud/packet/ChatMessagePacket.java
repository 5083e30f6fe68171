/*
 * Builds the wire form of a chat message and writes it to an encrypting stream. toBytes must run
 * before onMessage, since onMessage sends the bytes that toBytes stores in the inherited encoded
 * field.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.cloud.util.ByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

    /**
     * senderId ---> 消息发送者 ; groupId接收消息组 ; content消息内容; extra消息附加数据 ; contentType消息类型 ; sequence消息序号
     */
public class ChatMessagePacket extends PacketBase implements MessageListener {
    private long senderId, groupId;
    private int contentType, sequence;
    private byte[] content, extra;

    public ChatMessagePacket() {
    }

    public ChatMessagePacket(long senderId1, long groupId1, byte[] content1,byte[] extra1, int contentType1, int sequence1) {
        senderId = senderId1;
        groupId = groupId1;
        content = content1;
        extra = extra1;
        contentType = contentType1;
        sequence = sequence1;
    }

    /**
     * Order is the ByteCodec forms of senderId, groupId and sequence, then extra with no length
     * prefix, then contentType, then content to the end. A null extra or content makes the write
     * throw.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        buf.write(ByteCodec.longToBytes(senderId));
        buf.write(ByteCodec.longToBytes(groupId));
        buf.write(ByteCodec.intToBytes(sequence));
        buf.write(extra);
        buf.write(ByteCodec.intToBytes(contentType));
        buf.write(content);
        encoded = buf.toByteArray();
        return encoded;
    }

    @Override
    public void onMessage(EncryptingOutputStream stream) {
        try {
            stream.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
