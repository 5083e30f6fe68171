/*
 * Client-side command layer over the inherited sendCommand, with one public method per server
 * command, each returning that command's ResultCode. Every call passes a CommandType, the byte
 * length of the request packet (or 0L when there is no body), the packet itself (or null), and
 * either the same packet or null as the fourth argument. After SUCCESS, the session methods also
 * write inherited state: createSession clears the cipher and stores the session key, login starts
 * keep-alive and polling and builds an AesCipher, and verifyEmail, register and changePassword
 * update identity fields. Each failure is wrapped in an Exception with a per-command message and
 * thrown unchecked through rethrow. The short aliases at the end forward to these methods, chosen
 * by the argument's type.
 */
package com.example.zerocloud.client;

import com.example.zerocloud.packet.StringPacket;
import com.example.zerocloud.packet.ByteBlockPacket;
import com.example.zerocloud.packet.HeaderListPacket;
import com.example.zerocloud.packet.KeyedBytesPacket;
import com.example.zerocloud.packet.TextPacket;
import com.example.zerocloud.packet.Ping;
import com.example.zerocloud.packet.TimestampRecord2;
import com.example.zerocloud.packet.SeedPacket;
import com.example.zerocloud.packet.RecordListResponse;
import com.example.zerocloud.packet.ChecksumPacket;
import com.example.zerocloud.packet.NamedValue;
import com.example.zerocloud.packet.GroupListPacket;
import com.example.zerocloud.packet.NameTimeRecord;
import com.example.zerocloud.packet.NamedRangePacket;
import com.example.zerocloud.packet.ReceivedBodyPacket;
import com.example.zerocloud.packet.FileHeader;
import com.example.zerocloud.packet.PublicNameTimeRecord;
import com.example.zerocloud.packet.NamedRangeDataPacket;
import com.example.zerocloud.packet.GroupDetailPacket;
import com.example.zerocloud.packet.GroupInfoRequestPacket;
import com.example.zerocloud.packet.FileInfoPacket;
import com.example.zerocloud.packet.NamedPair;
import com.example.zerocloud.packet.TaskUpload;
import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.packet.TimestampPacket;
import com.example.zerocloud.packet.MemberInfoPacket;
import com.example.zerocloud.packet.StringBytesPacket;
import com.example.zerocloud.packet.IdBytesPacket;
import com.example.zerocloud.packet.KeyValuePacket;
import com.example.zerocloud.packet.EncodedKeyValuePacket;
import com.example.zerocloud.packet.IdStringPacket;
import com.example.zerocloud.packet.LongStringPacket;
import com.example.zerocloud.packet.LongIntBytesPacket;
import com.example.zerocloud.packet.LongStatePacket;
import com.example.zerocloud.packet.LongTypeStringPacket;
import com.example.zerocloud.packet.LongStringListPacket;
import com.example.zerocloud.packet.ReadableLongPairPacket;
import com.example.zerocloud.packet.LongValuePacket;
import com.example.zerocloud.packet.LongOnlyPacket;
import com.example.zerocloud.packet.FlaggedDataPacket;
import com.example.zerocloud.packet.DocumentRecord;
import com.example.zerocloud.packet.EncryptedRecord;
import com.example.zerocloud.packet.NamedListRecord;
import com.example.zerocloud.packet.LongBlobPacket;
import com.example.zerocloud.packet.LongStringPacket2;
import com.example.zerocloud.packet.LongLongKindPacket;
import com.example.zerocloud.packet.BlobPacket;
import com.example.zerocloud.packet.KindPacket;
import com.example.zerocloud.packet.TwoLongPacket;
import com.example.zerocloud.packet.TypedBlobPacket;
import com.example.zerocloud.packet.ValuePacket;
import com.example.zerocloud.packet.EntryList;
import com.example.zerocloud.packet.Hello;
import com.example.zerocloud.packet.Segment;
import com.example.zerocloud.packet.Token;
import com.example.zerocloud.packet.Triple;
import com.example.zerocloud.packet.LongPair;
import com.example.zerocloud.packet.LongValue;
import com.example.zerocloud.packet.ChatMessagePacket;
import com.example.zerocloud.packet.NamePacket;
import com.example.zerocloud.packet.FileContent;
import com.example.zerocloud.packet.TimestampRecord;
import com.example.zerocloud.packet.LabelListRecord;
import com.example.zerocloud.packet.PaddedBlob;
import com.example.zerocloud.packet.GridRecord;
import com.example.zerocloud.packet.IndexListRecord;
import com.example.zerocloud.packet.TagListRecord;
import com.example.zerocloud.packet.EventListRecord;
import com.example.zerocloud.packet.DimensionRecord;
import com.example.zerocloud.packet.LabeledCount;
import com.example.zerocloud.packet.VersionRecord;
import com.example.zerocloud.packet.NodeListRecord;
import com.example.zerocloud.packet.DirectoryListing;
import com.example.zerocloud.packet.IdPairListing;
import com.example.zerocloud.packet.ObjectInfoPacket;
import com.example.zerocloud.packet.NamedRecordList;
import com.example.zerocloud.packet.UsageSummary;
import com.example.zerocloud.cloud.common.CommandType;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.crypto.AesCipher;
import com.example.zerocloud.packet.SessionInfoPacket;
import com.example.zerocloud.util2.FormatUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Extends NetworkClient, so sendCommand, the keep-alive and polling starters, and every field
 * written here (cipher, sessionKey, deviceId, the user and name aliases, and the login flags) are
 * inherited. No fields are declared in this class, so state written by one call on an instance is
 * what every later call on that instance sees.
 */
public class ServerApiClient extends NetworkClient {

    /**
     * Only forwards host and port. The UnknownHostException is the one declared by the
     * NetworkClient constructor, and nothing else is set up in this class.
     */
    public ServerApiClient(String host, int port) throws UnknownHostException {
        super(host, port);
    }

    /**
     * Request-and-fill command: input is serialized with toBytes() to get the length and is also
     * passed as the fourth argument. A null input fails with a NullPointerException inside the
     * inner try, so it reaches the caller wrapped as createSessionError rather than bare.
     */
    public ResultCode createSession(Hello input) {
        try {
            try {
                // The cipher is null during and after this call, whatever the result. In this
                // class only a later successful login assigns a new one.
                super.cipher = null;
                ResultCode code = sendCommand(CommandType.CREATE_SESSION, input.toBytes().length, input, input);
                if (ResultCode.SUCCESS == code) {
                    // The key bytes are read from input after sendCommand returns, so sessionKey
                    // takes whatever input.bytes holds at that moment. On any code other than
                    // SUCCESS, sessionKey keeps its previous value.
                    super.sessionKey = input.bytes;
                    // deviceId is replaced only when FormatUtils.isDigits rejects input.name. When
                    // it accepts the name, the earlier deviceId stays, and login can still
                    // overwrite it later.
                    if (!FormatUtils.isDigits(input.name)) {
                        super.deviceId = input.name;
                    }
                }
                return code;
            } catch (Exception e) {
                throw new Exception("createSessionError", e);
            }
        } catch (Throwable th) {
            // Two kinds of throwable leave through rethrow: the wrapper from the inner catch and
            // any Error, which the inner catch never sees. Callers receive them without a throws
            // clause. An Error keeps its own type, while every Exception, checked or unchecked,
            // arrives wrapped with the original as its cause. The same two-level catch is repeated
            // in every command method below.
            throw rethrow(th);
        }
    }

    /**
     * Same request-and-fill shape as createSession, but with no state changes afterwards. The
     * ResultCode from sendCommand is returned as is.
     */
    public ResultCode getLatestVersion(VersionRecord input) {
        try {
            try {
                return sendCommand(CommandType.GET_LATEST_VERSION, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("getLatestVersionError", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The length here comes from encode() rather than toBytes(). Each packet type offers its own
     * serializer name (toBytes, encode or serialize), and each method uses the one its packet type
     * defines. Swapping a packet type therefore means checking which of the three it has.
     */
    public ResultCode login(SessionInfoPacket input) {
        try {
            try {
                ResultCode code = sendCommand(CommandType.LOGIN, input.encode().length, input, input);
                if (code == ResultCode.SUCCESS) {
                    // NamedValue.initialize receives the user id first, before keep-alive and
                    // polling are started and before any inherited field is written.
                    NamedValue.initialize(input.userId);
                    // startKeepAlive and startMessagePolling are called before authenticated and
                    // the identity fields are assigned below. Anything they run straight away may
                    // still see the values left by the previous session.
                    startKeepAlive();
                    startMessagePolling(60000L);
                    super.authenticated = true;
                    // The chained assignment gives username, name and displayName the same appKey.
                    // The user-id line below does the same for userId, id and uid.
                    super.username = super.name = super.displayName = input.appKey;
                    super.password = super.pwd = input.uuid;
                    // The AesCipher is keyed from super.password, so this line must stay after the
                    // password assignment above. Moving it earlier would key the cipher with the
                    // previous password value.
                    super.cipher = new AesCipher(super.password);
                    super.userId = super.id = super.uid = input.userId;
                    super.deviceId = input.name;
                    // serverTime, loggedIn and encrypted are copied from input.timestamp,
                    // input.visible and input.enabled. None of the fields in this block is touched
                    // when the code is not SUCCESS, so a failed login leaves the earlier values in
                    // place.
                    super.serverTime = input.timestamp;
                    super.loggedIn = input.visible;
                    super.encrypted = input.enabled;
                }
                return code;
            } catch (Exception e) {
                throw new Exception("login Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Body-less command: the length is 0L, the packet is null, and input is used only as the
     * fourth argument. input is never serialized here, so this method itself does not dereference
     * it.
     */
    public ResultCode getUserPrivateKey(ByteBlockPacket input) {
        try {
            try {
                return sendCommand(CommandType.GET_USER_PRIVATE_KEY, 0L, null, input);
            } catch (Exception e) {
                throw new Exception("getUserPrivateKey Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Same body-less shape as getUserPrivateKey; only the CommandType and the HeaderListPacket
     * passed as the fourth argument differ.
     */
    public ResultCode getServerTypeList(HeaderListPacket input) {
        try {
            try {
                return sendCommand(CommandType.GET_SERVER_TYPE_LIST, 0L, null, input);
            } catch (Exception e) {
                throw new Exception("getServerTypeList Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Follows the createSession pattern without the digit check. On SUCCESS, both sessionKey and
     * deviceId are overwritten from input, the latter through getText().
     */
    public ResultCode verifyEmail(StringPacket input) {
        try {
            try {
                ResultCode code = sendCommand(CommandType.VERIFY_EMAIL, input.toBytes().length, input, input);
                if (code == ResultCode.SUCCESS) {
                    super.sessionKey = input.bytes;
                    super.deviceId = input.getText();
                }
                return code;
            } catch (Exception e) {
                throw new Exception("verEMail Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * On SUCCESS, the three user-id aliases take input.lastModified and the three name aliases
     * take input.getToken(). No cipher, flag, session key or polling is touched, so authenticated
     * stays as it was before the call.
     */
    public ResultCode register(DocumentRecord input) {
        try {
            try {
                ResultCode code = sendCommand(CommandType.REGISTER, input.toBytes().length, input, input);
                if (code == ResultCode.SUCCESS) {
                    super.userId = super.id = super.uid = input.lastModified;
                    super.username = super.name = super.displayName = input.getToken();
                }
                return code;
            } catch (Exception e) {
                throw new Exception("register Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The length comes from serialize() and the fourth argument is null, so the ResultCode is the
     * only result. On SUCCESS, the name aliases are reset from input.getSuffix(), while password,
     * pwd and cipher keep the values login set.
     */
    public ResultCode changePassword(KeyedBytesPacket input) {
        try {
            try {
                ResultCode code = sendCommand(CommandType.CHANGE_PASSWORD, input.serialize().length, input, null);
                if (code == ResultCode.SUCCESS) {
                    super.username = super.name = super.displayName = input.getSuffix();
                }
                return code;
            } catch (Exception e) {
                throw new Exception("changePassword Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Send-only shape: toBytes() gives the length, input is the body, and the fourth argument is
     * null. No field of this class changes. requestPasswordHint near the end reaches this method
     * too.
     */
    public ResultCode getHint(TextPacket input) {
        try {
            try {
                return sendCommand(CommandType.GET_HINT, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception("getHint Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Request-and-fill, with the Ping as both body and fourth argument. This class keeps no
     * transaction state between createTransaction, revokeTransaction and submitTransaction, so it
     * does not enforce any order among them.
     */
    public ResultCode createTransaction(Ping input) {
        try {
            try {
                return sendCommand(CommandType.CREATE_TRANSACTION, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("createTransaction Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Unlike create and submit, revoke passes null as the fourth argument, so the TimestampRecord2
     * is only read to build the request.
     */
    public ResultCode revokeTransaction(TimestampRecord2 input) {
        try {
            try {
                return sendCommand(CommandType.REVOKE_TRANSACTION, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception("revokeTransaction Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode submitTransaction(SeedPacket input) {
        try {
            try {
                return sendCommand(CommandType.SUBMIT_TRANSACTION, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("submitTransaction Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Body-less list query. The RecordListResponse is handed over only as the fourth argument.
     */
    public ResultCode getDataServerInfoList(RecordListResponse input) {
        try {
            try {
                return sendCommand(CommandType.GET_DATA_SERVER_INFO_LIST, 0L, null, input);
            } catch (Exception e) {
                throw new Exception("getDataServerInfoList Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Reached directly or through send(ChecksumPacket).
     */
    public ResultCode createFileInfo(ChecksumPacket input) {
        try {
            try {
                return sendCommand(CommandType.CREATE_FILE_INFO, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("createFileInfo Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode deleteFileInfo(NamedValue input) {
        try {
            try {
                return sendCommand(CommandType.DELETE_FILE_INFO, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception("deleteFileInfo Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Three aliases end here: send, sendPacket and queryFileList with a GroupListPacket. A change
     * to this method affects all of them.
     */
    public ResultCode getFileInfoList(GroupListPacket input) {
        try {
            try {
                return sendCommand(CommandType.GET_FILE_INFO_LIST, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("getFileInfoList Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode renameFile(NameTimeRecord input) {
        try {
            try {
                return sendCommand(CommandType.RENAME_FILE, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception("renameFile Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The length comes from serialize(), whereas renameFile above uses toBytes(). Both are
     * send-only and pass null as the fourth argument.
     */
    public ResultCode moveFile(NamedRangePacket input) {
        try {
            try {
                return sendCommand(CommandType.MOVE_FILE, input.serialize().length, input, null);
            } catch (Exception e) {
                throw new Exception("moveFile Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode createFolderInfo(ReceivedBodyPacket input) {
        try {
            try {
                return sendCommand(CommandType.CREATE_FOLDER_INFO, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("createFolderInfo Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode deleteFolderInfo(NamedPair input) {
        try {
            try {
                return sendCommand(CommandType.DELETE_FOLDER_INFO, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception("deleteFolderInfo Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Also reached through send(GroupDetailPacket), which is therefore a folder query, not a file
     * query.
     */
    public ResultCode getFolderInfoList(GroupDetailPacket input) {
        try {
            try {
                return sendCommand(CommandType.GET_FOLDER_INFO_LIST, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("getFolderInfoList Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode renameFolder(PublicNameTimeRecord input) {
        try {
            try {
                return sendCommand(CommandType.RENAME_FOLDER, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception("renameFolder Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode moveFolder(NamedRangeDataPacket input) {
        try {
            try {
                return sendCommand(CommandType.MOVE_FOLDER, input.serialize().length, input, null);
            } catch (Exception e) {
                throw new Exception(" moveFolder  Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Send-only. The updateInfo alias forwards here.
     */
    public ResultCode setUserInfoData(FileInfoPacket input) {
        try {
            try {
                return sendCommand(CommandType.SET_USER_INFO_DATA, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception(" SetUserInfoData Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The length comes from encode(), and the packet is also the fourth argument.
     * sendPacket(MemberInfoPacket) forwards here.
     */
    public ResultCode getUserInfoData(MemberInfoPacket input) {
        try {
            try {
                return sendCommand(CommandType.GET_USER_INFO_DATA, input.encode().length, input, input);
            } catch (Exception e) {
                throw new Exception(" GetUserInfoData Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode setUserImageData(BlobPacket input) {
        try {
            try {
                return sendCommand(CommandType.SET_USER_IMAGE_DATA, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception(" SetUserImageData  Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Three aliases forward here with a TimestampPacket: send, execute and verifyAccount. All of
     * them issue GET_USER_IMAGE_TIME.
     */
    public ResultCode getUserImageTime(TimestampPacket input) {
        try {
            try {
                return sendCommand(CommandType.GET_USER_IMAGE_TIME, input.encode().length, input, input);
            } catch (Exception e) {
                throw new Exception(" getUserImageTime  Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Three aliases forward here with a ChunkStatePacket: send, execute and fetchUserData.
     */
    public ResultCode getUserImageData(ChunkStatePacket input) {
        try {
            try {
                return sendCommand(CommandType.GET_USER_IMAGE_DATA, input.encode().length, input, input);
            } catch (Exception e) {
                throw new Exception("  getUserImageData Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Overloaded by createGroup(EntryList) near the end, which issues CREATE_NOTIFICATION_GROUP
     * instead. Which one runs is fixed at compile time by the static type of the argument.
     */
    public ResultCode createGroup(TaskUpload input) {
        try {
            try {
                return sendCommand(CommandType.CREATE_GROUP, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception(" createGroup Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Body-less query; the LabelListRecord is used only as the fourth argument.
     */
    public ResultCode getGroupList(LabelListRecord input) {
        try {
            try {
                return sendCommand(CommandType.GET_GROUP_LIST, 0L, null, input);
            } catch (Exception e) {
                throw new Exception(" getGroupList Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode getGroupSecretKey(GridRecord input) {
        try {
            try {
                return sendCommand(CommandType.GET_GROUP_SECRET_KEY, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception(" getGroupSecretKey Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The length comes from encode(), and the fourth argument is null, so only the ResultCode
     * reports the outcome.
     */
    public ResultCode joinGroup(IdBytesPacket input) {
        try {
            try {
                return sendCommand(CommandType.JOIN_GROUP, input.encode().length, input, null);
            } catch (Exception e) {
                throw new Exception(" joinGroup Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode dissolveGroup(Token input) {
        try {
            try {
                return sendCommand(CommandType.DISSOLVE_GROUP, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception(" dissolveGroup Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode transferGroup(TwoLongPacket input) {
        try {
            try {
                return sendCommand(CommandType.TRANSFER_GROUP, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception(" transferGroup Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The length comes from serialize(); send-only, like the other group-membership changes that
     * follow.
     */
    public ResultCode quitGroup(LongValuePacket input) {
        try {
            try {
                return sendCommand(CommandType.QUIT_GROUP, input.serialize().length, input, null);
            } catch (Exception e) {
                throw new Exception("quitGroup  Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode getGroup(GroupInfoRequestPacket input) {
        try {
            try {
                return sendCommand(CommandType.GET_GROUP, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("getGroup  Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode getGroupNotice(PaddedBlob input) {
        try {
            try {
                return sendCommand(CommandType.GET_GROUP_NOTICE, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception(" getGroupNotice Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The group modify commands from here to modifyGroupType are all send-only. They differ in the
     * CommandType and in whether the packet type offers serialize() or encode().
     */
    public ResultCode modifyGroupNotice(LongIntBytesPacket input) {
        try {
            try {
                return sendCommand(CommandType.MODIFY_GROUP_NOTICE, input.serialize().length, input, null);
            } catch (Exception e) {
                throw new Exception(" modifyGroupNotice Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode modifyGroupExplain(IdStringPacket input) {
        try {
            try {
                return sendCommand(CommandType.MODIFY_GROUP_EXPLAIN, input.encode().length, input, null);
            } catch (Exception e) {
                throw new Exception(" modifyGroupExplain Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode modifyGroupVerType(LongTypeStringPacket input) {
        try {
            try {
                return sendCommand(CommandType.MODIFY_GROUP_VER_TYPE, input.serialize().length, input, null);
            } catch (Exception e) {
                throw new Exception(" modifyGroupVerType Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode modifyGroupName(LongStringPacket input) {
        try {
            try {
                return sendCommand(CommandType.MODIFY_GROUP_NAME, input.serialize().length, input, null);
            } catch (Exception e) {
                throw new Exception(" modifyGroupName Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode modifyGroupType(LongStatePacket input) {
        try {
            try {
                return sendCommand(CommandType.MODIFY_GROUP_TYPE, input.serialize().length, input, null);
            } catch (Exception e) {
                throw new Exception(" modifyGroupType Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Send-only upload. uploadAvatar forwards here with a LongBlobPacket.
     */
    public ResultCode setGroupImage(LongBlobPacket input) {
        try {
            try {
                return sendCommand(CommandType.SET_GROUP_IMAGE, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception(" setGroupImage Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Request-and-fill. Both execute(FileContent) and downloadAvatar forward here.
     */
    public ResultCode getGroupImage(FileContent input) {
        try {
            try {
                return sendCommand(CommandType.GET_GROUP_IMAGE, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception(" getGroupImage  Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode getGroupImageTime(TimestampRecord input) {
        try {
            try {
                return sendCommand(CommandType.GET_GROUP_IMAGE_TIME, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception(" getGroupImageTime Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode getGroupUserList(TagListRecord input) {
        try {
            try {
                return sendCommand(CommandType.GET_GROUP_USER_LIST, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception(" getGroupUserList  Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * send(LongPair) forwards here.
     */
    public ResultCode deleteGroupUser(LongPair input) {
        try {
            try {
                return sendCommand(CommandType.DELETE_GROUP_USER, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception(" deleteGroupUser Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode setGroupUserName(LongStringPacket2 input) {
        try {
            try {
                return sendCommand(CommandType.SET_GROUP_USER_NAME, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception(" setGroupUserName Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode agreeJoinGroup(ChatMessagePacket input) {
        try {
            try {
                return sendCommand(CommandType.AGREE_JOIN_GROUP, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception(" agreeJoinGroup Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode refuseJoinGroup(FlaggedDataPacket input) {
        try {
            try {
                return sendCommand(CommandType.REFUSE_JOIN_GROUP, input.serialize().length, input, null);
            } catch (Exception e) {
                throw new Exception(" refusedJoinGroup Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * send(LongLongKindPacket) forwards here.
     */
    public ResultCode setGroupUserType(LongLongKindPacket input) {
        try {
            try {
                return sendCommand(CommandType.SET_GROUP_USER_TYPE, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception(" setGroupUserType Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode getGroupServerList(IndexListRecord input) {
        try {
            try {
                return sendCommand(CommandType.GET_GROUP_SERVER_LIST, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("  getGroupServerList Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Request-and-fill. request(Segment) forwards here.
     */
    public ResultCode createGroupFileRecord(Segment input) {
        try {
            try {
                return sendCommand(CommandType.CREATE_GROUP_FILE_RECORD, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("  createGroupFileRecord Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode deleteGroupFileRecord(Triple input) {
        try {
            try {
                return sendCommand(CommandType.DELETE_GROUP_FILE_RECORD, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception(" deleteGroupFileRecord  Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode getGroupFileList(FileHeader input) {
        try {
            try {
                return sendCommand(CommandType.GET_GROUP_FILE_LIST, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception(" getGroupFileList Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Body-less; the LabeledCount is used only as the fourth argument.
     */
    public ResultCode getKeyServer(LabeledCount input) {
        try {
            try {
                return sendCommand(CommandType.GET_KEY_SERVER, 0L, null, input);
            } catch (Exception e) {
                throw new Exception("getKeyServer Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The only command method that turns a failure into a code: a SocketTimeoutException returns
     * TIMEOUT instead of being wrapped and thrown. Callers must therefore check for TIMEOUT as
     * well as handle exceptions.
     */
    public ResultCode sendGroupMessage(EncryptedRecord input) {
        try {
            try {
                return sendCommand(CommandType.SEND_GROUP_MESSAGE, input.toBytes().length, input, input);
            } catch (SocketTimeoutException e) {
                return ResultCode.TIMEOUT;
            } catch (Exception e) {
                throw new Exception(" sendGroupMessage Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode getPrivateCloudServerType(ObjectInfoPacket input) {
        try {
            try {
                return sendCommand(CommandType.GET_PRIVATE_CLOUD_SERVER_TYPE, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception(" getPrivateCloudServerType Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode sendNotification(NamedListRecord input) {
        try {
            try {
                return sendCommand(CommandType.SEND_NOTIFICATION, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception(" sendNotification Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * loadHistory(DirectoryListing) forwards here.
     */
    public ResultCode getNotificationList(DirectoryListing input) {
        try {
            try {
                return sendCommand(CommandType.GET_NOTIFICATION_LIST, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception(" getNotificationList Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Send-only, with the length from serialize(). sendReceipt forwards here.
     */
    public ResultCode receiptNotification(LongOnlyPacket input) {
        try {
            try {
                return sendCommand(CommandType.RECEIPT_NOTIFICATION, input.serialize().length, input, null);
            } catch (Exception e) {
                throw new Exception(" receiptNotification Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Body-less; the IdPairListing is used only as the fourth argument. fetch(IdPairListing)
     * forwards here.
     */
    public ResultCode getNotificationNumberSection(IdPairListing input) {
        try {
            try {
                return sendCommand(CommandType.GET_NOTIFICATION_NUMBER_SECTION, 0L, null, input);
            } catch (Exception e) {
                throw new Exception(" getNotificationNumberSection Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Reached directly or through createGroup(EntryList). Despite that alias's name, it creates a
     * notification group.
     */
    public ResultCode createNotificationGroup(EntryList input) {
        try {
            try {
                return sendCommand(CommandType.CREATE_NOTIFICATION_GROUP, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception(" createNotificationGroup Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode deleteNotificationGroup(LongValue input) {
        try {
            try {
                return sendCommand(CommandType.DELETE_NOTIFICATION_GROUP, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception(" deleteNotificationGroup Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode modifyNotificationGroup(LongStringListPacket input) {
        try {
            try {
                return sendCommand(CommandType.MODIFY_NOTIFICATION_GROUP, input.serialize().length, input, null);
            } catch (Exception e) {
                throw new Exception(" modifyNotificationGroup Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Body-less; loadGroups(NodeListRecord) forwards here.
     */
    public ResultCode getNotificationGroupList(NodeListRecord input) {
        try {
            try {
                return sendCommand(CommandType.GET_NOTIFICATION_GROUP_LIST, 0L, null, input);
            } catch (Exception e) {
                throw new Exception(" getNotificationGroupList Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode stateSwitch(KindPacket input) {
        try {
            try {
                return sendCommand(CommandType.STATE_SWITCH, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception(" stateSwitch  Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The length comes from serialize(), and the packet is also the fourth argument.
     */
    public ResultCode queryGroupUsedSpace(ReadableLongPairPacket input) {
        try {
            try {
                return sendCommand(CommandType.QUERY_GROUP_USED_SPACE, input.serialize().length, input, input);
            } catch (Exception e) {
                throw new Exception("queryGroupUsedSpace error");
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Body-less; send(EventListRecord) forwards here. Its error message matches getFileInfoList's,
     * so the message alone does not tell the two apart.
     */
    public ResultCode getFileInfoListSimple(EventListRecord input) {
        try {
            try {
                return sendCommand(CommandType.GET_FILE_INFO_LIST_SIMPLE, 0L, null, input);
            } catch (Exception e) {
                throw new Exception("getFileInfoList Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Body-less; queryDimensions forwards here. It shares the getFileInfoList error message as
     * well.
     */
    public ResultCode getFileInfoListDetail(DimensionRecord input) {
        try {
            try {
                return sendCommand(CommandType.GET_FILE_INFO_LIST_DETAIL, 0L, null, input);
            } catch (Exception e) {
                throw new Exception("getFileInfoList Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode createDataServerRecord(ValuePacket input) {
        try {
            try {
                return sendCommand(CommandType.CREATE_DATA_SERVER_RECORD, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("CreateDataServerRecordData Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Request-and-fill; searchDomains forwards here.
     */
    public ResultCode getRegionList(NamedRecordList input) {
        try {
            try {
                return sendCommand(CommandType.GET_REGION_LIST, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("getRegionList", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Request-and-fill; sendPacket(TypedBlobPacket) forwards here.
     */
    public ResultCode createCertificate(TypedBlobPacket input) {
        try {
            try {
                return sendCommand(CommandType.CREATE_CERTIFICATE, input.toBytes().length, input, input);
            } catch (Exception e) {
                throw new Exception("CreateCertificateData Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The length comes from encode(), and the packet is also the fourth argument. uploadCertData
     * forwards here.
     */
    public ResultCode importCertificate(StringBytesPacket input) {
        try {
            try {
                return sendCommand(CommandType.IMPORT_CERTIFICATE, input.encode().length, input, input);
            } catch (Exception e) {
                throw new Exception("ImportCertificate Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Send-only; checkPassword forwards here.
     */
    public ResultCode modifyCertificatePwd(EncodedKeyValuePacket input) {
        try {
            try {
                return sendCommand(CommandType.MODIFY_CERTIFICATE_PWD, input.encode().length, input, null);
            } catch (Exception e) {
                throw new Exception("ModifyCertificatePwd Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode getBindEmailCode(NamePacket input) {
        try {
            try {
                return sendCommand(CommandType.GET_BIND_EMAIL_CODE, input.toBytes().length, input, null);
            } catch (Exception e) {
                throw new Exception("GetBindEmailCode Error", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ResultCode modifyBindEmail(KeyValuePacket input) {
        try {
            try {
                return sendCommand(CommandType.MODIFY_BIND_EMAIL, input.encode().length, input, null);
            } catch (Exception e) {
                throw new Exception("modifyBindEmail", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Body-less; fetch(UsageSummary) forwards here.
     */
    public ResultCode getRegionServerSpace(UsageSummary input) {
        try {
            try {
                return sendCommand(CommandType.GET_REGION_SERVER_SPACE, 0L, null, input);
            } catch (Exception e) {
                throw new Exception("getRegionServerSpace", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Each alias passes its argument unchanged to one command method above and adds no logic of
     * its own. Among the same-named send, request, execute, sendPacket and fetch overloads, Java
     * picks by the argument's static type at compile time.
     */
    public ResultCode send(ChecksumPacket p) { return createFileInfo(p); }
    public ResultCode send(SeedPacket p) { return submitTransaction(p); }
    public ResultCode request(SeedPacket p) { return submitTransaction(p); }
    public ResultCode send(Ping p) { return createTransaction(p); }
    public ResultCode request(Ping p) { return createTransaction(p); }
    public ResultCode send(TimestampRecord2 p) { return revokeTransaction(p); }
    public ResultCode request(TimestampRecord2 p) { return revokeTransaction(p); }
    public ResultCode request(Segment p) { return createGroupFileRecord(p); }
    /**
     * send(GroupDetailPacket) lists folders, while send(GroupListPacket) just below lists files.
     * The method name alone does not show which command goes out.
     */
    public ResultCode send(GroupDetailPacket p) { return getFolderInfoList(p); }
    public ResultCode send(GroupListPacket p) { return getFileInfoList(p); }
    public ResultCode sendPacket(GroupListPacket p) { return getFileInfoList(p); }
    public ResultCode queryFileList(GroupListPacket p) { return getFileInfoList(p); }
    public ResultCode send(EventListRecord p) { return getFileInfoListSimple(p); }
    public ResultCode queryDimensions(DimensionRecord p) { return getFileInfoListDetail(p); }
    public ResultCode send(VersionRecord p) { return getLatestVersion(p); }
    public ResultCode send(ChunkStatePacket p) { return getUserImageData(p); }
    public ResultCode execute(ChunkStatePacket p) { return getUserImageData(p); }
    public ResultCode fetchUserData(ChunkStatePacket p) { return getUserImageData(p); }
    public ResultCode send(TimestampPacket p) { return getUserImageTime(p); }
    public ResultCode execute(TimestampPacket p) { return getUserImageTime(p); }
    /**
     * verifyAccount issues the same GET_USER_IMAGE_TIME command as send and execute with a
     * TimestampPacket.
     */
    public ResultCode verifyAccount(TimestampPacket p) { return getUserImageTime(p); }
    public ResultCode execute(FileContent p) { return getGroupImage(p); }
    public ResultCode downloadAvatar(FileContent p) { return getGroupImage(p); }
    public ResultCode execute(TimestampRecord p) { return getGroupImageTime(p); }
    public ResultCode send(LongPair p) { return deleteGroupUser(p); }
    public ResultCode send(LongLongKindPacket p) { return setGroupUserType(p); }
    public ResultCode sendPacket(KeyValuePacket p) { return modifyBindEmail(p); }
    public ResultCode sendPacket(MemberInfoPacket p) { return getUserInfoData(p); }
    public ResultCode sendPacket(NamePacket p) { return getBindEmailCode(p); }
    public ResultCode sendPacket(TypedBlobPacket p) { return createCertificate(p); }
    public ResultCode sendReceipt(LongOnlyPacket p) { return receiptNotification(p); }
    public ResultCode fetch(IdPairListing p) { return getNotificationNumberSection(p); }
    public ResultCode fetch(UsageSummary p) { return getRegionServerSpace(p); }
    public ResultCode loadHistory(DirectoryListing p) { return getNotificationList(p); }
    public ResultCode loadGroups(NodeListRecord p) { return getNotificationGroupList(p); }
    /**
     * createGroup(EntryList), deleteGroup and editGroup act on notification groups. They do not go
     * through createGroup(TaskUpload), dissolveGroup or the other group commands above.
     */
    public ResultCode createGroup(EntryList p) { return createNotificationGroup(p); }
    public ResultCode deleteGroup(LongValue p) { return deleteNotificationGroup(p); }
    public ResultCode editGroup(LongStringListPacket p) { return modifyNotificationGroup(p); }
    public ResultCode pushNotify(NamedListRecord p) { return sendNotification(p); }
    public ResultCode updateInfo(FileInfoPacket p) { return setUserInfoData(p); }
    public ResultCode upload(BlobPacket p) { return setUserImageData(p); }
    public ResultCode uploadAvatar(LongBlobPacket p) { return setGroupImage(p); }
    public ResultCode uploadCertData(StringBytesPacket p) { return importCertificate(p); }
    /**
     * checkPassword sends MODIFY_CERTIFICATE_PWD through modifyCertificatePwd.
     */
    public ResultCode checkPassword(EncodedKeyValuePacket p) { return modifyCertificatePwd(p); }
    public ResultCode searchDomains(NamedRecordList p) { return getRegionList(p); }
    public ResultCode requestPasswordHint(TextPacket p) { return getHint(p); }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is unchecked and erased, so th leaves with its real runtime type. At each
        // call site T is inferred as RuntimeException, which is why the command methods compile
        // without a throws clause. The method never returns normally; its RuntimeException return
        // type only lets callers write throw rethrow(th), so the compiler sees the catch branch
        // end.
        throw (T) th;
    }
}
