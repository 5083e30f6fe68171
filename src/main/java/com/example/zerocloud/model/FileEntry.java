package com.example.zerocloud.model;

/**
 * The FileRecord kept in Fragment_list.cachedFiles (size = cloud file id or length, name = local
 * path); a CachedFile, so every reader of that list can cast it.
 */
public class FileEntry extends CachedFile {
}
