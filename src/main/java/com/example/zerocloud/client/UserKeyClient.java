package com.example.zerocloud.client;

import com.example.zerocloud.cloud.common.CommandType;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.packet.BinaryPayload;
import com.example.zerocloud.packet.DataBlock;
import com.example.zerocloud.packet.DataBlockPacket;
import com.example.zerocloud.packet.DataChunk;

import lombok.SneakyThrows;

import java.net.UnknownHostException;

/**
 * Client for user- and group-key commands. Every method sends one command and rethrows failures
 * tagged with the method name.
 */
public class UserKeyClient extends NetworkClient {
	
	/**
	 * Creates a new client that uses the cipher suite and session key of the given client.
	 */
	public UserKeyClient(ServerApiClient serverClient, String ip, int port) throws UnknownHostException {
		super(ip, port);
		
		// Shares the cipher suite and session key of the given server client, so both clients use
		// the same session.
		this.cipher = serverClient.cipher;
		this.sessionKey = serverClient.sessionKey;
	}
	
	/**
	 * Adds a new user key to the server.
	 * 
	 * @return The status code.
	 */
	@SneakyThrows
	public ResultCode createUserKey(DataBlock request) {
		try {
				ResultCode result; 
				// No response target is passed, so only the result code tells whether the key was
				// stored.
				result = sendCommand(CommandType.CREATE_USER_KEY, request.toBytes().length, request, null);		
				return result;
		
		} catch (Exception e) {
			throw new Exception("createUserkey", e);
		}
	}
	
	
	/**
	 * Retrieves a user key.
	 * The packet also receives the response.
	 */
	@SneakyThrows
	public ResultCode getUserKey(DataBlockPacket packet) {
		try {
			ResultCode result; 
			// The length comes from encode() here, not toBytes(), and must match what is sent for
			// this packet.
			result = sendCommand(CommandType.GET_USER_KEY, packet.encode().length, packet, (DataBlockPacket)packet);			
			return result;
		} catch (Exception e) {
			throw new Exception("getUserKey", e);
		}
	}
	
	/**
	 * Adds a new group key to the server.
	 * 
	 * @return The status code.
	 */
	@SneakyThrows
	public ResultCode createGroupKey(DataChunk userKey) {
		try {
			ResultCode result; 
			// Only the result code comes back for this request.
			result = sendCommand(CommandType.CREATE_GROUP_KEY, userKey.toBytes().length, userKey, null);			
			return result;
		} catch (Exception e) {
			throw new Exception("createGroupKey", e);
		}
	}

	/**
	 * Retrieves a group key.
	 * The request also receives the response.
	 */
	@SneakyThrows
	public ResultCode getGroupKey(BinaryPayload keyRequest) {
		try {
			ResultCode result; 
			// The request object is also the response target, so its contents are replaced by the
			// reply.
			result = sendCommand(CommandType.GET_GROUP_KEY, keyRequest.toBytes().length, keyRequest, (BinaryPayload) keyRequest);					
			return result;
		} catch (Exception e) {
			throw new Exception("getGroupKey", e);
		}
	}
}
