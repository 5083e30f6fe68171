package com.example.zerocloud.cloud.data;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.bean.Memo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a memo's text to a temporary file named after its title, ready for upload.
 */
public class MemoEncoder {
	final Memo memo;

	public MemoEncoder(Memo memo) {
		this.memo = memo;
	}

	/** The path of the written file. */
	public String saveToFile() throws IOException {
		File dir = new File(UILApplication.tempDir);
		dir.mkdirs();
		String title = memo.getNickname() == null ? "" : memo.getNickname().replaceAll("[\\\\/:*?\"<>|\\r\\n]", "_");
		File file = new File(dir, (title.length() == 0 ? String.valueOf(System.currentTimeMillis()) : title) + ".txt");
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write((memo.getEmail() == null ? "" : memo.getEmail()).getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return file.getPath();
	}
}
