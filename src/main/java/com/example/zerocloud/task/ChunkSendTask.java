package com.example.zerocloud.task;

import com.example.zerocloud.client.FileServerClient;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.packet.ChunkedDownloadPacket;
import com.example.zerocloud.profile.TaskState;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

/**
 * Sends one buffer of a group upload (UploadTask): WRITE_GROUP_FILE(start = group id, end = unit
 * id, total = file length, position = buffer.filePos, size) to the data server of block
 * buffer.start. Writes to one server go one at a time. The latch opens once every byte is
 * acknowledged, or on a failure or cancel.
 */
class ChunkSendTask implements Runnable {
	final GroupTransferTask task;
	final List dataClients;
	final ByteBuffer buffer;
	final Object fileLock;
	final long fileLength;
	final long[] unitIds;
	final CountDownLatch done;
	final Semaphore flow;
	final long groupId;

	ChunkSendTask(TransferManager manager, GroupTransferTask task, List dataClients, List dataServers,
				  ByteBuffer buffer, Object[] bufferLocks, Object fileLock, long fileLength, long[] unitIds,
				  CountDownLatch done, Semaphore flow, long groupId) {
		this.task = task;
		this.dataClients = dataClients;
		this.buffer = buffer;
		this.fileLock = fileLock;
		this.fileLength = fileLength;
		this.unitIds = unitIds;
		this.done = done;
		this.flow = flow;
		this.groupId = groupId;
	}

	@Override
	public void run() {
		int i = buffer.start;
		try {
			flow.acquire();
			try {
				if (task.state == TaskState.Running) {
					task.totalBytes = task.totalSize = fileLength;
					FileServerClient client = (FileServerClient) dataClients.get(i);
					ResultCode rc = client.writeGroupFile(new ChunkedDownloadPacket(groupId, unitIds[i], fileLength, buffer, task, fileLock));
					if (rc != ResultCode.SUCCESS) {
						task.errorCode = rc;
						throw new Exception("WriteGroupFile Error");
					}
					synchronized (fileLock) {
						task.confirmedBytes += buffer.length;
					}
				}
			} finally {
				flow.release();
			}
		} catch (Exception e) {
			task.error = e;
			if (task.state == TaskState.Running) {
				task.state = TaskState.Failed;
			}
		}
		synchronized (fileLock) {
			if (task.error != null || task.state != TaskState.Running || task.confirmedBytes >= fileLength) {
				done.countDown();
			}
		}
	}
}
