/*
 * Uploads a local file as a set of blocks inside one server-side transaction. run opens a
 * transaction and asks each block's file server to create a storage unit sized by a QuotaScheduler
 * seeded with a random version. It then records the encrypted name and the block layout on the
 * server. Next it reads the file in round-robin order by each block's share, hands filled buffers
 * to UploadWorker tasks and waits on a shared latch. It commits only when every byte was
 * transferred. Any other outcome cancels the transaction in the finally block, which also closes
 * the file and calls countDownAndCheck.
 */
package com.example.zerocloud.task;

import android.util.Log;

import com.example.zerocloud.client.FileServerClient;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.model.FileEntry;
import com.example.zerocloud.cloud.model.FileVersion;
import com.example.zerocloud.core.codec.Base64Util;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.packet.ChecksumPacket;
import com.example.zerocloud.packet.CountedNamePacket;
import com.example.zerocloud.packet.Ping;
import com.example.zerocloud.packet.SeedPacket;
import com.example.zerocloud.packet.TimestampRecord2;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.stream.QuotaScheduler;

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

/**
 * 上传任务类
 */
 class UploadTask2 implements  Runnable{

	 final TransferManager manager;
	 /**
	  * This object is also passed to every UploadWorker. This task reads its state and
	  * transferredBytes to decide whether to commit.
	  */
	 final UploadJob progress;
	 /**
	  * There is one entry per block. Its config.serverName selects the file server, and its
	  * entryId names the block on that server.
	  */
	 final FileEntry[] blocks;
	 final String path;
	 /**
	  * This is the destination folder. Its files list is checked for name clashes, and the
	  * committed file is added to it.
	  */
	 final CloudFolder fileRecord;
	 final String fileType;

	 UploadTask2(TransferManager manager, UploadJob progress, FileEntry[] blocks, String path,
				 CloudFolder fileRecord, String fileType) {
		 this.manager = manager;
		 this.progress = progress;
		 this.blocks = blocks;
		 this.path = path;
		 this.fileRecord = fileRecord;
		 this.fileType = fileType;
	}

	@Override
	public void run() {
		long transactionKey = 0;
		BufferedInputStream fis = null;
		try {
			if (progress.state == TaskState.Canceled) {
				Log.e("upload","抛出异常--取消\r\n");
				throw new Exception("task is cancled");
			}
			FileEntry[] childFles = blocks;
			File localFile = new File(path);
			fis = new BufferedInputStream(new FileInputStream(localFile),
					2097152);

			// The random version seeds the scheduler and is stored in the file record, so a
			// download can rebuild the same split.
			int version = new Random().nextInt(Integer.MAX_VALUE);
			progress.totalSize = localFile.length();

			// 创建量子调度
			QuotaScheduler quota = new QuotaScheduler(version, 1,
					4, childFles.length, localFile.length());

				Log.d("upload","创建事务\r\n");
			// A Ping with value 0x01 opens the transaction, and its reply is the transaction key.
			// If this step fails, the key stays 0 and no cancel is sent.
			Ping connectServerRequest = new Ping();
			connectServerRequest.value = 0x01;
			progress.errorCode = manager.serverRegistry.getNetworkClient().send(connectServerRequest);
			if (progress.errorCode != ResultCode.SUCCESS) {
				progress.error = new Exception("CreateTransaction Error");
				progress.state = TaskState.Failed;
				return;
			}

			transactionKey = connectServerRequest.reply;

			CloudFile file = new CloudFile();
			file.parent = fileRecord;
			file.name = localFile.getName();

			// 如果file_name有重名，需要处理
			if (this.fileType.equals("WP") && this.fileRecord.files.size() > 0){//需要处理文件名有重复
				// For WP uploads, the name is replaced with Base64Util.nextName until the folder's
				// list no longer contains the file.
				while(this.fileRecord.files.contains(file)){//有重复
					file.name = Base64Util.nextName(file.name);//生成新名字
				}
			}

			byte[] fileNameBuffer = file.name.getBytes("UTF-8");
			// The recorded length is that of the plain UTF-8 name, taken before encryption
			// replaces the buffer.
			int fileNameLength = fileNameBuffer.length;
			fileNameBuffer = manager.serverRegistry.encrypt(fileNameBuffer);

			// The block layout record holds the file length, the version, a zero byte and the
			// block count. It then lists, for each block, its entryId and the id returned by
			// createFile. The record is sent encrypted, together with its plain length.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(ByteCodec.longToBytes(localFile.length()));
			baos.write(ByteCodec.intToBytes(version));
			baos.write(0);

			baos.write(ByteCodec.longToBytes(childFles.length));
			List<FileVersion> versions = new ArrayList<FileVersion>();

			long[] createdFileIds = new long[childFles.length];
			List<FileServerClient> fileServerList = new ArrayList<>();

				Log.d("upload","创建文件\r\n");
			for (int i = 0; i < childFles.length; i++) {
				FileEntry child = (FileEntry) childFles[i];
				FileServerClient fileServer = manager.serverRegistry.getFileServer(child.config.serverName);
				fileServerList.add(fileServer);
				if (progress.state == TaskState.Canceled) {
					Log.e("upload","抛出异常--取消\r\n");
					throw new Exception("task is cancled");
				}
				// Each block's storage unit is created with that block's quota.getQuota(i) as its
				// size.
				CountedNamePacket createFileRequest = new CountedNamePacket(
						this.fileType,
						quota.getQuota(i), transactionKey, child.entryId);
				//服务器创建文件存储单元
				progress.errorCode = fileServer.createFile(createFileRequest);
				if (progress.errorCode != ResultCode.SUCCESS) {
					progress.error = new Exception("CreateFile Error");
					progress.state = TaskState.Failed;
					return;
				}

				createdFileIds[i] = createFileRequest.getReceived();

				versions.add(new FileVersion(child, createdFileIds[i]));

				baos.write(ByteCodec.longToBytes(child.entryId));
				baos.write(ByteCodec.longToBytes(createdFileIds[i]));
			}

			// dataLength is the unencrypted size, matching how the name length is sent.
			int dataLength = baos.size();
			byte[] oldData = baos.toByteArray();
			byte[] newData = manager.serverRegistry.encrypt(oldData);
			if (progress.state == TaskState.Canceled) {
				Log.e("upload","抛出异常--取消\r\n");
				throw new Exception("task is cancled");
			}
				Log.d("upload","创建文件记录\r\n");
			//在服务器记录存储信息
			ChecksumPacket createInodeRequest =
					new ChecksumPacket(
							this.fileType,
							fileRecord.folderId,//目录id
							fileNameLength,//文件名长度
							fileNameBuffer, //加密后的文件名
							dataLength, //存储信息长度
							newData, //加密后的存储信息
							transactionKey);//事务id

			progress.errorCode = manager.serverRegistry.getNetworkClient().send(createInodeRequest);
			if (progress.errorCode != ResultCode.SUCCESS) {
				progress.error = new Exception("CreateFileInfo Error");
				progress.state = TaskState.Failed;
				return;
			}
			//本地更新文件信息
			long fileId = createInodeRequest.getChecksum();
			progress.offset = fileId;

			file.modifiedDate = new Date();
			file.parentPath = "";
			file.parent = fileRecord;
			file.size = fileId;
			file.createdTime = localFile.length();
			file.version = version;
			file.children = versions;
			progress.fileInfo = file;

			if (localFile.length() > 0) {
				ByteBuffer[] buffers = new ByteBuffer[fileServerList.size()];
				long[] filePositions = new long[fileServerList.size()];

				CountDownLatch cdl = new CountDownLatch(1);
				Object mutex = new Object();
				Semaphore[] semaphores = new Semaphore[fileServerList.size()];
				Object[] mutexs = new Object[fileServerList.size()];
				for (int i = 0; i < buffers.length; i++) {
					// The buffer has room for maxValue plus 2 MiB, because a buffer still under
					// the 2 MiB send threshold takes one more share before it is checked.
					buffers[i] = new ByteBuffer(i, quota.maxValue
							+ 2097152);
					mutexs[i] = new Object();
					// Each block's mutex and single-permit semaphore are handed to every worker
					// for that block. mutex and the latch are shared by all blocks.
					semaphores[i] = new Semaphore(1);
				}

				int currentIndex = 0;
				int sessionCount = fileServerList.size();
				long readBytes = 0L;
				long totalSize = localFile.length();

				Log.d("upload","开始拆分文件\r\n" + progress.state);
				if (progress.state == TaskState.Canceled) {
					Log.e("upload","抛出异常--取消\r\n");
					throw new Exception("task is cancled");
				}
				// Round-robin over the blocks. Each turn reads up to the scheduler's share for
				// that block. The whole share is read, and a file that ends early fails the
				// task.
				while (readBytes != totalSize && progress.state == TaskState.Running) {
					int chunkSize = quota.consume(currentIndex);

					ByteBuffer bb = buffers[currentIndex];
					int got = 0;
					while (got < chunkSize) {
						// Reads append after the bytes already in bb and loop because read can
						// return fewer bytes than asked.
						int n = fis.read(bb.data, bb.length + got, chunkSize - got);
						if (n < 0) {
							throw new IOException("file ended before expected length");
						}
						got += n;
					}
					readBytes += got;
					bb.length += got;
					if (progress.state == TaskState.Canceled) {
						Log.e("upload","抛出异常--取消\r\n");
						throw new Exception("task is cancled");
					}

					// A buffer is sent once it holds 2 MiB or its block's share is used up.
					// filePos is the offset within the block: if block 0 sends 2100000 bytes and
					// then 900000 bytes, they go to positions 0 and 2100000.
					if (bb.length >= 2097152 || (quota.isFinished(currentIndex) && bb.length > 0)) {
						synchronized (mutexs[currentIndex]) {
							bb.filePos = filePositions[currentIndex];
							filePositions[currentIndex] += bb.length;
							Log.d("upload","正在上传，索引=" + currentIndex + "\r\n");
							if (progress.state == TaskState.Canceled) {
								throw new Exception("task is cancled");
							}
							manager.executor.execute(new UploadWorker(manager,
									this.fileType, progress, fileServerList, childFles,
									bb, mutexs, mutex, totalSize, createdFileIds, cdl,
									semaphores[currentIndex]));

							// A fresh buffer replaces the one handed off, so the worker alone
							// holds the old one.
							buffers[currentIndex] = new ByteBuffer(currentIndex,
									quota.maxValue + 2097152);
						}
					}
					currentIndex++;
					if (currentIndex == sessionCount) {
						currentIndex = 0;
					}

				}
				Log.d("upload","等待所有线程执行完毕\r\n");
				if (progress.state == TaskState.Canceled) {
					throw new Exception("task is cancled");
				}
				// Blocks until the one-count latch passed to the workers is counted down.
				cdl.await();
			} else {
				// An empty file has nothing to send, so the commit condition below holds with
				// transferredBytes at 0.
				progress.transferredBytes = 0L;
			}
			Log.d("upload","收到上传结束信号,exception=" + progress.error + "taskState=" + progress.state + "\r\n");
			// Commits only if there is no error, every byte is counted as transferred and the task
			// is still Running.
			if (progress.error == null
					&& progress.transferredBytes == localFile.length()
					&& progress.state == TaskState.Running) {
				//提交事务
				Log.d("upload","提交事务\r\n");
				SeedPacket commitTaskRequest = new SeedPacket(transactionKey);
				progress.errorCode = manager.serverRegistry.getNetworkClient().send(commitTaskRequest);
				if (progress.errorCode != ResultCode.SUCCESS) {
					progress.error = new Exception("SubmitTransaction Error");
					progress.state = TaskState.Failed;
					return;
				}
				// 事务提交完成,本地添加成功
				fileRecord.addFile(progress.fileInfo);
				progress.state = TaskState.Completed;
				progress.errorCode = ResultCode.SUCCESS;
				Log.d("upload","提交事务完成\r\n");
			}
		} catch (Exception ex) {
			progress.error = ex;
			if(progress.state != TaskState.Canceled){
				progress.state = TaskState.Failed;
			}
			Log.e("upload","接收-抛出异常--取消" + ex.getMessage());
		} finally {
			// Any path that did not complete cancels an opened transaction, including a failed
			// commit that returned early. If the cancel itself throws, the state becomes Failed.
			if (progress.state != TaskState.Completed && transactionKey != 0L) {//取消事务
				Log.d("upload","撤销事务\r\n");
				TimestampRecord2 cancelCreateTaskRequest = new TimestampRecord2(
						transactionKey);
				try {
					manager.serverRegistry.getNetworkClient().send(cancelCreateTaskRequest);
				} catch (Exception e) {
					progress.error = e;
					progress.state = TaskState.Failed;
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			progress.countDownAndCheck();
		}
	}
}
