/*
 * Background job that loads a cloud folder in two steps, subfolders and then files, both with
 * "WP", and reports the outcome to the list fragment's uiHandler. Any failure sends what=-1 with
 * the ResultCode in obj. Full success makes the folder the static currentFolder and sends what=5.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.ui.BackgroundTask;

class WpLoadTask implements BackgroundTask{
	final Fragment_list listFragment ;
	final CloudFolder  task ;
	WpLoadTask(Fragment_list listFragment,CloudFolder  task){
		this.listFragment = listFragment;
		this.task = task;
	}
	@Override
	public void execute()  {
		try {
            ResultCode result = task.fetchSubFolders("WP");
            // A failed subfolder fetch stops here, so fetchFiles runs only after fetchSubFolders
            // succeeds.
            if( result!=ResultCode.SUCCESS){
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = -1;
                    listFragment.uiHandler.sendMessage(msg);
            }else{
                ResultCode result1 = null;
                // An exception from fetchFiles leaves result1 null, which fails the SUCCESS check
                // and sends what=-1 with a null obj.
                try {
                    result1 = task.fetchFiles( "WP", false );
                }
                catch (Exception e){
                        e.printStackTrace();
                }

                if( result1!=ResultCode.SUCCESS){
                        Message apply = new Message();
                        apply.obj = result1;
                        apply.what = -1;
                        listFragment.uiHandler.sendMessage(apply);
                }
                else{
                		// currentFolder is replaced with a fresh, unpaused record that wraps task
                		// and takes its path and date from task's name and createdDate. This
                		// happens before what=5 is sent, so the handler reads the new folder.
                		Fragment_list.currentFolder = new TransferRecord() ;
                        Fragment_list.currentFolder.result = task;
                        Fragment_list.currentFolder.setPaused(false);
                        Fragment_list.currentFolder.result.folderId = task.folderId;
                        Fragment_list.currentFolder.result.name = task.name;
                        Fragment_list.currentFolder.path = task.name;
                        Fragment_list.currentFolder.date  = task.createdDate;
                		Message msg = new Message();
                		msg.what = 5 ;
                		listFragment.uiHandler.sendMessage(msg);
					
                }
            }
        }
        catch( Exception e )
        {
        	// An unexpected exception is reported as a failure, what=-1 with a null obj.
        	e.printStackTrace();
    		Message msg = new Message();
    		msg.what = -1 ;
    		listFragment.uiHandler.sendMessage(msg);
        }
	}
	
}
