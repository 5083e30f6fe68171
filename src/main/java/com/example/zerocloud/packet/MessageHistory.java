/*
 * Builds a message-history query from a time range, a sequence range, a query kind and a sort
 * direction, and decodes the server's reply into a list of typed message records. encode turns the
 * query into bytes and keeps them in the inherited encoded field. onMessage later writes that
 * field to the outgoing stream, so encode has to run first. onResponse reads a count followed by
 * that many entries. Each entry starts with a two-byte type code that selects how the rest of it
 * is laid out, and the decoded records go into the public messages list that observers receive.
 * Variable-length byte fields are read either padded to a multiple of 16 bytes or as 256-byte
 * blocks per started 245 bytes, and readChunked handles the one field with a four-byte length.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.core.model.AttachmentRecord;
import com.example.zerocloud.core.model.CounterRecord;
import com.example.zerocloud.core.model.DeadlineRecord;
import com.example.zerocloud.core.model.DigestRecord;
import com.example.zerocloud.core.model.ExpiringRecord;
import com.example.zerocloud.core.model.FlaggedRecord;
import com.example.zerocloud.cloud.message.GroupDissolvedMessage;
import com.example.zerocloud.cloud.message.GroupExplainChangeMessage;
import com.example.zerocloud.cloud.message.GroupImageChangeMessage;
import com.example.zerocloud.cloud.message.GroupNameChangeMessage;
import com.example.zerocloud.cloud.message.GroupNoticeChangeMessage;
import com.example.zerocloud.cloud.message.IntoGroupRefusedMessage;
import com.example.zerocloud.core.model.ItemListRecord;
import com.example.zerocloud.core.model.NamedEntry;
import com.example.zerocloud.core.model.PacketRecord;
import com.example.zerocloud.core.model.PayloadRecord;
import com.example.zerocloud.core.model.PriorityRecord;
import com.example.zerocloud.core.model.ProfileRecord;
import com.example.zerocloud.core.model.SizedPayload;
import com.example.zerocloud.core.model.StartEndRecord;
import com.example.zerocloud.core.model.TimedBlob;
import com.example.zerocloud.core.model.TimedPayload;
import com.example.zerocloud.core.model.TimedToggleRecord;
import com.example.zerocloud.core.model.ToggleRecord;
import com.example.zerocloud.cloud.message.UserChatMessage;
import com.example.zerocloud.cloud.message.UserExitGroupMessage;
import com.example.zerocloud.cloud.message.UserReleaseGroupMessage;
import com.example.zerocloud.core.model.VersionedListRecord;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.model.TransferState;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.profile.JoinPermission;
import com.example.zerocloud.profile.MemberRole;
import com.example.zerocloud.profile.MessageType;
import com.example.zerocloud.profile.QueryKind;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Represents a message history packet request
 */
public class MessageHistory extends PacketBase
	implements ResponseListener, MessageListener {

	/**
	 * start time
	 */
	private Date startTime;
	/**
	 * end time
	 */
	private Date endTime;
	/**
	 * Lower sequence bound of the query; encode writes it as an 8-byte value right after the two
	 * times.
	 */
	private long minSeq;
	/**
	 * Upper sequence bound; encode writes it directly after minSeq.
	 */
	private long maxSeq;
	/**
	 * the kind of query
	 */
	private QueryKind order;
	/**
	 * descending or ascending order
	 */
	private boolean ascending;
	/**
	 * the list of messages received
	 */
	public List messages = null;
	
	/**
	 * default constructor
	 */
	public MessageHistory()
	{
		
	}
	
	/**
	 * @param start start time
	 * @param end end time
	 * @param kind kind of query
	 * @param asc ascending order
	 */
	public MessageHistory(Date start, Date end, long min, long max,
		QueryKind kind, boolean asc)
	{
		// Stores the arguments as given with no range checks. encode later dereferences startTime,
		// endTime and order, so they must be non-null, while the default constructor leaves them
		// null.
		startTime = start;
		endTime = end;
		minSeq = min;
		maxSeq = max;
		order = kind;
		ascending = asc;
	}
	
	/**
	 *	@see com.example.zerocloud.listener.ResponseListener#onResponse(com.example.zerocloud.stream.DecryptingInputStream, com.example.zerocloud.cloud.result.ResultCode)
	 */
	@Override
	public void onResponse(DecryptingInputStream in, ResultCode res) {
		// A non-success result leaves messages untouched, which is null if no earlier reply was
		// parsed, and notifies no one.
		if (res != ResultCode.SUCCESS) {
			return;
		}
		
		/**
		 * parse packets
		 */
		LittleEndianInputStream ln = new LittleEndianInputStream(in);
		// Any exception below, including the IOException for an oversized image length, ends
		// parsing: entries decoded before it stay in messages and observers are not notified.
		try {
			/*number of packets*/
			long n = ln.readUnsignedInt();
			
			// Each successful reply replaces any earlier result with a fresh list, so the list
			// passed to observers holds only this reply's entries.
			messages = new ArrayList();
			// read each packet
			for (int i = 0; i < n; i++) {
				/*code of packet*/
				MessageType mt = MessageType.fromOrdinal(ln.readUnsignedShort());
				// Every case first reads the same head: a 4-byte unsigned creation time in
				// seconds, scaled to milliseconds (90 becomes 90000), then an 8-byte serial. Text
				// fields are a length byte followed by that many UTF-8 bytes, and a length of zero
				// gives an empty string. The reads in each case must match the wire layout in
				// order and count, because the next entry starts wherever this one stops.
				switch (mt) {
				// system information packets
				case SystemInfo: {
					// The system entry has no group or sender. After the head come an 8-byte
					// count, a name and a description with one-byte lengths, and a category whose
					// length takes two bytes.
					NamedEntry message = new NamedEntry();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setCount(ln.readLong());
					int len = ln.read();
					message.setName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.read();
					message.setDescription(
						(len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.readUnsignedShort();
					message.setCategory(
						(len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					messages.add(message);
				} break;
				// Group-scoped cases continue the head with an 8-byte group id, the group name, an
				// 8-byte timestamp and the sender's name, then their own fields.
				case IntoGroupApply: {
					PriorityRecord message = new PriorityRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.readUnsignedShort();
					// The stored priority is the raw two-byte length, not the number of bytes read
					// next. Example: 300 gives 300/245 = 1 plus 1 for the 55-byte remainder, so 2
					// blocks shifted left by 8 = 512 bytes; 245 gives 256, and 0 reads nothing.
					message.setPriority(len);
					/*256 bytes for every started block of 245 bytes*/
					message.setSignature(ln.readBytes((len / 245 +
						((len % 245 > 0) ? 1 : 0)) << 8));
					messages.add(message);
				} break;
				case IntoGroupPass: {
					DigestRecord message = new DigestRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.readUnsignedShort();
					/*round up to a multiple of 16 bytes*/
					if ((len & 0xf) != 0) {
						// Example: 20 becomes ((20 >> 4) + 1) << 4 = 32. A value of 32 is already
						// aligned and is read as is, and 0 stays 0, so no bytes are read.
						len = ((len >> 4) + 1) << 4;
					}
					message.setDigest(ln.readBytes(len));
					messages.add(message);
				} break;
				case IntoGroupRefused: {
					IntoGroupRefusedMessage message = new IntoGroupRefusedMessage();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.readUnsignedShort();
					// The two-byte value kept as content length is the unpadded size. The bytes
					// read are rounded up to whole 256-byte blocks, as in IntoGroupApply.
					message.setContentLength(len);
					message.setContent(ln.readBytes(
						(len / 245 +
						((len % 245 > 0) ? 1 : 0)) << 8));
					messages.add(message);
				} break;
				// Release, exit, transfer and dissolution entries end after the common group head
				// and carry no payload.
				case UserReleaseGroup: {
					UserReleaseGroupMessage message = new UserReleaseGroupMessage();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					messages.add(message);
				} break;
				case UserExitGroup: {
					UserExitGroupMessage message = new UserExitGroupMessage();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					messages.add(message);
				} break;
				case GroupMemberTypeChanged: {
					ProfileRecord message = new ProfileRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					// One byte selects the member role through MemberRole.fromOrdinal.
					message.setProfile(MemberRole.fromOrdinal(ln.read()));
					messages.add(message);
				} break;
				// A transfer has the same head as a dissolution (new owner as the sender); reading it keeps
				// the messages after it in step.
				case GroupTransfered:
				case GroupDissolved: {
					GroupDissolvedMessage message = new GroupDissolvedMessage();
					// setOwner(mt) keeps the actual type, so a transfer and a dissolution stay
					// distinguishable even though both produce a GroupDissolvedMessage.
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					messages.add(message);
				} break;
				case GroupMessage: {
					VersionedListRecord message = new VersionedListRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.readUnsignedShort();
					// The raw two-byte length is kept as the version, while the content read is
					// that length padded up to a multiple of 16 bytes.
					message.setVersion(len);
					if ((len & 0xf) != 0) {
						len = ((len >> 4) + 1) << 4;
					}
					message.setContent(ln.readBytes(len));
					// A single byte gives the item count. Each item is a 2-byte kind, a 2-byte
					// length, the content padded to 16 bytes, then a 4-byte unsigned offset and a
					// 4-byte unsigned size.
					len = ln.read();
					List items = new ArrayList();
					for (int j = 0; j < len; j++) {
						TransferState item = new TransferState();
						item.setKind(ln.readUnsignedShort());
						int xlen = ln.readUnsignedShort();
						// The item keeps the unpadded length; xlen is widened only for the read
						// that follows.
						item.setContentLength(xlen);
						if ((xlen & 0xf) != 0) {
							xlen = ((xlen >> 4) + 1) << 4;
						}
						item.setContent(ln.readBytes(xlen));
						item.setOffset(ln.readUnsignedInt());
						item.setSize(ln.readUnsignedInt());
						items.add(item);
					}
					message.setItems(items);
					messages.add(message);
				} break;
				case UserMessage: {
					UserChatMessage message = new UserChatMessage();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.readUnsignedShort();
					// User messages pad the content to 16 bytes and keep the unpadded length in
					// the record.
					message.setContentLength(len);
					if ((len & 0xf) != 0) {
						len = ((len >> 4) + 1) << 4;
					}
					message.setContent(ln.readBytes(len));
					messages.add(message);
				} break;
				case GroupUpLoadFile: {
					PacketRecord message = new PacketRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					// This expiry is a full 8-byte value, unlike the 4-byte expiry of
					// GroupSizeChange.
					message.setExpiry(ln.readLong());
					len = ln.read();
					// A single byte serves both as the stored flags and as the unpadded header
					// length, which is padded to 16 before the read.
					message.setFlags(len);
					if ((len & 0xf) != 0) {
						len = ((len >> 4) + 1) << 4;
					}
					message.setHeader(ln.readBytes(len));
					len = ln.readUnsignedShort();
					// Likewise, the two-byte retries value is also the trailer length before
					// padding.
					message.setRetries(len);
					if ((len & 0xf) != 0) {
						len = ((len >> 4) + 1) << 4;
					}
					message.setTrailer(ln.readBytes(len));
					messages.add(message);
				} break;
				case GroupFileDelete: {
					SizedPayload message = new SizedPayload();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					// After an 8-byte size, the content length here is only one byte; it is padded
					// to 16 for the read.
					message.setSize(ln.readLong());
					len = ln.read();
					message.setContentLength(len);
					if ((len & 0xf) != 0) {
						len = ((len >> 4) + 1) << 4;
					}
					message.setContent(ln.readBytes(len));
					messages.add(message);
				} break;
				case GroupNameChange: {
					GroupNameChangeMessage message = new GroupNameChangeMessage();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.read();
					message.setContentLength(len);
					// A zero length stores null content rather than an empty array, as in
					// GroupVerChange. GroupNoticeChange and GroupExplainChange instead read
					// exactly their two-byte length, with no padding.
					message.setContent((len == 0) ? null : ln.readBytes(len));
					messages.add(message);
				} break;
				case GroupNoticeChange: {
					GroupNoticeChangeMessage message = new GroupNoticeChangeMessage();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.readUnsignedShort();
					message.setContentLength(len);
					message.setContent(ln.readBytes(len));
					messages.add(message);
				} break;
				case GroupExplainChange: {
					GroupExplainChangeMessage message = new GroupExplainChangeMessage();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.readUnsignedShort();
					message.setContentLength(len);
					message.setContent(ln.readBytes(len));
					messages.add(message);
				} break;
				case GroupImageChange: {
					GroupImageChangeMessage message = new GroupImageChangeMessage();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					// Only this case uses a 4-byte length. Values above Integer.MAX_VALUE cannot
					// size a Java array, so they raise an IOException, which the catch below turns
					// into the end of parsing.
					long imageLen = ln.readUnsignedInt();
					if (imageLen > Integer.MAX_VALUE) {
						throw new IOException("image length out of range: " + imageLen);
					}
					len = (int)imageLen;
					message.setContentLength(len);
					message.setContent(readChunked(ln, len));
					messages.add(message);
				} break;
				case GroupVerChange: {
					AttachmentRecord message = new AttachmentRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					// One byte selects the join permission through JoinPermission.fromOrdinal.
					// Optional content with a one-byte length follows.
					message.setAttachment(
						JoinPermission.fromOrdinal(ln.read()));
					len = ln.read();
					message.setContentLength(len);
					message.setContent((len == 0) ? null : ln.readBytes(len));
					messages.add(message);
				} break;
				case GroupSizeChange: {
					ExpiringRecord message = new ExpiringRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					// The entry ends with a 4-byte unsigned expiry and has no payload.
					message.setExpiry(ln.readUnsignedInt());
					messages.add(message);
				} break;
				case AddFriendReq: {
					TimedBlob message = new TimedBlob();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					// Friend cases skip the group id and group name: after the head come only the
					// timestamp and the user name, then their own fields.
					message.setTimestamp(ln.readLong());
					int len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					// The payload length is one byte here, padded to 16, and is not stored in the
					// record. AddFriendsThrough uses a two-byte length for the same padding.
					len = ln.read();
					if ((len & 0xf) != 0) {
						len = ((len >> 4) + 1) << 4;
					}
					message.setPayload(ln.readBytes(len));
					messages.add(message);
				} break;
				case AddFriendsThrough: {
					PayloadRecord message = new PayloadRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setTimestamp(ln.readLong());
					int len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.readUnsignedShort();
					if ((len & 0xf) != 0) {
						len = ((len >> 4) + 1) << 4;
					}
					message.setPayload(ln.readBytes(len));
					messages.add(message);
				} break;
				case AddFriendsRejected: {
					TimedPayload message = new TimedPayload();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setTimestamp(ln.readLong());
					int len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.readUnsignedShort();
					// The rejection payload is read at its exact two-byte length, with no padding.
					message.setPayload(ln.readBytes(len));
					messages.add(message);
				} break;
				case DeleteFriends: {
					CounterRecord message = new CounterRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setTimestamp(ln.readLong());
					int len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					// DeleteFriends carries only the head, the timestamp and the user name.
					messages.add(message);
				} break;
				case FriendsMessage: {
					ItemListRecord message = new ItemListRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setTimestamp(ln.readLong());
					int len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					// Any nonzero byte counts as enabled; only 0 gives false.
					message.setEnabled(
						(ln.read() == 0) ? false : true);
					len = ln.readUnsignedShort();
					message.setContentLength(len);
					// Friend messages size both the main content and each item's content in
					// 256-byte blocks per started 245 bytes, where GroupMessage pads to 16
					// instead.
					message.setContent(ln.readBytes(
						(len / 245 +
						((len % 245 > 0) ? 1 : 0)) << 8));
					len = ln.read();
					List items = new ArrayList();
					for (int j = 0; j < len; j++) {
						TransferState item = new TransferState();
						item.setKind(ln.readUnsignedShort());
						int xlen = ln.readUnsignedShort();
						item.setContentLength(xlen);
						item.setContent(ln.readBytes(
							(xlen / 245 +
							((xlen % 245 > 0) ? 1 : 0))<< 8));
						item.setOffset(ln.readUnsignedInt());
						item.setSize(ln.readUnsignedInt());
						items.add(item);
					}
					message.setItems(items);
					messages.add(message);
				} break;
				case FriendFile: {
					FlaggedRecord message = new FlaggedRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setTimestamp(ln.readLong());
					int len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					// Any nonzero byte sets active. An 8-byte expiry and the block-sized content
					// come after it.
					message.setActive(
						(ln.read() == 0) ? false : true);
					message.setExpiry(ln.readLong());
					len = ln.readUnsignedShort();
					message.setContentLength(len);
					message.setContent(ln.readBytes(
						(len / 245 +
						((len % 245 > 0) ? 1 : 0)) << 8));
					messages.add(message);
				} break;
				case GroupVisualPicture: {
					DeadlineRecord message = new DeadlineRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.readUnsignedShort();
					message.setContentLength(len);
					if ((len & 0xf) != 0) {
						len = ((len >> 4) + 1) << 4;
					}
					message.setContent(ln.readBytes(len));
					// The 4-byte deadline comes after the content, so it is read only once the
					// full padded length has been consumed.
					message.setDeadline(ln.readUnsignedInt());
					messages.add(message);
				} break;
				case GroupVisualVideo: {
					StartEndRecord message = new StartEndRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setGroupId(ln.readLong());
					int len = ln.read();
					message.setGroupName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setTimestamp(ln.readLong());
					len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					len = ln.readUnsignedShort();
					message.setContentLength(len);
					if ((len & 0xf) != 0) {
						len = ((len >> 4) + 1) << 4;
					}
					message.setContent(ln.readBytes(len));
					// Start and end are two 4-byte unsigned values after the padded content, read
					// in that order.
					message.setStart(ln.readUnsignedInt());
					message.setEnd(ln.readUnsignedInt());
					messages.add(message);
				} break;
				case FriendsVisualPicture: {
					ToggleRecord message = new ToggleRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setTimestamp(ln.readLong());
					int len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setActive(
						(ln.read() == 0) ? false : true);
					len = ln.readUnsignedShort();
					message.setContentLength(len);
					message.setContent(ln.readBytes(
						(len / 245 +
						((len % 245 > 0) ? 1 : 0)) << 8));
					// The 4-byte expiry follows the block-sized content.
					message.setExpiry(ln.readUnsignedInt());
					messages.add(message);
				} break;
				case FriendsVisualVideo: {
					TimedToggleRecord message = new TimedToggleRecord();
					message.setOwner(mt);
					message.setCreated(new Date(ln.readUnsignedInt() * 1000));
					message.setSerial(ln.readLong());
					message.setTimestamp(ln.readLong());
					int len = ln.read();
					message.setUserName((len == 0) ? "" : new String(ln.readBytes(len), "UTF-8"));
					message.setActive(
						(ln.read() == 0) ? false : true);
					len = ln.readUnsignedShort();
					message.setContentLength(len);
					message.setContent(ln.readBytes(
						(len / 245 +
						((len % 245 > 0) ? 1 : 0)) << 8));
					// The expiry and then the deadline, each 4 bytes, close the entry after the
					// block-sized content.
					message.setExpiry(ln.readUnsignedInt());
					message.setDeadline(ln.readUnsignedInt());
					messages.add(message);
				} break;
				// An unknown type reads no body bytes and adds no entry. The loop then reads the
				// next type code from the current stream position.
				default:
					break;
				}	
			}
			// Observers are notified only when the count was nonzero; an empty reply leaves an
			// empty list and sends no notification.
			if (n > 0) {
				setChanged();
				notifyObservers(messages);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			res = ResultCode.ERROR;
		}
	}

	/**
	 * Reads len bytes in pieces so that memory grows only with the data received.
	 */
	private static byte[] readChunked(LittleEndianInputStream ln, int len) throws IOException {
		// Example: len 20000 is read as 8192, 8192 and then 3616 bytes. len 0 skips the loop and
		// returns an empty array. The starting capacity min(len, 8192) avoids reserving the full
		// claimed size before any data arrives.
		final int chunkSize = 8192;
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, chunkSize));
		int remaining = len;
		while (remaining > 0) {
			int chunk = Math.min(remaining, chunkSize);
			buf.write(ln.readBytes(chunk));
			remaining -= chunk;
		}
		return buf.toByteArray();
	}

	/**
	 * Builds the request body from the query parameters.
	 */
	public byte[] encode() throws IOException {
		ByteArrayOutputStream xb = new ByteArrayOutputStream();
		// Times go out as whole seconds in 4-byte unsigned form, dropping the milliseconds, so
		// 1500 ms becomes 1.
		xb.write(ByteCodec.encodeUnsignedInt(startTime.getTime() / 1000));
		xb.write(ByteCodec.encodeUnsignedInt(endTime.getTime() / 1000));
		xb.write(ByteCodec.encodeLong(minSeq));
		xb.write(ByteCodec.encodeLong(maxSeq));
		// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the ordinal goes out as
		// one byte.
		xb.write(order.ordinal());
		// The direction byte is inverted: 0 means ascending and 1 means descending.
		xb.write((ascending) ? 0 : 1);
		// The bytes are kept in the inherited encoded field, which onMessage writes later, so
		// onMessage depends on encode having run first.
		encoded = xb.toByteArray();
		return encoded;
	}
	
	/**
	 *	@see com.example.zerocloud.listener.MessageListener#onMessage(com.example.zerocloud.stream.EncryptingOutputStream)
	 */
	@Override
	public void onMessage(EncryptingOutputStream out) {
		try {
			// Exceptions from the write are printed and not rethrown to the caller.
			out.write(encoded, 0, encoded.length);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
