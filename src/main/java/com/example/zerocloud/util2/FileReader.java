/*
 * Reads a whole file into a byte array in 1000-byte chunks. A missing or unreadable file gives
 * null, and an empty file gives an empty array.
 */
package com.example.zerocloud.util2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileReader {

	public static byte[] readFileBytes(File file) {
		byte[] fileBytes = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] buffer = new byte[1000];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			fis.close();
			bos.close();
			// The bytes are taken after close, which is fine because a closed
			// ByteArrayOutputStream keeps its data.
			fileBytes = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileBytes;
	}
	
	
}
