package com.example.zerocloud.task;

import com.example.zerocloud.client.FileServerClient;
import com.example.zerocloud.cloud.model.FileEntry;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.packet.ChunkedUploadPacket;
import com.example.zerocloud.profile.TaskState;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

/**
 * Sends one buffer of an UploadTask2 upload: WRITE_FILE(space, start = unit id, total = file
 * length, position = buffer.filePos, size) to the server of block buffer.start. Writes to one
 * server go one at a time. The latch opens once the servers have acknowledged every byte, or on
 * a failure or cancel.
 */
class UploadWorker implements Runnable {
	final String fileType;
	final UploadJob progress;
	final List<FileServerClient> servers;
	final ByteBuffer buffer;
	final Object mutex;
	final long totalSize;
	final long[] unitIds;
	final CountDownLatch done;
	final Semaphore flow;

	UploadWorker(TransferManager manager, String fileType, UploadJob progress, List<FileServerClient> servers,
				 FileEntry[] blocks, ByteBuffer buffer, Object[] locks, Object mutex, long totalSize,
				 long[] unitIds, CountDownLatch done, Semaphore flow) {
		this.fileType = fileType;
		this.progress = progress;
		this.servers = servers;
		this.buffer = buffer;
		this.mutex = mutex;
		this.totalSize = totalSize;
		this.unitIds = unitIds;
		this.done = done;
		this.flow = flow;
	}

	@Override
	public void run() {
		int i = buffer.start;
		try {
			flow.acquire();
			try {
				if (progress.state == TaskState.Running) {
					progress.totalBytes = totalSize;
					ResultCode rc = servers.get(i).writeFile(new ChunkedUploadPacket(fileType, unitIds[i], totalSize, buffer, progress, mutex));
					if (rc != ResultCode.SUCCESS) {
						progress.errorCode = rc;
						throw new Exception("WriteFile Error");
					}
					synchronized (mutex) {
						progress.confirmedBytes += buffer.length;
					}
				}
			} finally {
				flow.release();
			}
		} catch (Exception e) {
			progress.error = e;
			if (progress.state == TaskState.Running) {
				progress.state = TaskState.Failed;
			}
		}
		synchronized (mutex) {
			if (progress.error != null || progress.state != TaskState.Running || progress.confirmedBytes >= totalSize) {
				done.countDown();
			}
		}
	}
}
