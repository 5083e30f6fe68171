/*
 * Holds one record's metadata and optional byte content as mutable fields, filled by one of three
 * constructors that each set a different subset of fields; any field a constructor does not set
 * keeps its Java default (0, null). Setters change single fields afterwards, and a second group of
 * chat-row accessors reads the same fields under other names, so one instance can be read either
 * as a file record or as a chat row.
 */
package com.example.zerocloud.filesystem;

import com.example.zerocloud.profile.MessageType;

import java.util.Date;

public class FileEntry
{
    
    private long fileId;
    
    private String name;
    
    private String path;
    
    private long size;
    
    private MessageType access;
    
    private Date modifiedTime;
    
    /**
     * Stored as the given array reference by both the constructors and setContent, so the caller
     * and this entry share the same bytes.
     */
    private byte[] content;
    
    private int status;
    
    /**
     * Set only by the fifteen-argument constructor; entries built any other way keep null here.
     */
    private byte[] encryptedKey;
    
    private int encryptionType;
    
    private long lastAccessTime;
    
    private long createTime;
    
    private long revision;
    
    /**
     * Set only by the first constructor, which also is the only one that sets childCount;
     * getLinkTargetName reads it back.
     */
    private String linkTarget;
    
    private int childCount;
    
    private int mode;
    
    /**
     * Set by the second and third constructors and by setFlags; the first constructor leaves it at
     * 0, and getDisplayTime returns this same value.
     */
    private int flags;
    
    /**
     * Every field keeps its default until a setter runs, and only some fields have setters, so
     * encryptedKey, name or path can never be given a value on an entry built here.
     */
    public FileEntry()
    {
    
    }
    
    /**
     * Creates an entry that carries a link target and a child count.
     */
    public FileEntry(String linkTarget, long fileId, String name,
                    String path, long size, MessageType access,
                    Date modifiedTime, byte[] content, int status, 
                    long revision, long lastTime, int childCount)
    {
        // This constructor leaves encryptedKey, encryptionType, createTime, mode and flags at
        // their defaults.
        this.linkTarget = linkTarget;
        this.revision = revision;
        this.fileId = fileId;
        this.name = name;
        this.path = path;
        this.size = size;
        this.access = access;
        this.modifiedTime = modifiedTime;
        this.content = content;
        this.status = status;
        // The parameter lastTime is what fills lastAccessTime here.
        this.lastAccessTime = lastTime;
        this.childCount = childCount;
    }
    
    /**
     * Leaves linkTarget, childCount, encryptedKey, encryptionType, createTime and mode at their
     * defaults.
     */
    public FileEntry(long fileId, String name, String path, long size, MessageType access,
                     Date modifiedTime, byte[] content, int status,
                     long revision, long lastAccessTime, int flags)
    {
        this.revision = revision;
        this.fileId = fileId;
        this.name = name;
        this.path = path;
        this.size = size;
        this.access = access;
        this.modifiedTime = modifiedTime;
        this.content = content;
        this.status = status;
        this.lastAccessTime = lastAccessTime;   
        this.flags = flags;
    }
    
    /**
     * Sets every field except linkTarget and childCount, which stay null and 0.
     */
    public FileEntry(long fileId, String name, String path, long size, MessageType access, Date modifiedTime,
                     byte[] content, int status, byte[] encryptedKeyArray, int encryptType, long createTime,
                     long revision, long lastAccessTime, int mode, int flags)
    {
        this.fileId = fileId;
        this.name = name;
        this.path = path;
        this.size = size;
        this.access = access;
        this.modifiedTime = modifiedTime;
        this.content = content;
        this.status = status;
        this.encryptedKey = encryptedKeyArray;
        this.encryptionType = encryptType;
        this.createTime = createTime;
        this.revision = revision;
        this.lastAccessTime = lastAccessTime;
        this.mode = mode;
        this.flags = flags;
    }
    
    public long getFileId()
    {
        return fileId;
    }
    
    public void setFileId(long fileId)
    {
        this.fileId = fileId;
    }
    
    public String getName()
    {
    	return name;
    }
    
    public String getPath()
    {
    	return path;
    }
    
    public long getSize()
    {
    	return size;
    }
    
    public void setSize(long size)
    {
    	this.size = size;
    }
    
    public MessageType getAccess()
    {
    	return access;
    }
    
    public void setAccess(MessageType access)
    {
    	this.access = access;
    }
    
    public Date getModifiedTime()
    {
    	return modifiedTime;
    }
    
    public void setModifiedTime(Date modifiedTime)
    {
    	this.modifiedTime = modifiedTime;
    }
    
    /**
     * Returns the stored array itself, so writes by the caller change this entry's content.
     */
    public byte[] getContent()
    {
    	return content;
    }
    
    public void setContent(byte[] content)
    {
    	this.content = content;
    }
    
    public int getStatus()
    {
        return status;
    }
    
    public void setStatus(int status)
    {
    	this.status = status;
    }
    
    public byte[] getEncryptedKey()
    {
        return encryptedKey;
    }
    
    public int getEncryptionType()
    {
        return encryptionType;
    }
    
    public long getCreateTime()
    {
        return createTime;
    }
    
    public long getLinkTarget()
    {
        return revision;
    }
    
    public void setRevision(long revision)
    {
        this.revision = revision;
    }
    
    public int getChildCount()
    {
        return childCount;
    }
    
    public int getMode()
    {
        return mode;
    }
    
    public long getRevision()
    {
        return lastAccessTime;
    }
    
    public void setLastAccessTime(long lastAccessTime)
    {
        this.lastAccessTime = lastAccessTime;
    }
    
    public int getFlags()
    {
        return flags;
    }
    
    public void setFlags(int flags)
    {
        this.flags = flags;
    }
    
    public String getLinkTargetName()
    {
        return linkTarget;
    }
    
    // Chat-row names for the same fields, by constructor position (ChatActivity.loadMessages)
    public String getUserName() { return name; }
    public String getGroupName() { return path; }
    public long getGroupId() { return size; }
    public MessageType getMessageType() { return access; }
    public Date getMessageTime() { return modifiedTime; }
    public byte[] getMessageData() { return content; }
    public int getMessageDataLen() { return status; }
    public long getMessageId() { return revision; }
    public long getMessageUserId() { return lastAccessTime; }
    public int getDisplayTime() { return flags; }
    /**
     * Returns encryptedKey, so this is null for entries built by the first two constructors or the
     * no-argument one.
     */
    public byte[] getGroupFileName() { return encryptedKey; }
    public int getGroupFileNameLen() { return encryptionType; }
    public long getGroupFileId() { return createTime; }
    public int getGroupFileHasDown() { return mode; }
}
