package com.example.zerocloud.cloud.model;

import java.io.Serializable;

/**
 * Adds no members; it is FileMeta under another type name.
 */
public class FileMetaRecord extends FileMeta implements Serializable {
}
