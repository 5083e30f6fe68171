package com.example.zerocloud.model;

import java.util.List;

/**
 * A source of local files (java.io.File) for the upload lists.
 */
public interface FileProvider {

	List listFiles();
}
