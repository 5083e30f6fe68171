/*
 * Renames, copies and recursively deletes files, reporting success as a boolean and printing stack
 * traces instead of throwing.
 */
package com.example.zerocloud.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作类
 *
 *
 */
public class FileOps {

	/** 重命名文件 */
	public static boolean renameFile(String orifilepath, String newfilepath) {
		boolean flag = false;
		File file = new File(orifilepath);
		// Only an existing regular file is renamed; a directory or a missing source returns false.
		if (file.exists() && file.isFile()) {
			File newFile = new File(newfilepath);
			if (!newFile.exists()) {
				try {
					// Parent directories and an empty file are created at the target first, and
					// the result is whatever renameTo returns.
					newFile.getParentFile().mkdirs();
					newFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return file.renameTo(newFile);
		}
		return flag;
	}

	/** 递归删除 */
	public static boolean deleteRecursively(File file) {
		if (file.isDirectory()) {
			String[] files = file.list();
			if (files.length == 0) {
				return file.delete();
			} else {
				for (int i = 0; i < files.length; i++) {
					boolean childDeleted = deleteRecursively(new File(file,
							files[i]));
					// Deletion stops at the first child that can't be deleted and leaves the rest.
					// A directory whose children are all gone falls through to delete itself
					// below.
					if (!childDeleted) {
						return false;
					}
				}

			}
		}
		return file.delete();
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 * @return boolean
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		boolean flag = false;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				// Any existing file at newPath is overwritten, and bytesum only feeds the printed
				// running total.
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
			flag = true;
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

}
