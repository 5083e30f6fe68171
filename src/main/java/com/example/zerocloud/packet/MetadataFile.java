package com.example.zerocloud.packet;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.model.FileMeta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// A password entry as the local file uploaded to the "PP" space: <name>.pp in tempDir holding 4 x (8-byte LE length, UTF-8) for path (account), mime type (password), checksum (website), description -- what PwdSubClassActivity.readPwdFile reads.
public class MetadataFile {
	FileMeta meta;

	public MetadataFile(FileMeta meta) {
		this.meta = meta;
	}

	public String saveToFile() throws IOException {
		File dir = new File(UILApplication.tempDir);
		dir.mkdirs();
		File file = new File(dir, meta.getFileName() + ".pp");
		FileOutputStream out = new FileOutputStream(file);
		try {
			for (String s : new String[] { meta.getFilePath(), meta.getMimeType(), meta.getChecksum(), meta.getDescription() }) {
				byte[] b = (s == null ? "" : s).getBytes("UTF-8");
				out.write(ByteCodec.encodeLong(b.length));
				out.write(b);
			}
		} finally {
			out.close();
		}
		return file.getPath();
	}
}
