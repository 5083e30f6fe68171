/*
 * Uploads one local file as a transaction spread over a group of file servers. run opens a
 * transaction to get a peer id, decrypts the group key, and creates a file slot on each server
 * with the size QuotaScheduler assigns it. It then stores the AES-encrypted name and block table
 * as file info. Next it reads the file round-robin into per-server buffers, hands each ready
 * buffer to a ChunkSendTask on the shared executor, and waits on a latch before committing.
 * Whenever the task does not end Completed, the finally block rolls the transaction back; it
 * always closes the file and calls countDownAndCheck.
 */
package com.example.zerocloud.task;

import android.util.Log;

import com.example.zerocloud.client.FileServerClient;
import com.example.zerocloud.cloud.model.FileEntry;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.cloud.model.UploadChunk;
import com.example.zerocloud.crypto.AesCipher;
import com.example.zerocloud.packet.Metrics;
import com.example.zerocloud.packet.Ping;
import com.example.zerocloud.packet.SeedPacket;
import com.example.zerocloud.packet.Segment;
import com.example.zerocloud.packet.TimestampRecord2;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.stream.QuotaScheduler;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

class UploadTask implements Runnable {
	final TransferManager manager;
	/**
	 * Group id used to fetch the server list and the group key, and passed into Metrics, Segment
	 * and each ChunkSendTask.
	 */
	final long dataServerId;
	final GroupTransferTask task;
	final String filePath;
	
	UploadTask(TransferManager manager, long dataServerId, String filePath, GroupTransferTask task) {
		this.manager = manager;
		this.dataServerId = dataServerId;
		this.filePath = filePath;
		this.task = task;
	}

	public void run() {
		List fileServer;
		BufferedInputStream bufferedInputStream = null;
		File file_in;
		// Stays 0 until the transaction exists. The finally block rolls back only for a nonzero
		// id, so failures before that point send no rollback.
		long peer_id = 0L;
		try {
			List dataClient = new ArrayList();

			fileServer = manager.serverRegistry.getDataServers(dataServerId);
			file_in = new File(filePath);
			bufferedInputStream = new BufferedInputStream(new FileInputStream(file_in), 2 * 1024 * 1024);

			// The non-negative random seed drives QuotaScheduler. It is also recorded in the
			// encrypted block table and in server_link.updateTime.
			int seed = new Random().nextInt(Integer.MAX_VALUE);
			QuotaScheduler quotaScheduler = new QuotaScheduler(seed,1, 4, fileServer.size(),  file_in.length());

			Log.d("upload", "创建事务\r\n");
			Ping transaction = new Ping();
			transaction.value = 1L;
			// errorCode is overwritten by each request, so after a failure it holds the code of
			// the step that failed.
			task.errorCode = manager.serverRegistry.getServerClient().request(transaction);
			if (task.errorCode != ResultCode.SUCCESS) {
				task.error = new Exception("CreateTransaction Error");
				task.state = TaskState.Failed;
				return;
			}
			peer_id = transaction.reply;
			
				Log.d("upload", "创建文件信息\r\n");
				ShareLink server_link = new ShareLink();
				server_link.shareCode = file_in.getName();
				UploadChunk link = new UploadChunk();
				// Fills link with the encrypted group key and its index; decryptKey turns them
				// into the AES key.
				task.errorCode = manager.serverRegistry.getGroupKey(dataServerId, link);
				if (task.errorCode != ResultCode.SUCCESS) {
					task.error = new Exception("getGroupKey Error");
					task.state = TaskState.Failed;
					return;
				}
				if (task.errorCode != ResultCode.SUCCESS) {
					task.error = new Exception("updateUserPrivateKey Error");
					task.state = TaskState.Failed;
					return;
				}

				byte[] key = manager.serverRegistry.decryptKey(link.data, link.index);
				AesCipher aes = new AesCipher(key);

				byte[] chunk_name = file_in.getName().getBytes("UTF-8");
				// name_length and, later, block_length are plaintext sizes taken before
				// encryption. Both go into the Segment next to the encrypted bytes.
				int name_length = chunk_name.length;
				byte[] chunk_info = manager.serverRegistry.encrypt(aes, chunk_name);

				// Block table layout: file length as long, seed as int, one zero byte, server
				// count as long. After that comes an entry id and count pair per server, in
				// fileServer order.
				ByteArrayOutputStream blocks = new ByteArrayOutputStream();
				blocks.write(ByteCodec.longToBytes(file_in.length()));
				blocks.write(ByteCodec.intToBytes(seed));
				blocks.write(0);
				blocks.write(ByteCodec.longToBytes((long) fileServer.size()));

				long block_checks[] = new long[fileServer.size()];
				Log.d("upload", "循环创建文件" + "\r\n");
				for (int i = 0; i < fileServer.size(); i++) {
					FileEntry entry = (FileEntry) fileServer.get(i);
					FileServerClient client = manager.serverRegistry.getFileServerClient(entry.config.nodeId);
					dataClient.add(client);
					// Each server gets its own quota from QuotaScheduler. The count it returns is
					// kept in block_checks, written to the table and handed to ChunkSendTask.
					Metrics item = new Metrics(dataServerId, quotaScheduler.getQuota(i), peer_id, entry.entryId);
					task.errorCode = client.request(item);
					if (task.errorCode != ResultCode.SUCCESS) {
						task.error = new Exception("CreateFile Error");
						task.state = TaskState.Failed;
						return;
					}
					block_checks[i] = item.getCount();
					blocks.write(ByteCodec.longToBytes(entry.entryId));
					blocks.write(ByteCodec.longToBytes(block_checks[i]));
				}

				int block_length = blocks.size();
				byte[] block_info = manager.serverRegistry.encrypt(aes, blocks.toByteArray());
				Segment item = new Segment(dataServerId, name_length, block_length, chunk_info, block_info, peer_id);
				task.errorCode = manager.serverRegistry.getServerClient().request(item);
				if (task.errorCode != ResultCode.SUCCESS) {
					task.error = new Exception("CreateFileInfo Error");
					task.state = TaskState.Failed;
					return;
				}

				// Maps results onto the link: ownerId gets the Segment checksum, visitTime the
				// file length, updateTime the seed, fileId the group id and expireTime the
				// account's userId.
				task.chunkSize = item.getChecksum();
				server_link.createdDate = new Date();
				server_link.shareUrl = "";
				server_link.ownerId = task.chunkSize;
				server_link.visitTime = file_in.length();
				server_link.updateTime = seed;
				server_link.fileId = dataServerId;
				server_link.expireTime = manager.serverRegistry.getServerClient().userId;
				server_link.status = 1;
				task.groupInfo = server_link;
			// For an empty file this 0 becomes transferredBytes, which equals the length, so the
			// commit check still passes without sending any data.
			long init_check = 0L;

			if (file_in.length() > 0L) {
				ByteBuffer send_buffers[] = new ByteBuffer[dataClient.size()];
				long send_offsets[] = new long[dataClient.size()];
				CountDownLatch remain = new CountDownLatch(1);
				Semaphore flow[] = new Semaphore[dataClient.size()];
				Object buffer_locks[] = new Object[dataClient.size()];
				Object file_lock = new Object();
				for (int i = 0; i < send_buffers.length; i++) {
					// Each buffer has 2 MiB plus quotaScheduler.maxValue bytes of room. A buffer
					// holding just under 2 MiB is not yet sent, so one more quota read of up to
					// maxValue must still fit.
					send_buffers[i] = new ByteBuffer(i, 2 * 1024 * 1024 + quotaScheduler.maxValue);
					buffer_locks[i] = new Object();
					flow[i] = new Semaphore(1);
				}
				int cur = 0;
				int size = dataClient.size();
				long pos = 0L;
				long file_length = file_in.length();
				Log.d("upload", (new Date()).toLocaleString() + "开始拆分文件" + "\r\n");
				// reads the file round-robin into one buffer per data server
				while (pos != file_length) {
					if (task.state != TaskState.Running)
						break;

					// consume gives this server's byte count for the current turn; 0 reads nothing
					// but still reaches the send check.
					int quota = quotaScheduler.consume(cur);
					ByteBuffer cursor = send_buffers[cur];
					if (quota != 0) {
						// The whole quota is read; a file that ends early fails the task.
						int get_count = 0;
						while (get_count < quota) {
							// Bytes are appended at cursor.length; the buffer's start field plays
							// no part in this offset.
							int n = bufferedInputStream.read(send_buffers[cur].data, cursor.length + get_count, quota - get_count);
							if (n < 0)
								throw new IOException("file ended before expected length");
							get_count += n;
						}
						pos += get_count;
						cursor.length += get_count;
					}

					// a buffer is sent once full, or once its server's quota is used up
					if (cursor.length < 2 * 1024 * 1024 && !quotaScheduler.isFinished(cur) || cursor.length <= 0)
					{
						cur = (cur + 1) % size;
						continue;
					}

					// Held while the buffer is handed off. ChunkSendTask receives the whole
					// buffer_locks array.
					synchronized (buffer_locks[cur]) {
						Log.d("upload", (new Date()).toLocaleString() + "开始发送数据，索引=" + cur + "\r\n");
						// filePos is the offset within that server's stream. If server 0 sends
						// 2,100,000 bytes first, its next buffer gets filePos 2,100,000.
						cursor.filePos = send_offsets[cur];
						send_offsets[cur] += cursor.length;
						manager.executor.execute(new ChunkSendTask(manager, task, dataClient, fileServer,
								send_buffers[cur], buffer_locks, file_lock, file_length,
								block_checks, remain, flow[cur], dataServerId
						));
						// The sent buffer now belongs to its ChunkSendTask, so the server gets a
						// fresh one instead of reusing it.
						send_buffers[cur] = new ByteBuffer(cur, 2 * 1024 * 1024 + quotaScheduler.maxValue);
						cur = (cur + 1) % size;
					}
				}

					Log.d("upload", (new Date()).toLocaleString() + "等待所有任务完成" + "\r\n");
					// The thread blocks here until a send worker counts the single-count latch
					// down, unless the read loop stopped before the whole file was read.
					if (pos != file_length)
						remain.countDown();
					remain.await();
					Log.d("upload", "收到信号量通知" + "\r\n");
			}
			else {
				task.transferredBytes = init_check;
			}

			// Commits only with no recorded error, every byte counted in transferredBytes and the
			// state still Running. Otherwise the finally block rolls back.
			if (task.error == null && task.transferredBytes == file_in.length() && task.state == TaskState.Running) {
				Log.d("upload", "准备提交事务\r\n");
				SeedPacket commit = new SeedPacket(peer_id);
				task.errorCode = manager.serverRegistry.getServerClient().request(commit);
				if (task.errorCode != ResultCode.SUCCESS) {
					task.error = new Exception("SubmitTransaction Error");
					task.state = TaskState.Failed;
				} else {
					task.state = TaskState.Completed;
					Log.d("upload", "事务提交完成\r\n");
				}
			}
		} catch (Exception ex) {
			task.error = ex;
			task.state = TaskState.Failed;
		} finally {
			// Any outcome other than Completed, including early returns and exceptions after the
			// transaction was created, sends the rollback request.
			if (task.state != TaskState.Completed && peer_id != 0L) {
				Log.d("upload", "撤销事务\r\n");
				TimestampRecord2 rollback = new TimestampRecord2(peer_id);
				try {
					task.errorCode = manager.serverRegistry.getServerClient().request(rollback);
				} catch (Exception ex) {
					// A rollback failure replaces any earlier error on the task.
					task.error = ex;
					task.state = TaskState.Failed;
				}
				Log.d("upload", "撤销事务完成\r\n");
			}

			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			// Runs on every exit path, including the early returns, so waiters on the task are
			// always released.
			task.countDownAndCheck();
		}
	}
}
