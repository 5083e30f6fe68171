package com.example.zerocloud.task;

import com.example.zerocloud.client.FileServerClient;
import com.example.zerocloud.cloud.model.FileVersion;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.packet.ReadableChunkPacket;
import com.example.zerocloud.packet.ReadableQuadLongPacket;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.stream.ByteArrayBuilder;
import com.example.zerocloud.stream.QuotaScheduler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.FileOutputStream;

/**
 * Downloads a group share into savePath. share.entries are the blocks (entry id, unit id),
 * share.visitTime the length, share.updateTime the seed, share.fileId the group and share.ownerId
 * the file record. Per block: VER_LOGIN, OPEN_GROUP_FILE(group, record, entry id, unit id); then the
 * blocks are walked round-robin with the upload's QuotaScheduler, each one read on demand with
 * READ_GROUP_FILE(channel = group, offset = position in the unit, total = file length, written =
 * entry id, start = unit id, length) in pieces of up to 1 MiB.
 */
class FileWriteWorker implements Runnable {
	static final int PIECE = 0x100000;
	final TransferManager manager;
	final ShareLink share;
	final String savePath;
	final DownloadTask2 task;

	FileWriteWorker(TransferManager manager, ShareLink share, String savePath, DownloadTask2 task) {
		this.manager = manager;
		this.share = share;
		this.savePath = savePath;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			int n = share.entries.size();
			long length = share.visitTime;
			task.totalSize = task.totalBytes = length;
			QuotaScheduler quota = new QuotaScheduler((int) share.updateTime, 1, 4, n, length);
			FileVersion[] versions = new FileVersion[n];
			FileServerClient[] clients = new FileServerClient[n];
			ByteArrayBuilder[] buffers = new ByteArrayBuilder[n];
			long[] fetched = new long[n];
			for (int i = 0; i < n; i++) {
				versions[i] = (FileVersion) share.entries.get(i);
				clients[i] = manager.serverRegistry.getFileServerClient(versions[i].config.nodeId);
				task.errorCode = manager.serverRegistry.prepareClient(clients[i], versions[i]);
				if (task.errorCode == ResultCode.SUCCESS) {
					task.errorCode = clients[i].openGroupFile(new ReadableQuadLongPacket(share.fileId, share.ownerId, versions[i].entryId, versions[i].revision));
				}
				if (task.errorCode != ResultCode.SUCCESS) {
					task.error = new Exception("OpenGroupFile Error");
					task.state = TaskState.Failed;
					return;
				}
				buffers[i] = new ByteArrayBuilder(PIECE);
			}
			Object lock = new Object();
			byte[] chunk = new byte[quota.maxValue];
			long written = 0;
			OutputStream out = new BufferedOutputStream(new FileOutputStream(savePath), PIECE);
			try {
				for (int cur = 0; written < length && task.state == TaskState.Running; cur = (cur + 1) % n) {
					int q = quota.consume(cur);
					while (buffers[cur].getSize() < q) {
						int len = (int) Math.min(PIECE, quota.getQuota(cur) - fetched[cur]);
						if (len <= 0) {
							throw new Exception("quota exceeded");
						}
						ReadableChunkPacket packet = new ReadableChunkPacket(share.fileId, fetched[cur], length,
								versions[cur].entryId, versions[cur].revision, len, task, lock);
						task.errorCode = clients[cur].readGroupFile(packet);
						if (task.errorCode != ResultCode.SUCCESS || packet.getData() == null) {
							throw new Exception("ReadGroupFile Error");
						}
						buffers[cur].append(packet.getData(), 0, len);
						fetched[cur] += len;
						task.updateProgress(task.transferredBytes * 100 / length);
					}
					buffers[cur].copyTo(0, chunk, 0, q);
					buffers[cur].remove(0, q);
					out.write(chunk, 0, q);
					written += q;
				}
				out.flush();
			} finally {
				out.close();
			}
			if (written == length && task.state == TaskState.Running) {
				task.errorCode = ResultCode.SUCCESS;
				task.state = TaskState.Completed;
			}
		} catch (Exception e) {
			new File(savePath).delete();
			task.error = e;
			if (task.state != TaskState.Canceled) {
				task.state = TaskState.Failed;
			}
		} finally {
			task.countDownAndCheck();
		}
	}
}
