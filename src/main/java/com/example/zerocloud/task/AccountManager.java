package com.example.zerocloud.task;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.FileServerClient;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.client.UserKeyClient;
import com.example.zerocloud.cloud.model.ChunkInfo;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.cloud.model.FileDetail;
import com.example.zerocloud.cloud.model.FileEntry;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.cloud.model.FileVersion;
import com.example.zerocloud.cloud.model.ObjectHeader;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.cloud.model.Slot;
import com.example.zerocloud.cloud.model.UploadChunk;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.core.model.BaseRecord;
import com.example.zerocloud.core.model.PacketRecord;
import com.example.zerocloud.crypto.AesCipher;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.model.Attribute;
import com.example.zerocloud.packet.BinaryPayload;
import com.example.zerocloud.packet.ChatMessagePacket;
import com.example.zerocloud.packet.DataBlock;
import com.example.zerocloud.packet.DataBlockPacket;
import com.example.zerocloud.packet.DataChunk;
import com.example.zerocloud.packet.DocumentRecord;
import com.example.zerocloud.packet.EncryptedRecord;
import com.example.zerocloud.packet.FileHeader;
import com.example.zerocloud.packet.FlaggedDataPacket;
import com.example.zerocloud.packet.GridRecord;
import com.example.zerocloud.packet.GroupInfoRequestPacket;
import com.example.zerocloud.packet.HeaderListPacket;
import com.example.zerocloud.packet.Hello;
import com.example.zerocloud.packet.IdBytesPacket;
import com.example.zerocloud.packet.IdStringPacket;
import com.example.zerocloud.packet.IndexListRecord;
import com.example.zerocloud.packet.KeyedBytesPacket;
import com.example.zerocloud.packet.KindPacket;
import com.example.zerocloud.packet.LabelListRecord;
import com.example.zerocloud.packet.LabeledCount;
import com.example.zerocloud.packet.LongIntBytesPacket;
import com.example.zerocloud.packet.LongPairReader;
import com.example.zerocloud.packet.LongStatePacket;
import com.example.zerocloud.packet.LongStringPacket;
import com.example.zerocloud.packet.LongStringPacket2;
import com.example.zerocloud.packet.LongTypeStringPacket;
import com.example.zerocloud.packet.LongValuePacket;
import com.example.zerocloud.packet.ObjectInfoPacket;
import com.example.zerocloud.packet.PaddedBlob;
import com.example.zerocloud.packet.Ping;
import com.example.zerocloud.packet.Quintuple;
import com.example.zerocloud.packet.ReadableLongPairPacket;
import com.example.zerocloud.packet.RecordListResponse;
import com.example.zerocloud.packet.SeedPacket;
import com.example.zerocloud.packet.SessionInfoPacket;
import com.example.zerocloud.packet.StatePacket;
import com.example.zerocloud.packet.StringPacket;
import com.example.zerocloud.packet.StringTriplePacket;
import com.example.zerocloud.packet.TagListRecord;
import com.example.zerocloud.packet.TaskUpload;
import com.example.zerocloud.packet.TimestampRecord2;
import com.example.zerocloud.packet.Token;
import com.example.zerocloud.packet.Triple;
import com.example.zerocloud.packet.TwoLongPacket;
import com.example.zerocloud.packet.ValuePacket;
import com.example.zerocloud.cloud.chat.MessageBean;
import com.example.zerocloud.profile.FriendTag;
import com.example.zerocloud.profile.MessageType;
import com.example.zerocloud.profile.JoinPermission;
import com.example.zerocloud.profile.NavigationTarget;
import com.example.zerocloud.profile.QueryKind;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session: the logged-in ServerApiClient, the clients of the data and key servers, the user's
 * storage entries, groups and keys, and the root folder (TransferManager). Content is encrypted
 * with the user's key (files, folders) or the group's key (chat, shared files).
 */
public class AccountManager {
	static final Charset UTF8 = Charset.forName("UTF-8");
	static final SecureRandom random = new SecureRandom();

	public final ServerApiClient connection;
	final TransferManager transfers;
	public ArrayList<FileServerClient> serverList = new ArrayList<FileServerClient>();
	public Map<String, FileServerClient> serverMap = new HashMap<String, FileServerClient>();
	UserKeyClient keyClient;
	AesCipher userKey;
	final Map<Long, AesCipher> groupKeys = new ConcurrentHashMap<Long, AesCipher>();
	List<ConnectionConfig> servers = new ArrayList<ConnectionConfig>();
	FileEntry[] nodes = new FileEntry[0];
	FileEntry[] selected = new FileEntry[0];
	final Map<Long, List<FileEntry>> groupNodes = new ConcurrentHashMap<Long, List<FileEntry>>();
	final Map<Long, List<ShareLink>> shares = new ConcurrentHashMap<Long, List<ShareLink>>();
	long verifyCodeTime;

	/** Null until GET_GROUP_LIST ran for this login: the group page then requests it. */
	public List groups;
	public List members = new ArrayList(), groupMembers = members, cachedMessages = members;
	public List<FileMetaRecord> transferRecords = members;
	public Collection fetchedShares = new ArrayList();
	public int pendingCount;
	public long usedSpace, totalSpace;

	/** Connects to the server; the session is published before the root folder, which reads it. */
	public AccountManager(String host, int port) throws UnknownHostException {
		connection = new ServerApiClient(host, port);
		UILApplication.session = this;
		transfers = new TransferManager(this);
	}

	// ---- the logged-in account
	public ServerApiClient getCurrentAccount() { return connection; }
	public ServerApiClient getUser() { return connection; }
	public ServerApiClient getUserInfo() { return connection; }
	public ServerApiClient getClient() { return connection; }
	public ServerApiClient getCurrentUser() { return connection; }
	public ServerApiClient getServerClient() { return connection; }
	public ServerApiClient getApiClient() { return connection; }
	public ServerApiClient getFunctionService() { return connection; }
	public ServerApiClient getSessionManager() { return connection; }
	public ServerApiClient getAccount() { return connection; }
	public ServerApiClient getNetworkClient() { return connection; }
	public ServerApiClient getRequestClient() { return connection; }
	public ServerApiClient getConnection() { return connection; }
	public ServerApiClient getLoginInfo() { return connection; }
	public ServerApiClient getLoginUser() { return connection; }
	public ServerApiClient getServerApiClient() { return connection; }
	public ServerApiClient getConfig() { return connection; }
	public ServerApiClient getProfile() { return connection; }

	// ---- the root folder, which also runs the transfers
	public TransferManager getTransferManager() { return transfers; }
	public TransferManager getTaskManager() { return transfers; }
	public TransferManager getStorage() { return transfers; }
	public TransferManager getSession() { return transfers; }
	public TransferManager getFileManager() { return transfers; }
	public CloudFolder getRootFolder() { return transfers; }
	public TransferManager getCurrentFolder() { return transfers; }

	public long getUserId() { return connection.userId; }
	public String getToken() { return connection.token; }
	public String getDeviceInfo() { return connection.deviceId; }
	public String getVersion() { return String.valueOf(connection.serverTime); }
	public long getSessionTime() { return connection.sessionIdTime; }
	public long getLastSyncTime() { return connection.userId; }
	public boolean isLoginRequired() { return connection.isSessionExpired(); }
	public boolean isReady() { return connection.authenticated; }
	public boolean isConnected() { return connection.authenticated; }

	public Attribute getSettings() {
		Attribute a = new Attribute();
		a.setName("settings");
		a.setValue(connection.settings == null ? "" : connection.settings.toString());
		return a;
	}

	// ---- session, login, registration
	public ResultCode createSession(String name) {
		Hello hello = new Hello();
		hello.setName(name);
		ResultCode rc = connection.createSession(hello);
		if (rc == ResultCode.SUCCESS) {
			connection.sessionId = connection.sessionKey;
			connection.sessionIdTime = System.currentTimeMillis();
		}
		return rc;
	}

	public ResultCode prepareAccount(String name) { return createSession(name); }
	public ResultCode verifyCertificate(String account) { return createSession(account); }

	/** LOGIN, then the user's content key; the password is kept as the token for a later login. */
	public ResultCode login(String user, String password, String extra, String code, boolean remember) {
		SessionInfoPacket p = new SessionInfoPacket(user, password, extra, code, remember);
		ResultCode rc = connection.login(p);
		if (rc != ResultCode.SUCCESS)
			return rc;
		connection.token = password;
		connection.isAdmin = p.isAdmin;
		connection.email = p.email;
		connection.inviteCode = String.valueOf(p.userId);
		connection.observer.setLastSyncTime(p.userId);
		return loadUserKey();
	}

	/** The login after a certificate step; the password kept at registration or the last change stands in for the device's. */
	public ResultCode submitCertificate(String user, String password, String extra, String code, boolean remember) {
		return login(user, connection.token != null ? connection.token : password, extra, code, remember);
	}

	// Steps after login: the server list, then the user's storage entries, then a keep-alive.
	public ResultCode loginByToken() { return connection.authenticated ? loadServers() : ResultCode.SILENT; }
	public ResultCode checkLocalLogin() { return loadServers(); }
	public ResultCode checkLocal() { return loadServers(); }
	public ResultCode loginByCache() { return loadNodes(); }
	public ResultCode loadLocalData() { return loadNodes(); }
	public ResultCode checkRemote() { return loadNodes(); }
	public ResultCode refreshToken() { return connection.sendKeepAlive(); }
	public ResultCode activate() { return connection.sendKeepAlive(); }

	/** Tells the server the app went to the foreground, the background or away (STATE_SWITCH). */
	public ResultCode enter(NavigationTarget target) { return connection.stateSwitch(new KindPacket(target)); }
	public ResultCode switchTo(NavigationTarget target) { return enter(target); }

	public void logout() {
		connection.logout();
		for (FileServerClient c : serverList)
			c.stopKeepAlive();
		userKey = null;
		groups = null;
		groupKeys.clear();
	}

	public void clearSession() {
		logout();
		connection.token = null;
		connection.sessionId = null;
		connection.sessionIdTime = 0L;
	}

	/** The body passphrase of a session handed over by a link (LoginActivity); kept as LOGIN keeps its uuid. */
	public void setAesKey(String key) { connection.cipher = new AesCipher(connection.password = key); }

	public ResultCode sendVerifyCode(String email) {
		ResultCode rc = connection.verifyEmail(new StringPacket(email));
		if (rc == ResultCode.SUCCESS)
			verifyCodeTime = System.currentTimeMillis();
		return rc;
	}

	public boolean isVerifyCodeExpired() {
		return verifyCodeTime == 0L || System.currentTimeMillis() - verifyCodeTime > 10 * 60 * 1000L;
	}

	public ResultCode register(String email, String code, String password, String hint, String extra, String activation) {
		ResultCode rc = connection.register(new DocumentRecord(email, code, password, hint, extra, activation));
		if (rc == ResultCode.SUCCESS)
			connection.token = password;
		return rc;
	}

	public ResultCode changePassword(String oldPassword, String password, String hint) {
		ResultCode rc = connection.changePassword(new KeyedBytesPacket(oldPassword, password, hint, new byte[0], 0));
		if (rc == ResultCode.SUCCESS)
			connection.token = password;
		return rc;
	}

	/** After a certificate import the old password is the one the certificate held. */
	public ResultCode changeCertPassword(String oldPassword, String password, String hint) {
		return changePassword(oldPassword.length() == 0 ? connection.password : oldPassword, password, hint);
	}

	// ---- content keys
	static byte[] randomKey() {
		byte[] key = new byte[32];
		random.nextBytes(key);
		return key;
	}

	UserKeyClient keys() {
		try {
			if (keyClient == null) {
				LabeledCount p = new LabeledCount();
				boolean found = connection.getKeyServer(p) == ResultCode.SUCCESS && p.label != null && p.label.length() > 0;
				keyClient = new UserKeyClient(connection, found ? p.label : connection.host, found ? p.count : connection.port);
			}
		} catch (UnknownHostException e) {
			throw new IllegalStateException(e);
		}
		keyClient.sessionKey = connection.sessionKey;
		keyClient.cipher = connection.cipher;
		return keyClient;
	}

	/** The user's key is kept by the key server; the first login of an account makes it. */
	ResultCode loadUserKey() {
		DataBlockPacket p = new DataBlockPacket(connection.userId);
		ResultCode rc = keys().getUserKey(p);
		if (rc != ResultCode.SUCCESS)
			return rc;
		if (p.length > 0) {
			userKey = new AesCipher(p.data);
			return rc;
		}
		byte[] key = randomKey();
		rc = keys().createUserKey(new DataBlock(key, connection.userId));
		if (rc == ResultCode.SUCCESS)
			userKey = new AesCipher(key);
		return rc;
	}

	public byte[] encrypt(byte[] data) { return userKey.encrypt(data); }
	public byte[] decrypt(byte[] data, int plainLen) { return userKey.decrypt(data, plainLen); }
	public byte[] decryptKey(byte[] data, int plainLen) { return userKey.decrypt(data, plainLen); }
	public byte[] encrypt(AesCipher key, byte[] data) { return key.encrypt(data); }
	public byte[] encryptWith(AesCipher key, byte[] data) { return key.encrypt(data); }
	public byte[] encryptPayload(AesCipher key, byte[] data, int plainLen) { return key.decrypt(data, plainLen); }
	public byte[] decrypt(AesCipher key, byte[] data, int plainLen) { return key.decrypt(data, plainLen); }
	public byte[] encrypt(long groupId, byte[] data) { return groupCipher(groupId).encrypt(data); }
	public byte[] decrypt(long groupId, byte[] data, int plainLen) { return groupCipher(groupId).decrypt(data, plainLen); }
	public byte[] createFileInfo(long groupId, byte[] data, int plainLen) { return decrypt(groupId, data, plainLen); }

	/** The group key wrapped with the user's key; a new member wraps and stores the group's shared key. */
	public ResultCode getGroupKey(long groupId, UploadChunk chunk) {
		BinaryPayload stored = new BinaryPayload(groupId);
		ResultCode rc = keys().getGroupKey(stored);
		if (rc == ResultCode.SUCCESS && stored.length > 0) {
			chunk.data = stored.data;
			chunk.index = stored.length;
			return rc;
		}
		GridRecord shared = new GridRecord(groupId);
		rc = connection.getGroupSecretKey(shared);
		if (rc != ResultCode.SUCCESS)
			return rc;
		chunk.data = userKey.encrypt(shared.data);
		chunk.index = shared.length;
		return keys().createGroupKey(new DataChunk(chunk.data, groupId));
	}

	public OperationResult fetchGroupKey(long groupId) {
		OperationResult r = new OperationResult();
		r.transport = groupKeys.get(groupId);
		r.errorCode = ResultCode.SUCCESS;
		if (r.transport == null) {
			UploadChunk chunk = new UploadChunk();
			r.errorCode = getGroupKey(groupId, chunk);
			if (r.errorCode == ResultCode.SUCCESS)
				groupKeys.put(groupId, r.transport = new AesCipher(decryptKey(chunk.data, chunk.index)));
		}
		return r;
	}

	AesCipher groupCipher(long groupId) {
		OperationResult r = fetchGroupKey(groupId);
		if (r.transport == null)
			throw new IllegalStateException("group key: " + r.errorCode);
		return r.transport;
	}

	// ---- servers and the user's storage entries
	static ConnectionConfig toConfig(ObjectHeader h, boolean isPublic) {
		ConnectionConfig c = new ConnectionConfig();
		c.connectionId = c.nodeId = c.address = h.id;
		c.host = c.name = c.serverName = h.name;
		c.tags = h.tags;
		c.autoRetry = c.secure = isPublic;
		return c;
	}

	ConnectionConfig server(long id) {
		if (servers.isEmpty())
			loadServers();
		for (ConnectionConfig c : servers)
			if (c.connectionId == id)
				return c;
		return null;
	}

	/** The public servers, keeping the private ones found by id. */
	ResultCode loadServers() {
		HeaderListPacket p = new HeaderListPacket();
		ResultCode rc = connection.getServerTypeList(p);
		if (rc == ResultCode.SUCCESS && p.headers != null) {
			List<ConnectionConfig> list = new ArrayList<ConnectionConfig>();
			for (ObjectHeader h : p.headers)
				list.add(toConfig(h, true));
			for (ConnectionConfig c : servers)
				if (!c.autoRetry)
					list.add(c);
			servers = list;
		}
		return rc;
	}

	/** One storage entry: L entryId, L serverId, L parentId, U4 created, then the login name on that server. */
	ResultCode loadNodes() {
		RecordListResponse p = new RecordListResponse();
		ResultCode rc = connection.getDataServerInfoList(p);
		if (rc == ResultCode.SUCCESS && p.records != null) {
			FileEntry[] list = new FileEntry[p.records.length];
			for (int i = 0; i < list.length; i++) {
				ChunkInfo r = p.records[i];
				FileEntry e = list[i] = new FileEntry();
				e.entryId = e.id = r.offset;
				e.config = server(r.size);
				e.parentId = r.startOffset;
				e.createdDate = r.modified;
				e.name = new String(r.data, UTF8);
			}
			nodes = list;
		}
		return rc;
	}

	FileEntry nodeOn(long serverId) {
		for (FileEntry e : nodes)
			if (e.config != null && e.config.connectionId == serverId)
				return e;
		return null;
	}

	FileEntry node(long entryId) {
		for (FileEntry e : nodes)
			if (e.entryId == entryId)
				return e;
		return null;
	}

	public FileEntry findEntry(long entryId) {
		if (node(entryId) == null)
			loadNodes();
		FileEntry e = node(entryId);
		if (e == null) {
			e = new FileEntry();
			e.entryId = e.id = entryId;
		}
		return e;
	}

	public FileEntry getEntry(long entryId) { return findEntry(entryId); }
	/** The storage entry on the server with this connection id (the preferences save chosen servers so). */
	public FileEntry getFileEntry(Long serverId) {
		if (nodeOn(serverId) == null)
			loadNodes();
		FileEntry e = nodeOn(serverId);
		return e != null ? e : findEntry(serverId);
	}
	public FileEntry findFileEntry(long entryId) { return findEntry(entryId); }

	/** Every server, for choosing where the account keeps its data. */
	public List getConnections() { return servers; }

	/** The servers the user has storage on. */
	public List getServers() {
		List<ConnectionConfig> list = new ArrayList<ConnectionConfig>();
		for (FileEntry e : nodes)
			if (e.config != null && !list.contains(e.config))
				list.add(e.config);
		return list;
	}

	public List getConfigs() { return getServers(); }
	public List getConnectionConfigs() { return getServers(); }
	public List getServerConfig() { return getServers(); }
	public List getServerList() { return getServers(); }

	// The entries the last probe chose for an upload.
	public FileEntry[] getEntries() { return selected; }
	public FileEntry[] getFileEntries() { return selected; }
	public FileEntry[] loadItems() { return selected; }
	public FileEntry[] listRemoteItems() { return selected; }
	public FileEntry[] getSelectedEntries() { return selected; }
	public FileEntry[] getKeyInfo() { return selected; }
	public FileEntry[] loadSelection() { return selected; }

	/** Reloads the storage entries and chooses those on the saved servers (connection ids as text). */
	public ResultCode loadFiles(Set ids) {
		ResultCode rc = loadNodes();
		if (rc == ResultCode.SUCCESS && ids != null) {
			List<FileEntry> list = new ArrayList<FileEntry>();
			for (Object id : ids)
				list.add(getFileEntry(Long.valueOf(id.toString())));
			selected = list.toArray(new FileEntry[list.size()]);
		}
		return rc;
	}

	/** Opens storage on each chosen server (CREATE_DATA_SERVER_RECORD with the login name). */
	public ResultCode selectServers(List configs) {
		for (Object o : configs) {
			ValuePacket p = new ValuePacket(((ConnectionConfig) o).connectionId, connection.username.getBytes(UTF8));
			ResultCode rc = connection.createDataServerRecord(p);
			if (rc != ResultCode.SUCCESS)
				return rc;
		}
		ResultCode rc = loadNodes();
		List<FileEntry> chosen = new ArrayList<FileEntry>();
		for (Object o : configs)
			if (nodeOn(((ConnectionConfig) o).connectionId) != null)
				chosen.add(nodeOn(((ConnectionConfig) o).connectionId));
		selected = chosen.toArray(new FileEntry[chosen.size()]);
		return rc;
	}

	/** Connect time of a server, kept in its timeoutMillis for the probe to sort by. */
	public ResultCode testServer(ConnectionConfig c) {
		long start = System.currentTimeMillis();
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(c.tags[0].name, c.tags[0].value), 3000);
			s.close();
			c.setTimeoutMillis(System.currentTimeMillis() - start);
			c.setMaxRetries(1);
			return ResultCode.SUCCESS;
		} catch (IOException e) {
			c.setTimeoutMillis(Long.MAX_VALUE);
			return ResultCode.TIMEOUT;
		}
	}

	public void addConnection(ConnectionConfig c) {
		if (testServer(c) == ResultCode.SUCCESS)
			client(c);
	}

	/** Asks each of the fastest servers for its state and chooses the user's entries on them. */
	public ResultCode fetchServerStatus(List top) {
		List<FileEntry> chosen = new ArrayList<FileEntry>();
		for (Object o : top) {
			ConnectionConfig c = (ConnectionConfig) o;
			ResultCode rc = client(c).getDataServerState(new StatePacket(connection.userId));
			if (rc != ResultCode.SUCCESS)
				return rc;
			if (nodeOn(c.connectionId) != null)
				chosen.add(nodeOn(c.connectionId));
		}
		selected = chosen.toArray(new FileEntry[chosen.size()]);
		return ResultCode.SUCCESS;
	}

	/** A private server looked up by id; it joins the list of servers. */
	public ResultCode findServer(long id, Slot slot) {
		ObjectInfoPacket p = new ObjectInfoPacket(id);
		ResultCode rc = connection.getPrivateCloudServerType(p);
		// An unknown id is answered with no header (slot stays null).
		if (rc == ResultCode.SUCCESS && p.header != null && p.header.id == id) {
			ConnectionConfig c = toConfig(p.header, false);
			if (server(id) == null)
				servers.add(c);
			slot.value = c;
		}
		return rc;
	}

	public ResultCode querySpace() {
		LongPairReader p = new LongPairReader();
		ResultCode rc = connection.getUsedSpace(p);
		if (rc == ResultCode.SUCCESS) {
			usedSpace = p.getLow();
			totalSpace = p.getHigh();
		}
		return rc;
	}

	// ---- data-server clients, one per server, sharing the session of the main client
	FileServerClient client(ConnectionConfig c) {
		synchronized (serverMap) {
			FileServerClient fc = serverMap.get(c.serverName);
			if (fc == null) {
				try {
					fc = new FileServerClient(connection, c);
				} catch (UnknownHostException e) {
					throw new IllegalStateException(e);
				}
				serverMap.put(c.serverName, fc);
				serverList.add(fc);
			}
			fc.sessionKey = connection.sessionKey;
			fc.cipher = connection.cipher;
			return fc;
		}
	}

	public FileServerClient getFileServerClient(long serverId) { return client(server(serverId)); }
	public List<FileServerClient> getFileClients() { return serverList; }

	public FileServerClient getFileServer(String serverName) {
		for (ConnectionConfig c : servers)
			if (c.serverName.equals(serverName))
				return client(c);
		return serverMap.get(serverName);
	}

	/** Logs the client in to its server with the entry's login, once. */
	public ResultCode prepareClient(FileServerClient c, FileVersion v) {
		c.sessionKey = connection.sessionKey;
		c.cipher = connection.cipher;
		return c.loggedIn ? ResultCode.SUCCESS : c.login(new StringTriplePacket(v.name, v.label, ""));
	}

	// ---- groups
	static void setGroupId(ExtendedFileItem g) { g.groupId = g.id = g.groupKey = g.size; }

	public ResultCode loadState() {
		LabelListRecord p = new LabelListRecord();
		ResultCode rc = connection.getGroupList(p);
		if (rc == ResultCode.SUCCESS && p.groups != null) {
			for (ExtendedFileItem g : p.groups)
				setGroupId(g);
			groups = p.groups;
		}
		return rc;
	}

	/** The group's key is made here and sent with it and the activation code; top lists the chosen servers (I2 n, n x L id). */
	public ResultCode createGroup(ExtendedFileItem group, String activation, List configs) throws IOException {
		byte[] key = randomKey();
		UploadChunk chunk = new UploadChunk();
		chunk.data = key;
		chunk.index = key.length;
		chunk.hash = new byte[0];
		ByteArrayOutputStream top = new ByteArrayOutputStream();
		top.write(ByteCodec.encodeInt(configs.size()));
		for (Object c : configs)
			top.write(ByteCodec.encodeLong(((ConnectionConfig) c).connectionId));
		TaskUpload p = new TaskUpload(group, chunk, top.toByteArray(), activation, 0L);
		ResultCode rc = connection.createGroup(p);
		if (rc != ResultCode.SUCCESS)
			return rc;
		group.size = p.getSequence();
		setGroupId(group);
		groupKeys.put(group.size, new AesCipher(key));
		rc = keys().createGroupKey(new DataChunk(userKey.encrypt(key), group.size));
		if (rc == ResultCode.SUCCESS && groups != null)
			groups.add(group);
		return rc;
	}

	public ResultCode queryGroupInfo(long groupId, Slot slot) {
		GroupInfoRequestPacket p = new GroupInfoRequestPacket(groupId);
		ResultCode rc = connection.getGroup(p);
		if (rc == ResultCode.SUCCESS) {
			setGroupId(p.getGroupInfo());
			slot.value = p.getGroupInfo();
		}
		return rc;
	}

	/** The group and its members. */
	public ResultCode fetchGroupInfo(long groupId, Slot slot) {
		ResultCode rc = queryGroupInfo(groupId, slot);
		return rc == ResultCode.SUCCESS ? loadGroupMessages(groupId) : rc;
	}

	/** The group's members, read by the chat, settings and member screens. */
	public ResultCode loadGroupMessages(long groupId) {
		TagListRecord p = new TagListRecord(groupId);
		ResultCode rc = connection.getGroupUserList(p);
		if (rc == ResultCode.SUCCESS && p.members != null) {
			List<FileMetaRecord> list = new ArrayList<FileMetaRecord>();
			for (TagListRecord.Member m : p.members) {
				FileMetaRecord r = new FileMetaRecord();
				r.id = r.userId = r.memberId = r.ownerId = m.userId;
				r.groupId = groupId;
				r.block = m.role;
				r.token = m.name;
				list.add(r);
			}
			members = groupMembers = cachedMessages = transferRecords = list;
		}
		return rc;
	}

	public List getMemberList() { return members; }

	public ResultCode verifyGroup(long groupId) { return connection.getGroup(new GroupInfoRequestPacket(groupId)); }

	public ResultCode fetchNotice(long groupId, Slot slot) {
		PaddedBlob p = new PaddedBlob(groupId);
		ResultCode rc = connection.getGroupNotice(p);
		if (rc == ResultCode.SUCCESS)
			slot.value = p.data == null ? "" : new String(p.data, 0, p.length, UTF8);
		return rc;
	}

	/** Used space of the group in end, its size in start. */
	public ResultCode querySlot(long groupId, Slot slot) {
		ReadableLongPairPacket p = new ReadableLongPairPacket(groupId);
		ResultCode rc = connection.queryGroupUsedSpace(p);
		if (rc == ResultCode.SUCCESS) {
			slot.end = p.getLow();
			slot.start = p.getHigh();
		}
		return rc;
	}

	/** Sets one's own name in the group. */
	public ResultCode joinGroup(long groupId, String name) { return connection.setGroupUserName(new LongStringPacket2(groupId, name)); }
	public ResultCode verifyJoin(long groupId, String text) { return connection.joinGroup(new IdBytesPacket(groupId, text.getBytes(UTF8))); }
	public ResultCode apply(long groupId, long userId) {
		return connection.agreeJoinGroup(new ChatMessagePacket(userId, groupId, new byte[0], new byte[0], 0, 0));
	}

	/** Refuses a join request with a reason; flag also blocks the applicant. */
	public ResultCode replyApply(long groupId, long userId, String reason, boolean flag) {
		byte[] b = reason.getBytes(UTF8);
		return connection.refuseJoinGroup(new FlaggedDataPacket(userId, groupId, b.length, b, flag));
	}

	public ResultCode transfer(long groupId, long userId) { return connection.transferGroup(new TwoLongPacket(groupId, userId)); }
	public ResultCode setName(long groupId, String name) { return connection.modifyGroupName(new LongStringPacket(groupId, name)); }
	public ResultCode setPath(long groupId, String text) { return connection.modifyGroupExplain(new IdStringPacket(groupId, text)); }
	public ResultCode setCategory(long groupId, FriendTag tag) { return connection.modifyGroupType(new LongStatePacket(groupId, tag)); }

	public ResultCode setNotice(long groupId, String text) {
		byte[] b = text.getBytes(UTF8);
		return connection.modifyGroupNotice(new LongIntBytesPacket(groupId, b.length, b));
	}

	public ResultCode setJoinPermission(long groupId, JoinPermission permission, String question) {
		return connection.modifyGroupVerType(new LongTypeStringPacket(groupId, permission, question));
	}

	public ResultCode quitGroup(long groupId) { return leftGroup(groupId, connection.quitGroup(new LongValuePacket(groupId))); }
	/** The owner's dissolve (FetchInfoTask). */
	public ResultCode exitGroup(long groupId) { return leftGroup(groupId, connection.dissolveGroup(new Token(groupId))); }
	/** Run each time the group's settings open (DissolveGroupTask): only checks that the group is still there. */
	public ResultCode dissolveGroup(long groupId) { return verifyGroup(groupId); }

	ResultCode leftGroup(long groupId, ResultCode rc) {
		if (rc == ResultCode.SUCCESS) {
			for (Object g : groups == null ? new ArrayList() : new ArrayList(groups))
				if (((ExtendedFileItem) g).size == groupId)
					groups.remove(g);
			groupKeys.remove(groupId);
		}
		return rc;
	}

	/** The group's storage entries (one per server the group keeps files on). */
	public List getDataServers(long groupId) {
		List<FileEntry> list = groupNodes.get(groupId);
		if (list == null) {
			IndexListRecord p = new IndexListRecord(groupId);
			if (connection.getGroupServerList(p) != ResultCode.SUCCESS || p.ids == null || p.ids.length == 0)
				return null;
			list = new ArrayList<FileEntry>();
			for (long id : p.ids)
				list.add(groupEntry(id));
			groupNodes.put(groupId, list);
		}
		return list;
	}

	FileEntry groupEntry(long serverId) {
		FileEntry e = new FileEntry();
		FileEntry own = nodeOn(serverId);
		e.entryId = e.id = serverId;
		e.config = server(serverId);
		e.name = own == null ? connection.username : own.name;
		return e;
	}

	public List getDataClients(long groupId) {
		List entries = getDataServers(groupId);
		if (entries == null)
			return null;
		List<FileServerClient> list = new ArrayList<FileServerClient>();
		for (Object e : entries)
			list.add(client(((FileEntry) e).config));
		return list;
	}

	public FileEntry resolveEntry(long groupId, long entryId) {
		List entries = getDataServers(groupId);
		if (entries != null)
			for (Object e : entries)
				if (((FileEntry) e).entryId == entryId)
					return (FileEntry) e;
		return groupEntry(entryId);
	}

	// ---- chat and shared files
	public ResultCode sendRecord(EncryptedRecord record) { return connection.sendGroupMessage(record); }

	/** Name and descriptor (L size, I4 seed, s1 hash, L k, k x (L entryId, L unitId)) under the group key. */
	ShareLink toShare(long groupId, long recordId, long uploader, Date created, byte[] name, int nameLen, byte[] desc, int descLen) {
		AesCipher key = groupCipher(groupId);
		ShareLink s = new ShareLink();
		s.shareCode = new String(key.decrypt(name, nameLen), UTF8).trim();
		byte[] d = key.decrypt(desc, descLen);
		s.visitTime = ByteCodec.readLong(d, 0);
		s.updateTime = ByteCodec.readInt(d, 8);
		int offset = 13 + (d[12] & 0xFF);
		s.shareUrl = new String(d, 13, d[12] & 0xFF, UTF8);
		long count = ByteCodec.readLong(d, offset);
		s.entries = new ArrayList();
		for (int i = 0; i < count; i++, offset += 16)
			s.entries.add(new FileVersion(resolveEntry(groupId, ByteCodec.readLong(d, offset + 8)), ByteCodec.readLong(d, offset + 16)));
		s.ownerId = recordId;
		s.expireTime = uploader;
		s.createdDate = created;
		s.fileId = groupId;
		s.title = UILApplication.appDataDirAlt + "/" + connection.userId + "/groupDown/" + s.shareCode;
		s.status = new File(s.title).exists() ? 1 : 0;
		return s;
	}

	public FileDetail decodeRecord(PacketRecord r) {
		FileDetail d = new FileDetail();
		d.setName(r.getLabel());
		d.setOwnerId(r.getOffset());
		d.setRemark(r.getTitle());
		d.setRevision(r.getTimestamp());
		d.setSize(r.getSerial());
		d.setMessageType(r.getType());
		d.setModified(r.getCreated());
		d.setQuota(toShare(r.getOffset(), r.getExpiry(), r.getTimestamp(), r.getCreated(), r.getHeader(), r.getFlags(), r.getTrailer(), r.getRetries()));
		return d;
	}

	/** Fetches shared files; the new ones go to fetchedShares and to the group's list. */
	public ResultCode queryShares(long groupId, long time, Date start, Date end, long min, long max, QueryKind kind, boolean ascending) {
		FileHeader p = new FileHeader(groupId, start, end, min, max, kind, ascending);
		ResultCode rc = connection.getGroupFileList(p);
		if (rc != ResultCode.SUCCESS || p.files == null)
			return rc;
		List<ShareLink> known = sharesOf(groupId), fresh = new ArrayList<ShareLink>();
		for (FileHeader.Entry e : p.files)
			if (findShare(known, e.id) == null)
				fresh.add(toShare(groupId, e.id, e.userId, e.created, e.name, e.nameLength, e.desc, e.descLength));
		known.addAll(fresh);
		fetchedShares = fresh;
		return rc;
	}

	public ResultCode loadHistory(long groupId, long time, Date start, Date end, long min, long max, QueryKind kind, boolean ascending) {
		return queryShares(groupId, time, start, end, min, max, kind, ascending);
	}

	List<ShareLink> sharesOf(long groupId) {
		List<ShareLink> list = shares.get(groupId);
		if (list == null)
			shares.put(groupId, list = Collections.synchronizedList(new ArrayList<ShareLink>()));
		return list;
	}

	static ShareLink findShare(List<ShareLink> list, long recordId) {
		for (ShareLink s : list)
			if (s.ownerId == recordId)
				return s;
		return null;
	}

	/** Up to count known shares, newest first, older than before (a record id, or a time). */
	List<ShareLink> page(long groupId, long before, int count, boolean byTime) {
		List<ShareLink> list = new ArrayList<ShareLink>();
		for (ShareLink s : sharesOf(groupId))
			if ((byTime ? s.createdDate.getTime() : s.ownerId) < before)
				list.add(s);
		Collections.sort(list, new Comparator<ShareLink>() {
			public int compare(ShareLink a, ShareLink b) {
				return a.ownerId < b.ownerId ? 1 : a.ownerId == b.ownerId ? 0 : -1;
			}
		});
		return list.subList(0, Math.min(count, list.size()));
	}

	public Collection loadGroupFiles(long userId, long groupId, long before, int count) { return new ArrayList<ShareLink>(page(groupId, before, count, false)); }
	public List getGroupShareFiles(long userId, long groupId, long time, int count) { return new ArrayList<ShareLink>(page(groupId, time, count, true)); }

	/** Deletes the file's pieces on the data servers and its record, in one transaction. */
	public ResultCode deleteShare(ShareLink share, long groupId) {
		Ping txn = new Ping(1L);
		ResultCode rc = connection.createTransaction(txn);
		if (rc != ResultCode.SUCCESS)
			return rc;
		for (Object o : share.entries) {
			FileVersion v = (FileVersion) o;
			FileServerClient c = client(v.config);
			rc = prepareClient(c, v);
			if (rc == ResultCode.SUCCESS)
				rc = c.deleteGroupFile(new Quintuple(groupId, share.ownerId, v.entryId, v.revision, txn.reply));
			if (rc != ResultCode.SUCCESS)
				break;
		}
		if (rc == ResultCode.SUCCESS)
			rc = connection.deleteGroupFileRecord(new Triple(groupId, share.ownerId, txn.reply));
		if (rc != ResultCode.SUCCESS) {
			connection.revokeTransaction(new TimestampRecord2(txn.reply));
			return rc;
		}
		sharesOf(groupId).remove(findShare(sharesOf(groupId), share.ownerId));
		return connection.submitTransaction(new SeedPacket(txn.reply));
	}

	static final Set<MessageType> NOTICES = EnumSet.of(MessageType.SystemInfo, MessageType.IntoGroupApply, MessageType.IntoGroupPass,
			MessageType.IntoGroupRefused, MessageType.GroupDissolved, MessageType.UserReleaseGroup, MessageType.UserExitGroup);

	/** A polled message as a row of the local message tables. */
	MessageBean row(BaseRecord r) {
		MessageBean b = new MessageBean();
		b.setUserId(connection.userId);
		b.setUserName(r.getTitle());
		b.setGroupId(r.getOffset());
		b.setGroupName(r.getLabel());
		b.setMessageType(r.getType());
		b.setMessageTime(r.getCreated());
		b.setMessageId(r.getSerial());
		b.setMessageUserId(r.getTimestamp());
		b.setMessageData(r.getBody());
		b.setMessageDataLen(r.getContentLength());
		return b;
	}

	/** Keeps a received chat line or shared file for the chat's history (GPgroupMessage); own lines were kept when sent. */
	void saveChat(BaseRecord r) {
		MessageBean b = row(r);
		if (r instanceof PacketRecord) {
			PacketRecord p = (PacketRecord) r;
			b.setGroupFileId(p.getExpiry());
			b.setGroupFileName(p.getHeader());
			b.setGroupFileNameLen(p.getFlags());
			b.setMessageData(p.getTrailer());
			b.setMessageDataLen(p.getRetries());
		} else if (r.getTimestamp() == connection.userId)
			return;
		DatabaseHelper.insertGroupMessage(b);
	}

	/** Applies one polled message to the session; true when it asks for the user's attention. */
	public boolean processRecord(BaseRecord record) {
		// Notices are kept for the notification list (GPmessage, read by GroupMessageActivity).
		if (NOTICES.contains(record.getType()))
			UILApplication.databaseHelper.insertMessage(row(record));
		else if (record.getType() == MessageType.GroupMessage || record.getType() == MessageType.GroupUpLoadFile)
			saveChat(record);
		switch (record.getType()) {
		case IntoGroupPass:
		case GroupDissolved:
		case UserReleaseGroup:
			loadState();
			return true;
		case GroupNameChange:
			loadState();
			return false;
		case SystemInfo:
		case IntoGroupApply:
			pendingCount++;
			return true;
		default:
			return false;
		}
	}
}
