/*
 * Talks to a server over one short-lived TCP connection per command. The constructor probes each
 * resolved address to find one that connects and keeps the host and port. sendCommand then writes
 * a header, optionally streams a body through a MessageListener, reads a 10-byte reply header and
 * hands the reply body to a ResponseListener. Every command and the two Timers (keep-alive every
 * two minutes, and message polling) share the session state: sessionKey, cipher, lastHeartbeat and
 * authenticated. Logout or a SESSION_EXPIRED reply clears that state and stops both timers, and
 * failures come back as unchecked rethrows of the original exception through sneakyThrow.
 */
package com.example.zerocloud.client;

import com.example.zerocloud.crypto.AesCipher;
import com.example.zerocloud.crypto.CipherStream;
import com.example.zerocloud.filesystem.IncomingMessageObserver;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.packet.LongPairReader;
import com.example.zerocloud.packet.MessageHistory;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.common.CommandType;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NetworkClient {

	public boolean loggedIn;
	/**
	 * Holds the name exactly as passed to the constructor, set only once a probe connect succeeds;
	 * each command socket resolves it again.
	 */
	public String host;
	public int port;
	public String deviceId;
	public String username, name, displayName;
	public String password, pwd;
	public byte[] sessionId;
	public boolean encrypted;
	public long serverTime;
	public long userId, id, uid;
	/**
	 * When null, bodies are streamed with no CipherStream; otherwise each command builds a fresh
	 * CipherStream from its passphrase for each direction.
	 */
	public AesCipher cipher;
	public ConnectionConfig config;
	public String token, email, phone, inviteCode;
	public long expireTime, autoLoginTime, sessionIdTime, wifiOnlyMode;
	public boolean isAdmin, secondPwdSet, certExported;
	public Object pendingRequest, pendingRegistration, settings, preferences;
	/**
	 * Sent in every request header; null means no session, which isSessionExpired reports as
	 * expired.
	 */
	public byte[] sessionKey;
	/**
	 * Time in ms of the last SUCCESS reply; reset to zero when the session is cleared.
	 */
	public long lastHeartbeat;
	/**
	 * Gates start, logout and the SESSION_EXPIRED reset, and is set back to false whenever session
	 * state is cleared.
	 */
	public boolean authenticated = false;
	/**
	 * stopKeepAlive cancels this timer without nulling it, so it stays non-null after a stop.
	 */
	protected Timer keepAliveTimer = null;
	/**
	 * Used both as the connect timeout and as the read timeout, in ms, for each command socket.
	 */
	public final int connectTimeout = 20000;
	/**
	 * 295000 ms is 4 min 55 s, so keep-alives every 120000 ms that get SUCCESS keep
	 * isSessionExpired false.
	 */
	public final int sessionTimeout = 295000;

	/**
	 * Nulled by stopMessagePolling, unlike keepAliveTimer.
	 */
	Timer pollTimer = null;
	/**
	 * Registered on each polling MessageHistory so poll results reach it.
	 */
	public IncomingMessageObserver observer = new IncomingMessageObserver();
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/** 尝试连接服务器 */
	public NetworkClient(String host, int port) throws UnknownHostException {
		// Stays null until a probe connects, which is how the check at the end knows whether any
		// address worked.
		this.host = null;
		try {
			// Addresses are tried in order; the first that connects wins and the rest are skipped.
			InetAddress[] result = InetAddress.getAllByName(host);
			for (InetAddress addr : result) { // 确定IP
				// 已关闭的socket无法再次连接，每个地址使用新的socket
				Socket socket = new Socket();
				CountDownLatch latch = new CountDownLatch(1);
				// The connect runs on its own thread and releases the latch only on success, so a
				// failed connect leaves the wait below to run out.
				new Thread(new ConnectTask(this, socket, addr, port, latch)).start();
	
				try {
					// Waits at most 15000 ms per address, so three unreachable addresses can hold
					// the constructor for up to 45 s.
					boolean success = latch.await(15000, TimeUnit.MILLISECONDS);
					if (!success)
						socket.close();// 在其他线程中断阻塞此socket方法
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The probe socket is only a reachability check: it is closed at once and each
				// command later opens its own connection.
				if (socket.isConnected()) {
					this.host = host;
					this.port = port;
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw e;// 注意处理地址错误
		}
		// Reached with host still null when no resolved address connected.
		if (this.host == null)
			throw new UnknownHostException("Server Address Error");
	}

	/**
	 * Fills dest completely or throws: each read appends at offset until offset equals
	 * dest.length, e.g. reads of 6 and 4 bytes fill a 10-byte array; an end of stream first throws
	 * a wrapped IOException, rethrown unchecked.
	 */
	private void readFully(InputStream in, byte[] dest) {
		try {
			int offset = 0;
			int read = 0;
			try {
				while ((read = in.read(dest, offset, dest.length - offset)) > 0) {
					offset += read;
					if (offset == dest.length)
						return;
				}
				throw new IOException();
			} catch (Exception e) {
				throw new Exception("receive error", e);
			}
		} catch (Exception e2) {
			throw sneakyThrow(e2);
		}
	}

	/**
	 * Opens a fresh socket per call, so no connection state carries over between commands; len
	 * goes both into the header and to EncryptingOutputStream.
	 */
	protected ResultCode sendCommand(CommandType type, long len, MessageListener out_listener, ResponseListener in_listener) {
		try {
			ResultCode result = null;
			Socket socket = null;
			try {
				try {
					// Request header, built in memory and sent unencrypted ahead of the body: the
					// encoded 768, the key bytes, the command code and the body length.
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					stream.write(ByteCodec.encodeInt(768));
					if (sessionKey == null) {
						// With no session key, 32 zero bytes are written where the key goes.
						stream.write(new byte[32]);
					} else {
						stream.write(sessionKey);
					}
					stream.write(ByteCodec.encodeInt(type.getCode()));
					stream.write(ByteCodec.encodeLong(len));

					socket = new Socket();
					// The connect is bounded by connectTimeout; setSoTimeout below applies the
					// same 20 s to each read.
					socket.connect(new InetSocketAddress(host, port), connectTimeout);
					socket.setKeepAlive(true);
					socket.setSoTimeout(connectTimeout);

					// Header bytes stay in this buffer until a flush; without a body, out is
					// flushed directly below.
					BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream(), 1440);
					out.write(stream.toByteArray());
					if (out_listener != null) {
						EncryptingOutputStream stream2 = new EncryptingOutputStream(out, cipher == null ? null
								: new CipherStream(cipher.getPassphrase()), len);
						// A body that could not be written fails the command (SEND_FAILED below).
						out_listener.onMessage(stream2);
						stream2.flush();
					} else {
						out.flush();
					}

					BufferedInputStream in = new BufferedInputStream(socket.getInputStream(), 1440);
					// The reply header is exactly 10 bytes: status decoded from offset 0, body
					// length from offset 2.
					byte[] rec = new byte[10];
					readFully(in, rec);

					result = ResultCode.fromCode(ByteCodec.decodeInt(rec, 0));

					// The listener gets the status along with the body stream, even when the
					// status is not SUCCESS.
					if (in_listener != null) {
						long len2 = ByteCodec.decodeLong(rec, 2);
						in_listener.onResponse(new DecryptingInputStream(in, cipher == null ? null : new CipherStream(
								cipher.getPassphrase()), len2), result);
					}

				} catch (SocketTimeoutException e) {
					// Both catches rethrow, so the status checks after the finally run only when a
					// reply header was read; callers see a failed exchange as an exception.
					result = ResultCode.TIMEOUT;
					throw new Exception("连接超时!", e);
				} catch (Exception e) {
					result = ResultCode.SEND_FAILED;
					throw new Exception("sendCommand", e);
				}
			} finally {
				// Both directions are shut down before close, errors from the shutdowns are
				// ignored, and close runs in any case.
				if (socket != null) {

					try {
						if (!socket.isOutputShutdown())
							socket.shutdownOutput();
						if (!socket.isInputShutdown())
							socket.shutdownInput();
					} catch (IOException e) {
					} finally {
						socket.close();
						Thread.sleep(0);
					}

				}
			}

			// A SUCCESS reply to any command counts as a heartbeat and restarts the
			// isSessionExpired window.
			if (result == ResultCode.SUCCESS) {
				lastHeartbeat = System.currentTimeMillis();
			} else {
				// An expired session clears the timers, key and body cipher so later calls see the
				// client as logged out.
				if (result == ResultCode.SESSION_EXPIRED && authenticated) {
					stopKeepAlive();
					stopMessagePolling();
					sessionKey = null;
					cipher = null;
					lastHeartbeat = 0;
					authenticated = false;
				}
			}
			return result;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// 保活，使用定时器，每2分钟发送一次。
	public void startKeepAlive() {
		// Cancelling the previous timer first keeps repeated calls from leaving two timers
		// sending; the first keep-alive goes out immediately.
		if (keepAliveTimer != null)
			keepAliveTimer.cancel();
		keepAliveTimer = new Timer();
		keepAliveTimer.schedule(new KeepAliveTask(this), 0, 2 * 60 * 1000);
	}

	public void stopKeepAlive() {
		try {
			if (keepAliveTimer != null)
				keepAliveTimer.cancel();
		} catch (Exception e2) {
			throw sneakyThrow(new Exception("stopKeepAlive", e2));
		}
	}

	/**
	 * Runs on the keep-alive Timer's thread; a non-SUCCESS reply cancels that Timer, which Timer
	 * allows from inside its own task.
	 */
	public ResultCode sendKeepAlive() {
		ResultCode result = null;
		try {
			result = sendCommand(CommandType.KEEP_ALIVE, 0, null, null);
			if (result != ResultCode.SUCCESS)
				stopKeepAlive();
		} catch (Exception e) {
			throw sneakyThrow(new Exception("keepAlive", e));
		}
		return result;
	}

	public ResultCode getSystemMessage(MessageHistory txn) {
		ResultCode result = null;
		try {
			// The transaction is both the body writer and the reply reader; its encoded length
			// becomes the header's body length.
			result = sendCommand(CommandType.GET_SYSTEM_MESSAGE, txn.encode().length, txn, txn);
		} catch (Exception e) {
			throw sneakyThrow(new Exception("getSystemMessage", e));
		}
		return result;
	}

	// 消息轮询，使用定时器，按给定间隔请求一次。
	public void startMessagePolling(long interval) {
		// Same restart pattern as startKeepAlive, with the first poll sent at once.
		if (pollTimer != null)
			pollTimer.cancel();
		pollTimer = new Timer();
		pollTimer.schedule(new MessagePollTask(this), 0, interval);
	}

	public void stopMessagePolling() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	public ResultCode logout() {
		ResultCode result = null;
		try {
			// Returns null without contacting the server when not authenticated.
			if (authenticated) {
				// Timers stop before LOGOUT is sent so no keep-alive or poll goes out on the
				// closing session; local state is cleared whatever status comes back, but not if
				// sendCommand throws.
				stopKeepAlive();
				stopMessagePolling();
				result = sendCommand(CommandType.LOGOUT, 0, null, null);
				sessionKey = null;
				cipher = null;
				lastHeartbeat = 0;
				authenticated = false;
			}
		} catch (Exception e) {
			throw sneakyThrow(new Exception("logout", e));
		}
		return result;
	}

	public ResultCode getUsedSpace(LongPairReader reader) {
		ResultCode result = null;
		try {
			result = sendCommand(CommandType.GET_USED_SPACE, 0, null, reader);
		} catch (Exception e) {
			throw sneakyThrow(new Exception("getUsedSpace", e));
		}
		return result;
	}

	/** Foreground again: keep-alive and polling resume (BaseActivity.onResume). */
	public void start() {
		// Only an authenticated client restarts its timers, with polling fixed at 60000 ms.
		if (authenticated) {
			startKeepAlive();
			startMessagePolling(60000L);
		}
	}

	/**
	 * Stops both timers but keeps the session key and cipher, so start can resume.
	 */
	public void stop() {
		stopKeepAlive();
		stopMessagePolling();
	}

	/**
	 * Restarts polling even when not authenticated, and fires a poll immediately.
	 */
	public void setPollInterval(long interval) {
		startMessagePolling(interval);
	}

	public String getToken() {
		return token;
	}

	/**
	 * Example: lastHeartbeat 0 gives true at once; a SUCCESS at time t gives false until t +
	 * 295000 ms.
	 */
	public boolean isSessionExpired() {
		return sessionKey == null || System.currentTimeMillis() - lastHeartbeat > sessionTimeout;
	}

	// 不声明受检异常而直接抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original Throwable is thrown unwrapped; the
		// RuntimeException return type only lets callers write throw sneakyThrow(e) so the
		// compiler sees the path end.
		throw (T) thrown;
	}
}
