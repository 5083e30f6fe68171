/*
 * Asks for one group's profile by id and parses the reply into an ExtendedFileItem. toBytes builds
 * the request from the constructor's id and must run before onMessage sends it. getGroupInfo
 * returns the parsed item, or null before any SUCCESS reply or after one that failed to parse.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.profile.FriendTag;
import com.example.zerocloud.profile.JoinPermission;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GroupInfoRequestPacket extends PacketBase implements ResponseListener, MessageListener {
    
    private ExtendedFileItem groupInfo;
    private long groupId;
    
    public GroupInfoRequestPacket(long id1) {
        groupId = id1;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        buf.write(ByteCodec.longToBytes(groupId));
        encoded = buf.toByteArray();
        return encoded;
    }

    @Override
    public void onMessage(EncryptingOutputStream stream) {
        try {
            stream.write(encoded, 0, encoded.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(DecryptingInputStream is, ResultCode code) {
        if (code == ResultCode.SUCCESS) {
            groupInfo = new ExtendedFileItem();
            LittleEndianInputStream dis = new LittleEndianInputStream(is);
            try {
                // The name is one length byte and then UTF-8; a length of 0 yields an empty string
                // without decoding.
                int nameSize = dis.read();
                byte[] nameData = dis.readBytes(nameSize);
                groupInfo.name = nameSize == 0 ? "" : new String(nameData, "UTF-8");
                // The detail uses a two-byte unsigned length, up to 65535 bytes, and the same text
                // is stored in both path and detail.
                int detailSize = dis.readUnsignedShort();
                byte[] detailData = dis.readBytes(detailSize);
                groupInfo.path = groupInfo.detail = detailSize == 0 ? "" : new String(detailData, "UTF-8");
                // Category and join permission are single bytes, each mapped through its enum's
                // fromOrdinal.
                int type = dis.read();
                groupInfo.category = FriendTag.fromOrdinal(type);
                type = dis.read();
                groupInfo.location = JoinPermission.fromOrdinal(type);
                // The avatar string has a one-byte length, like the name.
                int avatarSize = dis.read();
                byte[] avatarData = dis.readBytes(avatarSize);
                groupInfo.image = avatarSize == 0 ? "" : new String(avatarData, "UTF-8");
                // Two unsigned 32-bit values follow, and each is stored in two fields at once.
                groupInfo.modifiedTime = groupInfo.date = dis.readUnsignedInt();
                groupInfo.createdTime = groupInfo.type = dis.readUnsignedInt();
                // size carries the requested id, the field that MessageDispatchTask matches group
                // renames on.
                groupInfo.size = groupId;
            } catch (IOException e) {
                e.printStackTrace();
                code = ResultCode.FAILURE;
                groupInfo = null;
            }
        }
    }

    public ExtendedFileItem getGroupInfo() {
        return groupInfo;
    }
}
