package com.example.zerocloud.client;

import com.example.zerocloud.cloud.common.CommandType;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.packet.ChunkedDownloadPacket;
import com.example.zerocloud.packet.ChunkedUploadPacket;
import com.example.zerocloud.packet.CountedNamePacket;
import com.example.zerocloud.packet.Metrics;
import com.example.zerocloud.packet.Quintuple;
import com.example.zerocloud.packet.ReadableChunkPacket;
import com.example.zerocloud.packet.ReadableNamedPacket;
import com.example.zerocloud.packet.ReadableQuadLongPacket;
import com.example.zerocloud.packet.ReadableStreamPacket;
import com.example.zerocloud.packet.Record;
import com.example.zerocloud.packet.StatePacket;
import com.example.zerocloud.packet.StringTriplePacket;

import lombok.SneakyThrows;

import java.net.UnknownHostException;

/**
 * Client for file-server commands. Each method sends one command and returns the server's result
 * code. Any failure is rethrown as an Exception tagged with the method name.
 */
public class FileServerClient extends NetworkClient {

	public FileServerClient(
			ServerApiClient serverClient, ConnectionConfig config) throws UnknownHostException {
		// Connects only to the host and port of the first tag, so config.tags must hold at least
		// one entry.
		super(config.tags[0].name, config.tags[0].value);

		// Reuses the cipher suite and session key of the server client, so commands here are sent
		// under that client's session and not a new one.
		this.cipher = serverClient.cipher;
		this.sessionKey = serverClient.sessionKey;
		this.config = config;
		
	}
	
	/**
	 * Logs in to the server and starts the keep-alive when the login succeeds.
	 * 
	 * @param emailPassReq the login request.
	 * @return The status code.
	 */
	@SneakyThrows
	public ResultCode login (StringTriplePacket emailPassReq) {
		try {
			// The declared length is the serialized request size. No response packet is passed, so
			// only the result code comes back.
			ResultCode result = sendCommand(CommandType.VER_LOGIN, emailPassReq.serialize().length, emailPassReq, null);
			if (result == ResultCode.SUCCESS) {
				// Only SUCCESS marks the client authenticated and starts the keep-alive. Any other
				// code is returned with the client left unauthenticated.
				authenticated = loggedIn = true;
				this.startKeepAlive();
			}
			return result;
		} catch (Exception e) {
			throw new Exception("verLogin", e);
		}
	}
	
	/**
	 * Creates a file.
	 * The packet also receives the response.
	 * 
	 * @return The status code.
	 */
	@SneakyThrows
	public ResultCode createFile(CountedNamePacket packet) {
		try {
							
			ResultCode result; 
			// The same packet is both the request and the response target, so the reply overwrites
			// its fields.
			result = sendCommand(CommandType.CREATE_FILE, packet.toBytes().length, packet, (CountedNamePacket) packet);
			
			return result;
		} catch (Exception e) {
			throw new Exception("createFile", e);
		}
	}
	
	/**
	 * Opens a file.
	 * The packet also receives the response.
	 * 
	 * @return The status code.
	 */
	@SneakyThrows
	public ResultCode openFile (ReadableNamedPacket packet) {
		try {
							
			ResultCode result; 
			result = sendCommand(CommandType.OPEN_FILE, packet.serialize().length, packet, (ReadableNamedPacket) packet);		
			
			return result;
		} catch (Exception e) {
			throw new Exception("openFile", e);
		}
	}
	
	/**
	 * Writes file data.
	 * 
	 * @param writeFile The request carrying the data to write.
	 * @return The status code.
	 */
	@SneakyThrows
	public ResultCode writeFile(ChunkedUploadPacket writeFile) {
		try {
			// The declared length covers the header bytes plus the getSize() data bytes that
			// follow them. For example, a 40-byte header with 4096 data bytes gives 4136.
			ResultCode result = sendCommand(CommandType.WRITE_FILE, writeFile.toBytes().length + writeFile.getSize(), writeFile, null);
			return result;
		} catch (Exception e) {
			throw new Exception("writeFile", e);
		}
	}
	
	/**
	 * Reads file data.
	 * The packet also receives the response.
	 * 
	 * @param readFile The read request.
	 * @return The status code.
	 */
	@SneakyThrows
	public ResultCode readFile(ReadableStreamPacket readFile) {
		try {
			ResultCode result;
			// The request object also receives the reply, so callers read the result from readFile
			// after a SUCCESS.
			result = sendCommand(CommandType.READ_FILE, readFile.serialize().length, readFile, (ReadableStreamPacket)readFile);
			
			return result;
		} catch (Exception e) {
			throw new Exception("readFile", e);
		}
	}
	
	/**
	 * Deletes a file.
	 * 
	 * @return The status code.
	 */
	@SneakyThrows
	public ResultCode deleteFile(Record delFile)  {
		try {
				
					ResultCode result; 
					// No response object is passed; success is reported only through the result
					// code.
					result = sendCommand(CommandType.DELETE_FILE, delFile.toBytes().length, delFile, null);		
					return result;
					
		} catch (Exception e) {
			throw new Exception("deleteFile", e);
		}
	}
		
	/**
	 * Creates a new file for a group.
	 * The packet also receives the response.
	 */
	@SneakyThrows
	public ResultCode createGroupFile(Metrics packet) {
		try {
			ResultCode result;
			// The packet is overwritten with the server's reply.
			result = sendCommand(CommandType.CREATE_GROUP_FILE, packet.toBytes().length, packet, (Metrics) packet);

			return result;
		} catch (Exception e) {
			throw new Exception("createGroupFile", e);
		}
	}
	
	/**
	 * Opens a file for a group.
	 * The packet also receives the response.
	 */
	@SneakyThrows
	public ResultCode openGroupFile(ReadableQuadLongPacket packet) {
		try {
			ResultCode result; 
			result = sendCommand(CommandType.OPEN_GROUP_FILE, packet.serialize().length, packet, (ReadableQuadLongPacket) packet);			
			return result;
		} catch (Exception e) {
			throw new Exception("openGroupFile", e);
		}
	}
	
	/**
	 * Reads a group file.
	 */
	@SneakyThrows
	public ResultCode readGroupFile(ReadableChunkPacket packet) {
		try {
			ResultCode result; 
			result = sendCommand(CommandType.READ_GROUP_FILE, packet.serialize().length, packet, (ReadableChunkPacket) packet);					
			return result;
		} catch (Exception e) {
			throw new Exception("readGroupFile", e);
		}
	}
	
	/**
	 * Writes a group file.
	 */
	@SneakyThrows
	public ResultCode writeGroupFile(ChunkedDownloadPacket writeFile) {
		try {
			// As in writeFile, the length is the header size plus getSize() of the data that
			// follows.
			ResultCode result = sendCommand(CommandType.WRITE_GROUP_FILE, writeFile.toBytes().length + writeFile.getSize(), writeFile, null);
			return result;
		} catch (Exception e) {
			throw new Exception("writeGroupFile", e);
		}
	}
	
	/**
	 * Deletes a group file.
	 */
	@SneakyThrows
	public ResultCode deleteGroupFile(Quintuple delFile) {
		try {	
			ResultCode result; 
			// Only the result code is returned; the request is not updated.
			result = sendCommand(CommandType.DELETE_GROUP_FILE, delFile.toBytes().length, delFile, null);		
			return result;
			
		} catch (Exception e) {
			throw new Exception("deleteGroupFile", e);
		}
	}

	public ResultCode request(Metrics packet) {
		return createGroupFile(packet);
	}

	/** Back in the foreground: the keep-alive of a logged-in client runs again. */
	public void connect() {
		if (authenticated)
			startKeepAlive();
	}

	public void disconnect() {
		stopKeepAlive();
	}

	/**
	 * Requests the state of the data server.
	 */
	@SneakyThrows
	public ResultCode getDataServerState(StatePacket state) {
		try {
			
			ResultCode result; 
			// The state packet is filled in from the reply.
			result = sendCommand(CommandType.GET_DATA_SERVER_STATE, state.toBytes().length, state, (StatePacket)state);		
			return result;

		} catch (Exception e) {
			throw new Exception("getDataServerState", e);
		}
	}
}
