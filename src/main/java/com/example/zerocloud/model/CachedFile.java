package com.example.zerocloud.model;

/**
 * The FileRecord of a locally cached download, under the name the file list adapter reads it by.
 */
public class CachedFile extends FileRecord {
}
