/*
 * Callback through which FileStrip passes on the File behind a tapped bar.
 */
package com.example.zerocloud.util2;

import java.io.File;

public interface FileClickListener {
	
	public void onFileClick(File file);
}
