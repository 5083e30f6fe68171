/*
 * Applies folder and file create, delete, rename and move operations to the server through the
 * AccountManager's server client, and mirrors each success in the local CloudFolder and CloudFile
 * tree. Names are UTF-8 encoded, encrypted with connection.encrypt and sent together with their
 * plaintext byte length. Deletes run inside a server transaction: createTransaction yields an id,
 * each FileVersion is deleted on the file server client for its node, then the file info is
 * removed, then submitTransaction commits. The local model is changed only after a SUCCESS result;
 * rename and move restore or keep the old name otherwise.
 */
package com.example.zerocloud.filesystem;

import com.example.zerocloud.client.FileServerClient;
import com.example.zerocloud.core.codec.Base64Util;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.model.FileBlock;
import com.example.zerocloud.cloud.model.FileVersion;
import com.example.zerocloud.packet.GroupListPacket;
import com.example.zerocloud.packet.NameTimeRecord;
import com.example.zerocloud.packet.NamedPair;
import com.example.zerocloud.packet.NamedRangeDataPacket;
import com.example.zerocloud.packet.NamedRangePacket;
import com.example.zerocloud.packet.NamedValue;
import com.example.zerocloud.packet.Ping;
import com.example.zerocloud.packet.PublicNameTimeRecord;
import com.example.zerocloud.packet.ReceivedBodyPacket;
import com.example.zerocloud.packet.Record;
import com.example.zerocloud.packet.SeedPacket;
import com.example.zerocloud.packet.TimestampRecord2;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.task.TransferManager;

import lombok.SneakyThrows;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

public class FileManager {
	
	/**
	 * Supplies encryption, the server client and the per-node file server clients to every method;
	 * set once by the constructor.
	 */
	AccountManager connection = null;
	
	public FileManager(AccountManager connection) {
		this.connection = connection;		
	}
	
	/**
	 * Sends the encrypted name with the parent folder id through createFolderInfo; on SUCCESS
	 * fills in the new folder's id, creation date and parent and adds it to the parent's list, and
	 * on any other result leaves both folders untouched. Example: name "Docs" gives 4 UTF-8 bytes,
	 * so 4 is sent as the size beside the ciphertext.
	 */
	public ResultCode createFile(CloudFolder parentFolder, CloudFolder subFolder, String loginId) throws UnsupportedEncodingException {
		
		//Get the folder name metadata
		byte[] folderNameBytes = subFolder.name.getBytes("UTF-8");
		// The size sent is the plaintext byte count, taken before encryption.
		int subFolderNameSize = folderNameBytes.length;
		
		//Encrypt
		byte[] folderIvAndCipher = connection.encrypt(folderNameBytes);
		
		ReceivedBodyPacket createFolder = new ReceivedBodyPacket(loginId, parentFolder.folderId, subFolderNameSize, folderIvAndCipher);
		ResultCode result = connection.getServerClient().createFolderInfo(createFolder);			
		
		if(result == ResultCode.SUCCESS) {
			// The server-assigned id comes back inside the request packet, so it is read only
			// after the call returns SUCCESS.
			subFolder.folderId = createFolder.getReceived();
			subFolder.createdDate = new Date();
			subFolder.parent = parentFolder;
			
			//Add folder to parent list
			parentFolder.addSubFolder(subFolder);
		}			
		
		return result;
		
	}
	
	public ResultCode createFolder(CloudFolder parentFolder, CloudFolder subFolder, String loginId) throws UnsupportedEncodingException {
		return createFile(parentFolder, subFolder, loginId);
	}

	public ResultCode prepareFolder(TransferManager root, CloudFolder folder, String loginId) {
		return createFileSafely(root, folder, loginId);
	}

	@SneakyThrows
	public ResultCode createFileSafely(CloudFolder parentFolder, CloudFolder subFolder, String loginId) {
		
		ResultCode result = ResultCode.SUCCESS;
		
		try {
			result = this.createFile(parentFolder, subFolder, loginId);
		} catch (Exception e) {
			
			throw new Exception("getRegionList", e);
            
		}
		
		return result;
		
	}
	
	@SneakyThrows
	public ResultCode deleteFolder(CloudFolder folder, String loginId) {
		
		// Asks the server for a transaction; the id comes back in the packet's reply field and
		// tags every later step of this delete.
		Ping trid = new Ping(1);
		ResultCode result;
		
		 
        // Start Transaction
		result = connection.getServerClient().createTransaction(trid);
		long transactionId = 0;
        // Without a transaction id no deletion is attempted; the method throws instead.
        if(result  == ResultCode.SUCCESS){
        	transactionId = trid.reply; 
        }else{
        	throw new Exception("CreateTransaction Error");            	
        }
        
        // Delete the folder info
        NamedPair dfInfo = new NamedPair(loginId, folder.folderId, transactionId) ;
        result = connection.getServerClient().deleteFolderInfo(dfInfo) ;
        if (result == ResultCode.SUCCESS){       	
            
       }else{
       	throw new Exception("DeleteFolderInfo Error");
       }
        
        // Get the file info list of the folder
        GroupListPacket groups = new GroupListPacket();
        // Lists the folder's file infos by folder id and login id, so each file's versions can be
        // deleted before the transaction is submitted.
        groups.setTimestamp(folder.folderId) ;
        groups.setGroupName(loginId) ;
        groups.setFlagged(true) ;
        	
        result = connection.getServerClient().getFileInfoList(groups) ;
        
        if(result == ResultCode.SUCCESS){
        	FileBlock[] fileBlocks = groups.getGroups();
      	
        	// For each listed file, every version is deleted first and the file info after it; a
        	// failed version delete throws, and the exception is wrapped as "deleteFolder".
        	for (int i=0; i<fileBlocks.length; i++){
            	
				try {
					FileBlock fileBlock = fileBlocks[i];
					CloudFile cloudFile = folder.toCloudFile(fileBlock);
					
					//Delete the file versions on their region servers
					for (FileVersion fv : (List<FileVersion>) cloudFile.children) {	
						// Each version carries its own node id, so a separate client is looked up
						// and prepared with that version before its delete call.
						FileServerClient client = connection.getFileServerClient(fv.config.nodeId);						
						connection.prepareClient(client, fv);
						result = client.deleteFile(new Record(loginId, fv.entryId, fv.revision, transactionId));
					
						if(result != ResultCode.SUCCESS) {
							throw new Exception("DeleteFile Error");						
						}
						
					}					
										
			        // Delete the file info
			       NamedValue df = new NamedValue(loginId, cloudFile.size, transactionId);
			       result = connection.getServerClient().deleteFileInfo(df);
				      
			       // A non-SUCCESS deleteFileInfo result is returned at once, so the remaining
			       // files are skipped and submitTransaction is never called.
			       if (result == ResultCode.SUCCESS){
						
			       }else if (result != ResultCode.SUCCESS){	
			    	   return result;
			       }else{
			    	   throw new Exception("DeleteFolder Error");
			       }	
					
				} catch (Exception e) {
					throw new Exception("deleteFolder", e);
				}					
							
        	}
        	
        } else {
        	throw new Exception("GetFileInfoList Error");
        }
        
	    // Submit Transaction
		SeedPacket seed = new SeedPacket(transactionId);
		// Commits only after all listed files are removed; this method does not change the local
		// folder tree.
		result = connection.getServerClient().submitTransaction(seed);
		if(result  != ResultCode.SUCCESS)
	    {
	    	throw new Exception("SubmitTransaction Error");
	    }else
	    	return result;		
		
	}
	
	/**
	 * Anything that is not a CloudFolder is cast to CloudFile, so any other type throws
	 * ClassCastException.
	 */
	public ResultCode removeFolder(Object entry, String loginId) {
		return entry instanceof CloudFolder ? deleteFolder((CloudFolder) entry, loginId) : deleteFile((CloudFile) entry, loginId);
	}

	@SneakyThrows
	public ResultCode deleteFile(CloudFile cloudFile, String loginId) {
		ResultCode result = null;	
		long transactionId = 0;
		
		try {
			FileServerClient client;
			
			//Start transaction
			Ping ping = new Ping();
			ping.value = 1;
			result = connection.getServerClient().createTransaction(ping);
			if(result == ResultCode.SUCCESS) {
				transactionId = ping.reply;
			} else {				
				return result;
			}
			

			for (FileVersion fv : (List<FileVersion>) cloudFile.children) {
				client = connection.getFileServerClient(fv.config.nodeId);
				
				// This result is overwritten by the deleteFile call on the next line, so only the
				// delete's result is checked.
				result = connection.prepareClient(client, fv);	
				//Delete the file version on its region server
				result = client.deleteFile(new Record(loginId, fv.entryId, fv.revision, transactionId));				
				
				if(result != ResultCode.SUCCESS) {
					return result;
				}
			}	
			
			NamedValue df = new NamedValue(loginId, cloudFile.size, transactionId);
			result = connection.getServerClient().deleteFileInfo(df);
			
			if(result != ResultCode.SUCCESS) {
				return result;
			}
			
			SeedPacket seed = new SeedPacket(transactionId);		
			result = connection.getServerClient().submitTransaction(seed);
			if(result == ResultCode.SUCCESS) {
				// The file leaves its parent's local list only once the server has committed the
				// transaction.
				cloudFile.parent.removeFile(cloudFile);
				return result;
				
			} else {				
				return result;
			}
						
		} catch (Exception e) {
			result = ResultCode.FAILURE;
			throw new Exception("deleteFile", e);
		} finally {
			
			//Revoke the transaction unless all steps succeeded
			if(result != ResultCode.SUCCESS) {
				TimestampRecord2 timestampRecord;
				try {
					timestampRecord = new TimestampRecord2(transactionId);
					connection.getServerClient().revokeTransaction(timestampRecord);
				} catch (Exception e) {
					result = ResultCode.FAILURE;
					throw new Exception("deleteFile_RevokedTransaction", e);
				}
			}
		}
		
	}
	
	/**
	 * Encrypts the new name and sends it with the folder id and plaintext byte length; the local
	 * name changes only on SUCCESS.
	 */
	@SneakyThrows
	public ResultCode renameFolder(CloudFolder folder, String newFileName, String userName) {
		
		ResultCode result;		
        

        byte[] fileNameBytes = null;
		try {
			fileNameBytes = newFileName.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			// UTF-8 is a charset every Java platform must support, so this branch is not reached
			// in practice.
			e1.printStackTrace();
		}
		
		int fileNameSize = fileNameBytes.length;
        
        //Encrypt
		byte[] encryptedFileNameArray = connection.encrypt(fileNameBytes);
        
        PublicNameTimeRecord rf = new PublicNameTimeRecord(userName, folder.folderId, fileNameSize, encryptedFileNameArray) ;
        
        try {
        	result = connection.getServerClient().renameFolder(rf);  
        }catch (Exception e) {
			throw new Exception("renameFolder", e);
		}
		if(result == ResultCode.SUCCESS) {
			folder.name = newFileName;
		}
        
        return result;		
	}
	
	@SneakyThrows
	public ResultCode renameFile(CloudFile cloudFile, String newFileName, String userName) {
		
		ResultCode result;		
        

        byte[] fileNameBytes = null;
		try {
			fileNameBytes = newFileName.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		int fileNameSize = fileNameBytes.length;
        
        //Encrypt
		byte[] encryptedFileNameArray = connection.encrypt(fileNameBytes);
        
        NameTimeRecord rf = new NameTimeRecord(userName, cloudFile.size, fileNameSize, encryptedFileNameArray) ;
        
        try {
        	result = connection.getServerClient().renameFile(rf);  
        }catch (Exception e) {
			throw new Exception("renameFile", e);
		}
		if(result == ResultCode.SUCCESS) {
			cloudFile.name = newFileName;
		}
        
        return result;		
	}

	/**
	 * Same as renameFolder with the first two arguments in the other order; renameFile below
	 * follows the same pattern.
	 */
	public ResultCode renameFolder(String newFileName, CloudFolder folder, String userName) {
		return renameFolder(folder, newFileName, userName);
	}

	public ResultCode renameFile(String newFileName, CloudFile cloudFile, String userName) {
		return renameFile(cloudFile, newFileName, userName);
	}

	/**
	 * Picks the rename by runtime type; exceptions from either rename call are printed and turned
	 * into FAILURE instead of being thrown.
	 */
	public ResultCode renameEntry(String newFileName, Object file, String userName) {
		
		ResultCode result = ResultCode.SUCCESS;		
		
		//Get type
		if(file instanceof CloudFolder) {
			CloudFolder cloudFolder = (CloudFolder)file;
			try {
				result = this.renameFolder(cloudFolder, newFileName, userName);
			} catch (Exception e) {
				e.printStackTrace();
				result = ResultCode.FAILURE;
			}
		} else {
			CloudFile cloudFile = (CloudFile)file;
			try {
				result = this.renameFile(cloudFile, newFileName, userName);
			} catch (Exception e) {
				e.printStackTrace();
				result = ResultCode.FAILURE;
			}
		}
				
		return result;		
	}
	
	/**
	 * The loop draws a new name from the original name for as long as the destination's subFolders
	 * list reports the folder as contained, which depends on how CloudFolder defines equality; the
	 * chosen name is then encrypted and sent.
	 */
	@SneakyThrows
	public ResultCode moveFolder(CloudFolder localFolder, CloudFolder destParentFolder) {
		ResultCode result;
		
		String oldFolderName = localFolder.name;
		
		//Check for dupes & modify name if necessary
		while(destParentFolder.subFolders.contains(localFolder)) {
			localFolder.name = Base64Util.uniqueFolderName(oldFolderName);
		}		
        
		//Get the folder name metadata
		byte[] folderNameBytes = localFolder.name.getBytes("UTF-8");
		int folderNameSize = folderNameBytes.length;
		
		//Encrypt
		byte[] folderIvAndCipher = connection.encrypt(folderNameBytes);
        
        NamedRangeDataPacket rf = new NamedRangeDataPacket("WP", localFolder.folderId, destParentFolder.folderId, folderNameSize, folderIvAndCipher) ;
        
        try {
        	result = connection.getServerClient().moveFolder(rf);  
        }catch (Exception e) {
                throw new Exception("getRegionList", e);
        }
        	
    	// On failure the original name is put back, so the local model matches the server again.
    	if(result != ResultCode.SUCCESS) {
			
    		//Restore the old name
    		localFolder.name = oldFolderName;        		        		
    		
    	} else {
           	//Update the model
    		CloudFolder currParent = localFolder.parent;
    		localFolder.parent = destParentFolder;
    		
    		// The folder is taken out of its former parent's list by index and then appended to
    		// the destination's list.
    		int index = currParent.subFolders.indexOf(localFolder);
    		currParent.subFolders.remove(index);
    		
    		destParentFolder.subFolders.add(localFolder);
    	}

      return result;
	}
	
	/**
	 * Same flow as moveFolder, but for a file identified by its size field and moved between files
	 * lists.
	 */
	@SneakyThrows
	public ResultCode moveFile(CloudFile localFile, CloudFolder destParentFolder) {
		ResultCode result;
		
		String oldFileName = localFile.name;
		
		//Check for dupes & modify name if necessary
		while(destParentFolder.files.contains(localFile)) {
			localFile.name = Base64Util.uniqueFileName(oldFileName);				
		}		
        
		//Get the file name metadata
		byte[] fileNameBytes = localFile.name.getBytes("UTF-8");
		int fileNameSize = fileNameBytes.length;
		
		//Encrypt
		byte[] fileIvAndCipher = connection.encrypt(fileNameBytes);
		
		//Keep the old parent folder to update the model after the move
		CloudFolder oldParentFolder = localFile.parent;
        
        NamedRangePacket rf = new NamedRangePacket("WP", localFile.size, destParentFolder.folderId, fileNameSize, fileIvAndCipher) ;
        
        try {
        	result = connection.getServerClient().moveFile(rf);  
        }catch (Exception e) {
                throw new Exception("moveFile", e);
        }
        	
    	if(result != ResultCode.SUCCESS) {				
    		//Rollback        		
    		localFile.name = oldFileName;        		       		
    		
    	} else {
           	//Update the model
    		localFile.parent = destParentFolder;
    		// oldParentFolder was captured before the request, so the file is removed from the
    		// list it was in before the move.
    		int index = oldParentFolder.files.indexOf(localFile);
    		oldParentFolder.files.remove(index);
    		destParentFolder.files.add(localFile);
    		
    	}

      return result;
	}
}
