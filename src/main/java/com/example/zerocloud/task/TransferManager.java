/*
 * Root cloud folder (id 0, no parent) that turns transfer requests into task objects and queues
 * the matching worker Runnable on the shared TaskExecutor. Each submit method marks its task
 * Running before queuing and returns the task at once, so callers follow progress through the task
 * object. The server-group upload and share download first ask the AccountManager for data servers
 * or data clients; when none exist they return a task that is already Failed and counted down,
 * without queuing a worker. The create and download methods only forward to the four submit
 * methods.
 */
package com.example.zerocloud.task;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.model.FileEntry;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.executor.TaskExecutor;
import com.example.zerocloud.profile.TaskState;

import java.util.ArrayList;
import java.util.List;

public class TransferManager extends CloudFolder {
	AccountManager serverRegistry = null;
	/**
	 * Lower-case image extensions, filled once by the constructor through initImageTypes.
	 */
	List imageTypes;
	/** Folder id the contact backups are listed under (LoadBackupListTask); 0, the root, as uploads put them there. */
	public long userId;
	/**
	 * One executor instance shared by every worker; UploadTask also queues its ChunkSendTask
	 * workers through this field.
	 */
	TaskExecutor executor = TaskExecutor.getInstance();
	
	public TransferManager(AccountManager manager)
	{
		this.serverRegistry = manager;
		this.parent = null;
		this.folderId = 0L;
		this.name = "云盘";
		initImageTypes();
	}
	
	private void initImageTypes()
	{
		if (imageTypes == null) {
			imageTypes = new ArrayList();
			imageTypes.add("jpeg");
			imageTypes.add("jpg");
			imageTypes.add("png");
            imageTypes.add("gif");
			imageTypes.add("bmp");
		}
	}

	/**
	 * Buffer sizes in bytes: 2*1024*1024 is 2,097,152 and 1*1024*1024 is 1,048,576.
	 */
	private final int bufferSize = 2*1024*1024;
	private final int uploadBufferSize = 2*1024*1024;
	private final int downloadBufferSize = 2*1024*1024;
	private final int smallBufferSize = 1*1024*1024;

	/**
	 * host reaches UploadTask as its filePath, which that worker opens as the local file to
	 * upload. transactionId becomes its dataServerId.
	 */
	public GroupTransferTask submitDataServerTask(String host, long transactionId, Object obj) {
		GroupTransferTask task = new GroupTransferTask(host, transactionId, obj);
		// The early return still calls countDownAndCheck, as the worker's finally block would.
		// This lets whatever waits on the task be released on this path too.
		if (serverRegistry.getDataServers(transactionId) == null) {
			task.error = new Exception("DataServer is null");
			task.state = TaskState.Failed;
			task.countDownAndCheck();
			return task;
		}

		// Running must be set before queuing, because UploadTask's read loop stops as soon as the
		// state is anything else.
		task.state = TaskState.Running;
		executor.execute(new UploadTask(this, transactionId, host, task));
		return task;
	}


	/**
	 * Has no registry pre-check, unlike the other two lookups; the task is queued unconditionally.
	 */
	public FileTransferTask submitDataSourceTask(String host, CloudFile peer, String path, Object obj) {
		FileTransferTask task = new FileTransferTask(peer, path, obj);
		task.state = TaskState.Running;
		executor.execute(new DownloadTask(this, peer, path, task, host));
		return task;
	}

	public DownloadTask2 submitClientListTask(ShareLink share, String save, Object obj) {
		DownloadTask2 task = new DownloadTask2(share, save, obj);
		// The share's fileId is the key under which data clients are looked up.
		if (serverRegistry.getDataClients(share.fileId) == null) {
			task.error = new Exception("DataClientList is null");
			task.state = TaskState.Failed;
			task.countDownAndCheck();
			return task;
		}

		task.state = TaskState.Running;
		executor.execute(new FileWriteWorker(this, share, save, task));
		return task;
	}
	
	/**
	 * Builds the UploadJob from name and the target folder p. Its UploadTask2 worker receives the
	 * file list, name, p and host.
	 */
	public UploadJob submitGroupTask(String host, String name, CloudFolder p, Object obj, FileEntry[] uploadFiles, boolean isRecursive, boolean isFailOver)
	{
		UploadJob task = new UploadJob(name, p, obj);
		task.state = TaskState.Running;
		executor.execute(new UploadTask2(this, task, uploadFiles, name, p, host));
		return task;
	}

	public FileTransferTask createTask(String space, CloudFile file, String path, Object obj) {
		return submitDataSourceTask(space, file, path, obj);
	}

	public FileTransferTask createDownloadTask(String space, CloudFile file, String path, Object obj) {
		return submitDataSourceTask(space, file, path, obj);
	}

	public FileTransferTask downloadFile(String space, CloudFile file, String path, Object obj) {
		return submitDataSourceTask(space, file, path, obj);
	}

	public DownloadTask2 createDownload(ShareLink share, String save, Object obj) {
		return submitClientListTask(share, save, obj);
	}

	public DownloadTask2 createDownloadTask(ShareLink share, String save, Object obj) {
		return submitClientListTask(share, save, obj);
	}

	/**
	 * path is passed as host and groupId as transactionId, so path ends up as the file UploadTask
	 * reads.
	 */
	public GroupTransferTask createGroupTask(String path, long groupId, Object obj) {
		return submitDataServerTask(path, groupId, obj);
	}

	public UploadJob createUpload(String space, String path, CloudFolder p, Object obj, FileEntry[] uploadFiles, boolean isRecursive, boolean isFailOver) {
		return submitGroupTask(space, path, p, obj, uploadFiles, isRecursive, isFailOver);
	}

	public UploadJob createUploadTask(String space, String path, CloudFolder p, Object obj, FileEntry[] uploadFiles, boolean isRecursive, boolean isFailOver) {
		return submitGroupTask(space, path, p, obj, uploadFiles, isRecursive, isFailOver);
	}

	public UploadJob createUploadJob(String space, String path, CloudFolder p, Object obj, FileEntry[] uploadFiles, boolean isRecursive, boolean isFailOver) {
		return submitGroupTask(space, path, p, obj, uploadFiles, isRecursive, isFailOver);
	}
}
