package com.example.zerocloud.task;

import com.example.zerocloud.client.FileServerClient;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.FileVersion;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.packet.ReadableStreamPacket;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.stream.ByteArrayBuilder;
import com.example.zerocloud.stream.QuotaScheduler;

import java.util.List;

/**
 * Reads block `index` of a file for DownloadTask: READ_FILE(space, offset = position in the unit,
 * entry id, unit id, length) in pieces of up to 1 MiB, appended to that block's ByteArrayBuilder
 * until the block's quota is in. It waits while 2 MiB are still unread by the joining thread.
 */
class ChunkDownloadWorker implements Runnable {
	static final int PIECE = 0x100000;
	final String space;
	final FileTransferTask progress;
	final List<FileServerClient> servers;
	final int index;
	final CloudFile file;
	final ByteArrayBuilder[] buffers;
	final QuotaScheduler quota;
	final Object mutex;

	ChunkDownloadWorker(TransferManager manager, String space, FileTransferTask progress, List<FileServerClient> servers,
						int index, CloudFile file, ByteArrayBuilder[] buffers, QuotaScheduler quota, Object mutex) {
		this.space = space;
		this.progress = progress;
		this.servers = servers;
		this.index = index;
		this.file = file;
		this.buffers = buffers;
		this.quota = quota;
		this.mutex = mutex;
	}

	@Override
	public void run() {
		FileVersion version = (FileVersion) file.children.get(index);
		FileServerClient client = servers.get(index);
		ByteArrayBuilder out = buffers[index];
		long size = quota.getQuota(index);
		long position = 0;
		try {
			while (position < size && progress.state == TaskState.Running && progress.error == null) {
				if (out.getSize() >= 2 * PIECE) {
					Thread.sleep(1);
					continue;
				}
				int len = (int) Math.min(PIECE, size - position);
				ReadableStreamPacket packet = new ReadableStreamPacket(space, position, version.entryId, version.revision, len, progress, mutex);
				ResultCode rc = client.readFile(packet);
				if (rc != ResultCode.SUCCESS || packet.getData() == null) {
					progress.errorCode = rc;
					throw new Exception("ReadFile Error");
				}
				out.append(packet.getData(), 0, len);
				position += len;
				progress.updateProgress(progress.transferredBytes * 100 / Math.max(1L, quota.total));
			}
		} catch (Exception e) {
			progress.error = e;
		}
	}
}
