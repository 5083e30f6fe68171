/*
 * Builds TransferRecords from cloud folders and files, and reads the source object back out of a
 * record.
 */
package com.example.zerocloud.util2;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.model.TransferRecord;

public class ItemConverter {

	public static TransferRecord toItemFromFile(CloudFolder f) {
		TransferRecord ti = new TransferRecord();
		// A folder is stored in result, with folderId as offset, and the record is marked
		// unpaused; getFileEntry reads result back.
		ti.setDate(f.createdDate);
		ti.setOffset(f.folderId);
		ti.setPath(f.name);
		ti.setResult(f);
		ti.setPaused(false);
		return ti;
	}
	
	public static TransferRecord toItemFromMedia(CloudFile media){
		// A file is stored in state, with size as totalBytes, and the record is marked paused;
		// getMediaEntry reads state back.
		TransferRecord ti = new TransferRecord();
		ti.setPath(media.name);
		ti.setTotalBytes(media.size);
		ti.setState(media);
		ti.setPaused(true);
		ti.setDate(media.modifiedDate);
		return ti;
	}
	
	public static CloudFolder getFileEntry(TransferRecord item){
		CloudFolder f = item.result;
		return f;
	}
	
	public static CloudFile getMediaEntry(TransferRecord item){
		CloudFile media = item.state;
		return media;
	}
}
