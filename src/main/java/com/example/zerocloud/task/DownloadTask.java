/*
 * Downloads one cloud file, stored as several blocks on file servers, into a local file. run first
 * makes sure each block's server has a client that is registered, logged in and has that block
 * open. It then starts one ChunkDownloadWorker per block to fill a ByteArrayBuilder. The calling
 * thread drains those builders in round-robin order, taking from each block the share given by a
 * QuotaScheduler seeded with the file's version, and writes the bytes in order to the output. The
 * result is recorded on the shared FileTransferTask, and countDownAndCheck runs at the end on
 * every path.
 */
package com.example.zerocloud.task;

import android.util.Log;

import com.example.zerocloud.client.FileServerClient;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.FileVersion;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.packet.ReadableNamedPacket;
import com.example.zerocloud.packet.StringTriplePacket;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.stream.ByteArrayBuilder;
import com.example.zerocloud.stream.QuotaScheduler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

 class DownloadTask implements Runnable{

	 final TransferManager manager;
	 /**
	  * Its createdTime is used as the total byte length, and its children are the per-block
	  * FileVersion list in block order.
	  */
	 final CloudFile fileRecord;
	 final String localPath;
	 final FileTransferTask progress;
	 final String sessionKey;

	 DownloadTask(TransferManager manager, CloudFile file, String localPath,
				  FileTransferTask progress, String sessionKey) {
		 this.manager = manager;
		 this.fileRecord = file;
		 this.localPath = localPath;
		 this.progress = progress;
		 this.sessionKey = sessionKey;
	}

	@Override
	public void run() {
		try {
			// create status and quota scheduler
			int version = (int) fileRecord.version;

			QuotaScheduler quota = new QuotaScheduler(version,
					1, 4,
					fileRecord.children.size(), fileRecord.createdTime);
			// The output is opened before the size check, so a zero-length file still produces an
			// empty local file.
			FileOutputStream fos = new FileOutputStream(localPath);
			BufferedOutputStream bos = new BufferedOutputStream(fos,
					0x100000);
			try {// 下载数据
				if (fileRecord.createdTime > 0) {
					// ready to create download context
					List<FileServerClient> fileServerList = new ArrayList<FileServerClient>();

					// ready open every server in cluster
					for (int i = 0; i < fileRecord.children.size(); i++) {
						FileVersion fileEntry = (FileVersion) fileRecord.children
								.get(i);
						// Clients are cached by server name. A new client is registered in both
						// serverMap and serverList so later tasks reuse it. A cached client is
						// re-pointed at the registry connection's host and port.
						FileServerClient fileServer = manager.serverRegistry.getFileServer(fileEntry.config.serverName);
						if (fileServer == null) {
							try {
								fileServer = new FileServerClient(manager.serverRegistry.connection, fileEntry.config);
							} catch (UnknownHostException e) {
								e.printStackTrace();
								throw e;
							}
							synchronized (manager.serverRegistry.serverMap) {
								manager.serverRegistry.serverMap.put(
										fileEntry.config.serverName, fileServer);
							}
							if (manager.serverRegistry.serverList == null) {
								manager.serverRegistry.serverList = new ArrayList<FileServerClient>();
							}
							manager.serverRegistry.serverList.add(fileServer);
						} else {
							fileServer.host = manager.serverRegistry.connection.host;
							fileServer.port = manager.serverRegistry.connection.port;
						}

						// Any login result other than SUCCESS marks the task Failed and returns.
						// The enclosing finally blocks still close the output and call
						// countDownAndCheck.
						if (fileServer.loggedIn == false) {
							// check fileserver login state
							StringTriplePacket reVerLoginRequest = new StringTriplePacket(
									fileEntry.name, fileEntry.label, "");
							try {
								progress.errorCode = fileServer.login(reVerLoginRequest);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (progress.errorCode != ResultCode.SUCCESS) {
								progress.error = new Exception(
										"verlogin Error");
								progress.state = TaskState.Failed;
								return;
							}
						}
						// ready to open file in each server
						if (progress.state == TaskState.Canceled) {
							Log.e("upload","抛出异常--取消\r\n");
							throw new Exception("task is cancled");
						}
						ReadableNamedPacket openFileRequest = new ReadableNamedPacket(
								sessionKey, fileEntry.entryId,
								fileEntry.revision);
						progress.errorCode = fileServer.openFile(openFileRequest);
						if (progress.errorCode != ResultCode.SUCCESS) {
							progress.error = new Exception(
									"OpenFile Error");
							progress.state = TaskState.Failed;
							return;
						}
						// fileServerList is index-aligned with fileRecord.children and with
						// byteBuffers.
						fileServerList.add(fileServer);
					}

					// create byte buffer
					ByteArrayBuilder[] byteBuffers = new ByteArrayBuilder[fileRecord.children
							.size()];
					ByteBuffer[] buffers = new ByteBuffer[fileRecord.children
							.size()];

					// create read thread pool

					Object mutex = new Object();
					for (int i = 0; i < fileRecord.children.size(); i++) {
						byteBuffers[i] = new ByteArrayBuilder(0x100000);
						// length acts as a read cursor into data. Setting it to the full 0x80000
						// marks the buffer as fully consumed, so the first nonzero share triggers
						// a refill.
						buffers[i] = new ByteBuffer(i, 0x080000);
						buffers[i].length = 0x080000;

						if (progress.state == TaskState.Canceled) {
							Log.e("upload","抛出异常--取消\r\n");
							throw new Exception("task is cancled");
						}

						// The loop below takes bytes out of byteBuffers[i] while holding that
						// builder's own lock.
						manager.executor.execute(new ChunkDownloadWorker(manager,sessionKey, progress,
								fileServerList, i, fileRecord, byteBuffers, quota,
								mutex));
					}
					// download busy loop
					progress.totalSize = fileRecord.createdTime;
					int currentIndex = 0;
					int sessionCount = fileRecord.children.size();
					long[] fetchFromRemoteBytes = new long[fileRecord.children
							.size()];

					if (progress.state == TaskState.Canceled) {
						Log.e("upload","抛出异常--取消\r\n");
						throw new Exception("task is cancled");
					}

					long readBytes = 0L;
					while (readBytes != progress.totalSize
							&& progress.state == TaskState.Running) {
						// 每个线程分配到的配额
						int quota2 = quota.consume(currentIndex);
						if (quota2 != 0) {
							ByteBuffer bb = buffers[currentIndex];
							// remain is the count of bytes already fetched but not yet written.
							int remain = bb.data.length - bb.length;
							// 此次分配的数据量已超过剩余空间
							if (quota2 > remain) {// 已写完,拿一次缓存数据
								System.arraycopy(bb.data, bb.length, bb.data, 0, remain);
								ByteArrayBuilder bb2 = byteBuffers[currentIndex];

								Log.d("upload", System.currentTimeMillis()
										+ "->等待数据,索引:"
										+ currentIndex
										+ " 当前数据量:" + bb2.getSize()+ "\r\n");

								//拿上次分配剩余数据
								int lastQuota = bb.length;//缓冲区已读数据量
								long disQuotanum = quota.getQuota(currentIndex) - fetchFromRemoteBytes[currentIndex];//配额减去已下载量
								lastQuota = (int) Math.min(lastQuota,disQuotanum);

								// 等数据
								while (bb2.getSize() < lastQuota
										&& progress.error == null) {
									Thread.sleep(1);
								}

								Log.d("upload", System.currentTimeMillis()
										+ "->开始拿数据,索引:"
										+ currentIndex
										+ " 当前数据量:" + bb2.getSize()+ "\r\n");

								synchronized (bb2) {
									bb2.copyTo(0, bb.data, remain, lastQuota);
									bb2.remove(0, lastQuota);
								}

								fetchFromRemoteBytes[currentIndex] = lastQuota + fetchFromRemoteBytes[currentIndex];

								bb.length = 0;

							}

							// Writes quota2 bytes from the cursor, then advances both the cursor
							// and the running total by that amount.
							bos.write(bb.data, bb.length, quota2);
							readBytes += quota2;
							bb.length += quota2;

							// The percent only ever increases; for example, 300 of 1200 bytes
							// gives 25.
							long percent = 100 * readBytes / progress.totalSize;
							if (percent > progress.percent) {
								progress.percent = (int) percent;
							}
						}
						currentIndex++;
						if (currentIndex == sessionCount) {
							currentIndex = 0;
						}
					}

				} else {
					// A zero-length file counts as finished at once.
					progress.percent = 100L;
				}

				// The task is marked Completed only if there is no error, the percent reached 100
				// and the state is still Running, for example not changed by a cancel.
				if (progress.error == null && progress.percent == 100L
						&& progress.state == TaskState.Running) {
					progress.state = TaskState.Completed;
					bos.flush();
				}
			} finally {
				bos.close();
			}
		} catch (Exception ex) {
			progress.error = ex;
			try {
				(new File(localPath)).delete();
			} catch (Exception e) {
			}
			if(progress.state != TaskState.Canceled){
				progress.state = TaskState.Failed;
			}
		} finally {
			progress.countDownAndCheck();
		}
	}
}
