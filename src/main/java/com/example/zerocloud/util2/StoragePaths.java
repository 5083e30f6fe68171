/*
 * Finds storage mount points by running the mount command and filtering its output, and caches the
 * list in a static field for every later call.
 */
package com.example.zerocloud.util2;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StoragePaths {
	
	static List cachedMounts = null;
	
	public static boolean isExternalStorageMounted(){
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage mounted read-only gives false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取外置存储路径：只有一个时总返回它，否则传入0返回第一个，传入1返回第二个，大于等于2返回最后一个
	 */
	public static String getMountPath(int index){
		// The list is loaded once and then reused, even if it came back empty or the mounts have
		// since changed.
		if(cachedMounts==null){
			cachedMounts = loadMountPaths();
		}
		// With no storage mount listed (e.g. off-device), the primary external storage stands in.
		if (cachedMounts.size()==0) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		if(cachedMounts.size()==1){
			return (String) cachedMounts.get(0);
		}
		if(index>=2){
			return (String) cachedMounts.get(cachedMounts.size()-1);
		}
		return (String) cachedMounts.get(index);
	}

	public static List loadMountPaths() {
		if (cachedMounts == null) {
			cachedMounts = new ArrayList();
		} else {
			return cachedMounts;
		}
		
		try {
			Process mountProcess = Runtime.getRuntime().exec("mount");
			InputStream ins = mountProcess.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(ins);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				if (line.contains("secure")) {
					continue;
				}
				if (line.contains("asec")) {
					continue;
				}
				if (line.contains("storage")) {
					// The second space-separated field is taken as the mount point, after lines
					// mentioning secure or asec have already been skipped.
					String[] results = line.split(" ");
					if (results != null && results.length > 1) {
						String p = results[1];
						String[] ps = p.split("/");
						// A path is kept if it contains sdcard, or if it contains 0 and splits
						// into four parts on /. For example, /storage/emulated/0 splits into
						// empty, storage, emulated and 0, so it passes.
						if (p.contains("sdcard") || (p.contains("0") && ps.length==4)) {
							cachedMounts.add(results[1]);
						}
					}
					
				}
			}
			
			Log.i("外置SD卡或者USB设备路径", cachedMounts.toString());
		} catch (FileNotFoundException e) {
			// On an I/O error the list keeps whatever was parsed so far and is still cached.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return cachedMounts;
	}
}
