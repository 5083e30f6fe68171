/*
 * Keeps a chat and cloud client's local SQLite data: user and group key material, per-group times,
 * unread counts and head images, user head images, direct and group messages, group files and
 * net-file records. Most data methods wrap their work in openDatabase and closeDatabase, which
 * share a reference count, so one writable connection stays open while any call is in progress and
 * closes when the last one finishes. onCreate builds every table, and onUpgrade rebuilds GPnetFile
 * with its path column. Head-image reads also leave the last bytes and timestamp in fields that
 * getUserHeadTime and getGroupHeadTime return.
 */
package com.example.zerocloud.media;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.chat.MessageBean;
import com.example.zerocloud.crypto.AesCipher;
import com.example.zerocloud.core.model.BaseRecord;
import com.example.zerocloud.cloud.model.FileDetail;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.cloud.model.UploadChunk;
import com.example.zerocloud.model.FileEntry;
import com.example.zerocloud.ui.TaskQueueThread;
import com.example.zerocloud.util2.FormatUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lets callers reach the same helper through getInstance or through the application-wide reference
 * that insertGroupMessage uses; the public constructors still allow separate instances, each with
 * its own open count.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static DatabaseHelper instance;
	/**
	 * Shared connection handed out by openDatabase; it is only guaranteed open while openCount is
	 * above zero.
	 */
	SQLiteDatabase database;
	int spare = 0;
	/**
	 * Number of openDatabase calls not yet matched by closeDatabase. It is read and written only
	 * inside the synchronized open and close methods.
	 */
	int openCount = 0;
	/**
	 * Created and started only in onCreate, so it stays null when the database file already
	 * existed when the helper was first opened.
	 */
	TaskQueueThread worker;
	/**
	 * Scratch buffer for head-image reads. Each row read overwrites it, so after a lookup it holds
	 * the blob of the last matching row.
	 */
	private byte[] headImageBytes;
	/**
	 * Timestamp of the last GPuserHead row read by getUserHead or getUserHeadByAccount; 0 until
	 * one of them finds a row.
	 */
	private long userHeadTime;
	/**
	 * Timestamp of the last GPgroup row read by getGroupHead; 0 until a row is found.
	 */
	private long groupHeadTime;

	/**
	 * Only meaningful right after a user head lookup, because the next lookup on any thread
	 * replaces the value.
	 */
	public long getUserHeadTime() {
		return userHeadTime;
	}

	/**
	 * Only meaningful right after getGroupHead, for the same reason.
	 */
	public long getGroupHeadTime() {
		return groupHeadTime;
	}

	/**
	 * Fixed file name and schema version 1. Raising the version makes SQLiteOpenHelper call
	 * onUpgrade the next time the database is opened.
	 */
	public DatabaseHelper(Context context) {
		this(context, "yinsi.db", null, 1);
	}

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);
	}

	/**
	 * SQLiteOpenHelper calls this once, the first time the database file is created. It runs
	 * before onUpgrade would ever apply, so the tables it creates are the current schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// The worker thread is started here, as a side effect of creating the database file.
		worker = new TaskQueueThread();
		if (!worker.isRunning())
			worker.start();
		// Every statement uses CREATE TABLE IF NOT EXISTS, so this order has no dependencies and a
		// rerun on an existing file leaves tables and rows untouched.
		createUserTable(db);
		createMessageTable(db);
		createGroupFileTable(db);
		createGroupTable( db);
        createUserHeadTable(db);
		createGroupKeyTable(db);
        createGroupMessageTable(db);
        createNetFileTable(db);
	}

	/**
	 * SQLiteOpenHelper only calls this when the stored version is lower than the requested one, so
	 * the guard below always passes in that path.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion < newVersion){
			// Renames first so the old rows survive while a fresh GPnetFile is created under the
			// original name.
			String sql = "alter table GPnetFile rename to GPnetFileTemp";
			db.execSQL(sql);
			createNetFileTable(db);
			// select * plus one literal must fill all four new columns. This means the old table
			// must have exactly the three columns before GPnetFilePath, and the copied rows get an
			// empty path.
			sql = "insert into GPnetFile select *,'' from GPnetFileTemp";
			db.execSQL(sql);
			sql = "drop table GPnetFileTemp";
			db.execSQL(sql);
			Log.w("db", "升级完成");
		}
	}

	/**
	 * userId is INTEGER PRIMARY KEY, which makes it the rowid, so there is at most one row per
	 * user. A second insert for the same id fails, and SQLiteDatabase.insert reports that as -1
	 * instead of throwing. The key columns are declared INTEGER, but SQLite keeps the byte arrays
	 * stored in them as blobs.
	 */
	private void createUserTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS [GPuser] (" + 
		        "[userId] INTEGER  NULL PRIMARY KEY," + 
		        "[userEmail] TEXT   NULL," + 
		        "[userPrivateKeyLen] INTEGER   NULL," + 
		        "[userPrivateKey] INTEGER   NULL," + 
		        "[userPublicKey] INTEGER   NULL," + 
		        "[userPublicKeyLen] INTEGER  NULL" + 
		");";
		
		db.execSQL(sql);
		System.out.println("db用户表ok");
	}

	/**
	 * One row per groupId holds the group's two latest times, its unread count and its head image.
	 * Every writer for those fields has to choose between insert and update, because a second
	 * insert for the same group fails.
	 */
	private void createGroupTable(SQLiteDatabase db) {// 创建个人与群关系表
		String sql = "CREATE TABLE IF NOT EXISTS  [GPgroup] (" + 
		        "[groupId] INTEGER  NULL PRIMARY KEY," + 
		        "[latestTime] INTEGER  NULL," + 
		        "[groupMsglatestTime] INTEGER  NULL," + 
		        "[groupUnreadMsgCount] INTEGER  NULL," + 
		        "[groupHeadImage] BLOB  NULL," + 
		        "[groupHeadImageTime] INTEGER  NULL" + 
		");";
		
		db.execSQL(sql);
		System.out.println("db群信息表ok");
	}
	

	/**
	 * userId is not unique here, so each insertUserHead adds a row. Readers keep the last row the
	 * cursor returns, and updateUserHead rewrites all rows for the user.
	 */
	private void createUserHeadTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS  [GPuserHead] (" + 
		        "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," + 
		        "[userId] INTEGER  NULL ," + 
		        "[userEmail] TEXT  NULL ," + 
		        "[gpUserTime] INTEGER  NULL," + 
		        "[gpUserHead] BLOB  NULL," + 
		        "[gpUserHeadTimeBig] INTEGER  NULL," + 
		        "[gpUserHeadBig] BLOB  NULL," + 
		        "[gpUserHeadTimeMid] INTEGER  NULL," + 
		        "[gpUserHeadMid] BLOB  NULL," + 
		        "[gpUserHeadTimeSmall] INTEGER  NULL," + 
		        "[gpUserHeadSmall] BLOB  NULL" + 
		");";
		
		db.execSQL(sql);
		System.out.println("db成员表ok");
	}

	/**
	 * Rows get an autoincrement id. messageId is an ordinary column, so delete and mark operations
	 * keyed on it affect every row that shares a messageId.
	 */
	private void createMessageTable(SQLiteDatabase db) {// 创建消息表
        String sql = 
                "CREATE TABLE IF NOT EXISTS  [GPmessage] (" + 
                    "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," + 
                    "[userId] INTEGER  NULL," + 
                    "[userName] BLOB  NULL," + 
                    "[messageTitle] BLOB  NULL," + 
                    "[groupId] INTEGER  NULL," + 
                    "[groupName] BLOB  NULL," + 
                    "[messageType] INTEGER   NULL," + 
                    "[messageTime] INTEGER  NULL," + 
                    "[messageId] INTEGER   NULL," + 
                    "[messageUserId] INTEGER   NULL," + 
                    "[messageNeedDeal] INTEGER  NULL," + 
                    "[messageDataLen] INTEGER  NULL," + 
                    "[messageData] BLOB  NULL" + 
                ");";
		
		db.execSQL(sql);
		System.out.println("db消息表ok");
	}

	/**
	 * Rows are located by groupFileId, together with userId and groupId in some operations.
	 * groupFileName holds the encrypted name bytes written by insertGroupFile.
	 */
	private void createGroupFileTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS  [GPgroupFile] (" + 
                "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," + 
                "[userId] INTEGER  NULL," + 
                "[groupId] INTEGER  NULL," + 
                "[groupFileId] INTEGER  NULL," + 
                "[groupFileHasDown] INTEGER  NULL," + 
                "[groupFileUploaderId] INTEGER  NULL," + 
                "[groupFileCreateTime] INTEGER   NULL," + 
                "[groupFileNameLen] INTEGER  NULL," + 
                "[groupFileName] BLOB  NULL," + 
                "[groupFileContentLen] INTEGER  NULL," + 
                "[groupFileContent] BLOB  NULL" + 
            ");";
		
		db.execSQL(sql);
		System.out.println("db文件表ok");
	}
	/**
	 * GPnetFileId is the primary key, so one file id can have only one row, whichever user or
	 * group inserted it first.
	 */
	private void createNetFileTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS  [GPnetFile] (" + 
                "[GPnetFileId] INTEGER  NULL PRIMARY KEY," + 
                "[userId] INTEGER  NULL," + 
                "[groupId] INTEGER  NULL," + 
                "[GPnetFilePath] TEXT  NULL" + 
            ");";
		db.execSQL(sql);
		System.out.println("db网络文件表ok");
	}

	/**
	 * Nothing in the schema makes (groupId, userId) unique. Callers rely on hasGroupKey to choose
	 * between insertGroupKey and updateGroupKey.
	 */
	private void createGroupKeyTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS  [GPusreGroupKey] (" + 
            "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," + 
            "[userId] INTEGER  NULL," + 
            "[groupId] INTEGER  NULL," + 
            "[groupPublicKey] BLOB  NULL," + 
            "[groupPublicKeyLen] INTEGER  NULL," + 
            "[groupPrivateKeyLen] INTEGER  NULL," + 
            "[groupPrivateKey] BLOB  NULL" + 
        ");";
		db.execSQL(sql);
		System.out.println("ok");
	}

	/**
	 * id is INTEGER PRIMARY KEY without AUTOINCREMENT and insertGroupMessage never sets it, so
	 * SQLite assigns the next rowid.
	 */
	private void createGroupMessageTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS  [GPgroupMessage] (" + 
            "[id] INTEGER NOT NULL PRIMARY KEY," + 
            "[userId] INTEGER  NULL," + 
            "[userName] BLOB  NULL," + 
            "[groupId] INTEGER  NULL," + 
            "[groupName] INTEGER  NULL," + 
            "[messageId] INTEGER   NULL," + 
            "[messageType] INTEGER   NULL," + 
            "[messageTime] INTEGER  NULL," + 
            "[messageUserId] INTEGER  NULL," + 
            "[messageDisplayTime] INTEGER  NULL," + 
            "[groupFileId] INTEGER  NULL," + 
            "[groupFileName] INTEGER  NULL," + 
            "[groupFileNameLen] INTEGER  NULL," + 
            "[groupFileHasDown] INTEGER   NULL," + 
            "[messageDataLen] INTEGER  NULL," + 
            "[messageData] BLOB  NULL" + 
        ");";
		
		db.execSQL(sql);
		System.out.println("db群消息表ok");
	}
	/**
	 * Returns the blob from the last matching row, or null when the user has no row or no stored
	 * key. Errors are printed and rethrown after the finally block has released the cursor and the
	 * open count.
	 */
	public byte[] getUserPublicKey(long userId) {
		SQLiteDatabase db = openDatabase(); 
		Cursor cursor = null; 
		byte[] publicKey = null; 
		try { 
		  cursor = db.rawQuery("select userPublicKey from GPuser where userId=" + userId, null); 
		  int userKeyIndex = cursor.getColumnIndex("userPublicKey"); 
		  while (cursor.moveToNext()) {
		      publicKey = cursor.getBlob(userKeyIndex); 
		  } 
		}catch(Exception e) { 
		    e.printStackTrace();
		    throw e; 
		}finally { 
		  cursor.close(); 
		  closeDatabase();
		} 
		return publicKey; 
	}

	/**
	 * Only updates, so nothing is written when the user has no GPuser row yet. Putting userId into
	 * the values just writes back the value the row already has.
	 */
	public void updateUserPublicKey(long userId, byte[] data, int len) {
		SQLiteDatabase db = openDatabase(); 
		ContentValues values = new ContentValues(); 
		values.put("userId", userId); 
		values.put("userPublicKey", data); 
		values.put("userPublicKeyLen", len); 
		db.update("GPuser", values, "userId=" + userId, null); 
		closeDatabase();
	}

	/**
	 * Writes the same columns with the same condition as updateUserPublicKey, so it also leaves a
	 * missing user unwritten.
	 */
	public void replaceUserPublicKey(long userId, byte[] data, int len) {
		SQLiteDatabase db = openDatabase();
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("userPublicKey", data);
		values.put("userPublicKeyLen", len);
		db.update("GPuser", values, "userId=" + userId, null);
		closeDatabase();
	}
	/**
	 * Pairs the stored key with its stored length. The result is null when there is no row or the
	 * key column is null, and a null length reads back as 0 through getInt.
	 */
	public ByteChunk getUserPrivateKey(long userId) {
        SQLiteDatabase db = openDatabase(); 
        ByteChunk chunk = null;
        Cursor cursor = null; 
        try {
          cursor = db.rawQuery("select * from GPuser where userId=" + userId, null); 
          int userKeyIndex = cursor.getColumnIndex("userPrivateKey"); 
          int userKeyLenIndex = cursor.getColumnIndex("userPrivateKeyLen"); 
          while (cursor.moveToNext()) { 
              byte[] key = cursor.getBlob(userKeyIndex); 
              int keyLen = cursor.getInt(userKeyLenIndex); 
              if (key != null) { 
                  chunk = new ByteChunk(key, keyLen); 
              } 
          }
        }catch (Exception e) { 
          e.printStackTrace(); 
          throw e; 
        }finally { 
          cursor.close(); 
          closeDatabase(); 
        }
        return chunk; 
	}
    /**
     * The third argument is stored as the key length. If the user already has a GPuser row, the
     * primary key makes the insert fail and insert returns -1.
     */
    public void insertUserPrivateKey(long userId, byte[] data, int key) {
        SQLiteDatabase db = openDatabase(); 
        ContentValues values = new ContentValues(); 
        values.put("userId", userId); 
        values.put("userPrivateKey", data); 
        values.put("userPrivateKeyLen", key); 
        db.insert("GPuser", null, values); 
        closeDatabase(); 
    }

    /**
     * Returns the number of rows changed, which is 0 when the user has no row. That lets a caller
     * fall back to insertUserPrivateKey.
     */
    public int updateUserPrivateKey(long userId, byte[] data, int key) {
        SQLiteDatabase db = openDatabase();
        int n = 0;
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("userPrivateKey", data);
        values.put("userPrivateKeyLen", key);
        n = db.update("GPuser", values, "userId=" + userId, null);
        closeDatabase();
        return n;
    }
    
	/**
	 * Maps the four key columns onto UploadChunk fields: data holds the public key, index its
	 * length, hash the private key and size its length. insertGroupKey and updateGroupKey use the
	 * same mapping. If duplicate rows exist, the last one read wins; with no row the result is
	 * null.
	 */
	public synchronized UploadChunk getGroupKey(long groupId, long userId) {
        SQLiteDatabase db = openDatabase();
        UploadChunk dataItem = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    "select * from GPusreGroupKey where groupId=" + groupId + " and userId = " + userId, null);
            int pub = cursor.getColumnIndex("groupPublicKey");
            int pubLen = cursor.getColumnIndex("groupPublicKeyLen");
            int pri = cursor.getColumnIndex("groupPrivateKey");
            int priLen = cursor.getColumnIndex("groupPrivateKeyLen");

            while (cursor.moveToNext()) {
                dataItem = new UploadChunk();
                dataItem.data = cursor.getBlob(pub);
                dataItem.index = cursor.getInt(pubLen);
                dataItem.hash = cursor.getBlob(pri);
                dataItem.size = cursor.getInt(priLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            cursor.close();
            closeDatabase();
        }

        return dataItem;
    }

    /**
     * Adds a row even when one already exists for the pair, because the table has no unique
     * constraint on groupId and userId.
     */
    public void insertGroupKey(long groupId, long userId, UploadChunk dataItem) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        values.put("userId", userId);
        values.put("groupPrivateKey", dataItem.hash);
        values.put("groupPublicKey", dataItem.data);
        values.put("groupPublicKeyLen", dataItem.index);
        values.put("groupPrivateKeyLen", dataItem.size);
        db.insert("GPusreGroupKey", null, values);
        closeDatabase();
    }

    /**
     * Rewrites every row for the pair with the same field-to-column mapping that getGroupKey reads
     * back.
     */
    public void updateGroupKey(long groupId, long userId, UploadChunk dataItem) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        values.put("userId", userId);
        values.put("groupPrivateKey", dataItem.hash);
        values.put("groupPublicKey", dataItem.data);
        values.put("groupPublicKeyLen", dataItem.index);
        values.put("groupPrivateKeyLen", dataItem.size);
        db.update("GPusreGroupKey", values, "groupId=" + groupId + " and userId=" + userId, null);
        closeDatabase();
    }

    /**
     * True when at least one GPuser row has this id. Callers use it to choose between the insert
     * and update methods for that table.
     */
    public boolean hasUser(long userId) {
        SQLiteDatabase db = openDatabase();
        boolean has = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select userId from GPuser where userId = " + userId, null);
            while (cursor.moveToNext()) {
                has = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            cursor.close();
            closeDatabase();
        }
        return has;
    }

    /**
     * True when at least one GPuserHead row exists, which is how a caller decides between
     * insertUserHead and updateUserHead.
     */
    public boolean hasUserHead(long userId) {
        SQLiteDatabase db = openDatabase();
        boolean has = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from GPuserHead where userId = " + userId, null);
            while (cursor.moveToNext()) {
                has = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            cursor.close();
            closeDatabase();
        }
        return has;
    }

    /**
     * Called by setGroupUnreadCount while that method still holds its own open. Its open and close
     * move the count up by one and back, so the shared connection stays open.
     */
    public boolean hasGroup(long groupId) {
        SQLiteDatabase db = openDatabase();
        boolean has = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select groupId from GPgroup where groupId = " + groupId, null);
            while (cursor.moveToNext()) {
                has = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            cursor.close();
            closeDatabase();
        }
        return has;
    }

    /**
     * Guards insertGroupKey, since the table would otherwise accept a second row for the same
     * group and user.
     */
    public boolean hasGroupKey(long groupId, long userId) {
        SQLiteDatabase db = openDatabase();
        boolean has = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from GPusreGroupKey where groupId = " + groupId + " and userId = " + userId,
                    null);
            while (cursor.moveToNext()) {
                has = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            cursor.close();
            closeDatabase();
        }
        return has;
    }

    /**
     * A flag of 0 writes latestTime; any other value writes groupMsglatestTime. For example, flag
     * 1 with time 500 inserts a row whose groupMsglatestTime is 500 and whose latestTime is null.
     * The insert returns -1 when the group row already exists.
     */
    public void insertGroupTime(long groupId, long time, int flag) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        if (flag == 0) {
            values.put("latestTime", time);
        } else {
            values.put("groupMsglatestTime", time);
        }
        db.insert("GPgroup", null, values);
        closeDatabase();
    }

    /**
     * Uses the same flag rule as insertGroupTime, but only changes an existing group row.
     */
    public void updateGroupTime(long groupId, long time, int flag) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        if (flag == 0)
            values.put("latestTime", time);
        else
            values.put("groupMsglatestTime", time);
        db.update("GPgroup", values, "groupId=" + groupId, null);
        closeDatabase();
    }

    /**
     * Callers pass (fileId, ownerId, hasDown); the row is found by groupFileId = ownerId and its
     * groupId is left as it is.
     */
    public void updateGroupFileDown(long userId, long groupId, int hasDown) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("groupFileId", groupId);
        values.put("groupFileHasDown", hasDown);
        db.update("GPgroupFile", values, "groupFileId=" + groupId, null);
        closeDatabase();
    }

    /**
     * Mirrors updateGroupFileDown on GPgroupMessage, so a file's download state in the message
     * list follows the same id.
     */
    public void updateGroupMessageDown(long userId, long groupId, int hasDown) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("groupFileId", groupId);
        values.put("groupFileHasDown", hasDown);
        db.update("GPgroupMessage", values, "groupFileId=" + groupId, null);
        closeDatabase();
    }
	
    /**
     * The md5 argument is stored as GPnetFilePath. Because GPnetFileId is the primary key,
     * inserting an id that already exists returns -1 even for another user.
     */
    public void insertNetFile(long userId, long groupId, long fileId, String md5) {
        SQLiteDatabase db = openDatabase(); 
        ContentValues values = new ContentValues(); 
        values.put("userId", userId); 
        values.put("groupId", groupId); 
        values.put("GPnetFileId", fileId); 
        values.put("GPnetFilePath", md5); 
        db.insert("GPnetFile", null, values); 
        closeDatabase(); 
    }

    /**
     * Matches on both user and file id, so another user's row for the same file id is left in
     * place.
     */
    public void deleteNetFile(long userId, long fileId) {
        SQLiteDatabase db = openDatabase(); 
        db.delete("GPnetFile", "userId = " + userId+" and GPnetFileId = " + fileId, null);
        closeDatabase(); 
    }

    /**
     * Removes the user's rows for that file id from every group.
     */
    public void deleteGroupFile(long userId, long fileId) {
        SQLiteDatabase db = openDatabase(); 
        db.delete("GPgroupFile", "userId = " + userId+" and groupFileId = " + fileId, null);
        closeDatabase(); 
    }
	/**
	 * Each FileEntry carries the file id in its size field and the stored path string in its name
	 * field. The list is empty when nothing matches, and its elements are FileEntry objects.
	 */
	public List getNetFiles(long userId, long groupId) {
        SQLiteDatabase db = openDatabase(); 
        List list = new ArrayList();
        Cursor cursor = null; 
        try { 
          cursor = db.rawQuery("select * from GPnetFile where groupId=" + groupId+" and userId = " + userId, null); 
          int userKeyIndex = cursor.getColumnIndex("GPnetFileId"); 
          int userNameIndex = cursor.getColumnIndex("GPnetFilePath"); 
          while (cursor.moveToNext()) {
              FileEntry entry = new FileEntry();
              entry.setSize(cursor.getLong(userKeyIndex));
              entry.setName(cursor.getString(userNameIndex));
              list.add(entry);
          }
        }catch (Exception e) { 
          e.printStackTrace(); 
          throw e; 
        }finally { 
          cursor.close(); 
          closeDatabase(); 
        }
        return list;
    }
	/**
	 * A null or empty email leaves the stored email unchanged; the update then only writes back
	 * userId.
	 */
	public void updateUserEmail(long userId, String userEmail) {
		SQLiteDatabase db = openDatabase(); 
		ContentValues values = new ContentValues(); 
		values.put("userId", userId); 
		if (userEmail != null && !"".equals(userEmail)) 
			values.put("userEmail", userEmail); 
		db.update("GPuser", values, "userId=" + userId, null);
		closeDatabase();
	}

	/**
	 * Creates the user's row even without an email, which then stays null. The insert returns -1
	 * if the row already exists.
	 */
	public void insertUserEmail(long userId, String userEmail) {
        SQLiteDatabase db = openDatabase(); 
        ContentValues values = new ContentValues(); 
        values.put("userId", userId); 
        if (userEmail != null && !"".equals(userEmail)) 
            values.put("userEmail", userEmail); 
        db.insert("GPuser", null, values); 
        closeDatabase(); 
    }

	/**
	 * Replaces the image and time on every GPuserHead row for the user, and writes nothing if
	 * there is none.
	 */
	public void updateUserHead(long userId, byte[] userHead, long userTime) {
        SQLiteDatabase db = openDatabase(); 
        ContentValues values = new ContentValues(); 
        values.put("userId", userId); 
        values.put("gpUserTime", userTime); 
        values.put("gpUserHead", userHead); 
        db.update("GPuserHead", values, "userId=" + userId, null); 
        closeDatabase(); 
    }

	/**
	 * Always adds a new row, so callers check hasUserHead first to keep one row per user.
	 */
	public void insertUserHead(long userId, String email, byte[] userHead, long userTime) {
        SQLiteDatabase db = openDatabase(); 
        ContentValues values = new ContentValues(); 
        values.put("userId", userId); 
        values.put("userEmail", email); 
        values.put("gpUserTime", userTime); 
        values.put("gpUserHead", userHead); 
        db.insert("GPuserHead", null, values); 
        closeDatabase(); 
    }

	/**
	 * The name is encoded as UTF-8 and passed through cipher.encryptStream before storage; the
	 * content bytes are stored as given. nameLen is stored exactly as the caller passes it. UTF-8
	 * is required on every Java platform, so the catch branch, which would leave groupFileName
	 * unset, is not expected to run.
	 */
	public void insertGroupFile(AesCipher cipher, long userId, long groupId, long fileId, long uploaderId, long created, String name, int nameLen, long fileLen, byte[] fileContent, int hasDown){
        SQLiteDatabase db = openDatabase(); 
        ContentValues values = new ContentValues(); 
        values.put("userId", userId); 
        values.put("groupId", groupId); 
        values.put("groupFileId", fileId); 
        values.put("groupFileUploaderId", uploaderId); 
        values.put("groupFileCreateTime", created); 
        try {
             values.put("groupFileName", cipher.encryptStream(name.getBytes("UTF-8"))); 
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        values.put("groupFileNameLen", nameLen); 
        values.put("groupFileContentLen", fileLen); 
        values.put("groupFileContent", fileContent);
        values.put("groupFileHasDown", hasDown);
        db.insert("GPgroupFile", null, values); 
        closeDatabase(); 
	}
	

    /**
     * Static, so it goes through the helper held by UILApplication rather than an instance. The
     * message type is stored by enum ordinal, so reordering that enum changes how existing rows
     * read back. The time is stored in epoch milliseconds.
     */
    public static boolean insertGroupMessage(MessageBean bean) {
        SQLiteDatabase db = UILApplication.databaseHelper.openDatabase();
        ContentValues values = new ContentValues();
        values.put("userId", bean.getUserId()); 
        values.put("userName", bean.getUserName()); 
        values.put("groupId", bean.getGroupId());
        values.put("groupName", bean.getGroupName()); 
        values.put("messageType", bean.getMessageType().ordinal()); 
        values.put("messageTime", bean.getMessageTime().getTime()); 
        values.put("messageId", bean.getMessageId()); 
        values.put("messageUserId", bean.getMessageUserId()); 
        values.put("groupFileId", bean.getGroupFileId()); 
        values.put("groupFileName", bean.getGroupFileName()); 
        values.put("groupFileNameLen", bean.getGroupFileNameLen());
        values.put("messageDataLen", bean.getMessageDataLen()); 
        values.put("messageData", bean.getMessageData()); 
        values.put("messageDisplayTime", bean.getMessageDisplayTime());
        try {
            // SQLiteDatabase.insert reports constraint failures by returning -1 rather than
            // throwing, so true here means no exception was raised. The finally block releases the
            // open count on both paths.
            db.insert("GPgroupMessage", null, values);
        } catch (Exception e) {
            return false;
        } finally {
            UILApplication.databaseHelper.closeDatabase();
        }
        return true;
    }

    /**
     * Same mapping as insertGroupMessage, plus messageTitle and without the group-file and
     * display-time columns. False is returned only when insert throws.
     */
    public boolean insertMessage(MessageBean bean) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("messageTitle", bean.getMessageTitle()); 
        values.put("userId", bean.getUserId()); 
        values.put("userName", bean.getUserName()); 
        values.put("groupId", bean.getGroupId());
        values.put("groupName", bean.getGroupName()); 
        values.put("messageType", bean.getMessageType().ordinal()); 
        values.put("messageTime", bean.getMessageTime().getTime()); 
        values.put("messageId", bean.getMessageId()); 
        values.put("messageUserId", bean.getMessageUserId()); 
        values.put("messageDataLen", bean.getMessageDataLen()); 
        values.put("messageData", bean.getMessageData()); 
        try {
            db.insert("GPmessage", null, values);
        } catch (Exception e) {
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }
	
	   /**
	    * Removes every GPmessage row with that messageId.
	    */
	   public void deleteMessage(BaseRecord bean) {
	        SQLiteDatabase db = openDatabase(); 
	        db.delete("GPmessage", "messageId = " + bean.getMessageId(), null);
	        closeDatabase(); 
	    }

    /**
     * Each list element is cast to ShareLink, and its ownerId is matched against groupFileId
     * within this user and group. An empty list updates nothing, and any other element type throws
     * ClassCastException before later elements are reached.
     */
    public void resetGroupFileDown(long userId, long groupId, List list) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("groupFileHasDown", 0);
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            ShareLink bean = (ShareLink)iterator.next();
            db.update("GPgroupFile", values, "userId=" + userId+" and groupId="+groupId + " and groupFileId = "+bean.ownerId, null);
            
        }
        closeDatabase();
    }

    /**
     * Clears the whole stored message history of one group for one user.
     */
    public void deleteGroupMessages(long userId, long groupId) {
        SQLiteDatabase db = openDatabase();
        db.delete("GPgroupMessage", "userId = " + userId+" and groupId = "+groupId, null);
        closeDatabase();
    }

	/**
	 * Sets messageNeedDeal to 1 on every GPmessage row with that messageId; rewriting messageId
	 * leaves it unchanged.
	 */
	public void markMessageNeedDeal(BaseRecord bean) {
        SQLiteDatabase db = openDatabase(); 
        ContentValues values = new ContentValues(); 
        values.put("messageId", bean.getMessageId()); 
        values.put("messageNeedDeal", 1); 
        db.update("GPmessage", values, "messageId=" + bean.getMessageId(), null); 
        closeDatabase(); 
	}

	/**
	 * Only touches an existing group row; the unread count and latest times in that row are kept.
	 */
	public void updateGroupHead(byte[] groupHead, long groupId, long groupTime) {
		SQLiteDatabase db = openDatabase();
		ContentValues values = new ContentValues();
		values.put("groupId", groupId);
		values.put("groupHeadImage", groupHead);
		values.put("groupHeadImageTime", groupTime);
		db.update("GPgroup", values, "groupId=" + groupId, null);
		closeDatabase();
	}

	/**
	 * Fails with -1 when the group row already exists, for example after setGroupUnreadCount
	 * created it, so callers check hasGroup first.
	 */
	public void insertGroupHead(byte[] groupHead, long groupId, long groupTime) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        values.put("groupHeadImage", groupHead);
        values.put("groupHeadImageTime", groupTime);
        db.insert("GPgroup", null, values);
        closeDatabase();
    }

	/**
	 * Returns a Thumbnail built from the last matching row, or null when the user has no row. The
	 * bitmap is null when no blob was stored or decodeByteArray cannot decode it. As a side
	 * effect, headImageBytes and userHeadTime keep the values from that row.
	 */
	public Thumbnail getUserHead(long userId) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = db.rawQuery("select * from GPuserHead where userId = "
				+ userId, null);
		int userKeyIndex = cursor.getColumnIndex("gpUserHead");
		int userTimeIndex = cursor.getColumnIndex("gpUserTime");
		Bitmap bitmap = null;
		Thumbnail bean = null;
		while (cursor.moveToNext()) {
			userHeadTime = cursor.getLong(userTimeIndex);
			headImageBytes = cursor.getBlob(userKeyIndex);
			if (headImageBytes != null) {
				bitmap = BitmapFactory.decodeByteArray(headImageBytes, 0,
						headImageBytes.length);
			}
			bean = new Thumbnail(userId, bitmap, userHeadTime);
		}
		cursor.close();
		closeDatabase();
		return bean;
	}

	/**
	 * The id is narrowed to int before it goes into the query, so only ids within int range look
	 * up their own row. For example, 2147483648 is searched as -2147483648. The returned Thumbnail
	 * still carries the full long id.
	 */
	public Thumbnail getGroupHead(long groupId) {
		SQLiteDatabase db = openDatabase();
		int getGroupId = new Long(groupId).intValue();
		Cursor cursor;
		try {
			cursor = db.rawQuery("select * from GPgroup where groupId = "
					+ getGroupId, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		int groupKeyIndex = cursor.getColumnIndex("groupHeadImage");
		int groupTimeIndex = cursor.getColumnIndex("groupHeadImageTime");
		Bitmap bitmap = null;
		Thumbnail bean = null;
		while (cursor.moveToNext()) {
			headImageBytes = cursor.getBlob(groupKeyIndex);
			groupHeadTime = cursor.getLong(groupTimeIndex);
			if (headImageBytes != null) {
				bitmap = BitmapFactory.decodeByteArray(headImageBytes, 0,
						headImageBytes.length);
			}
			bean = new Thumbnail(groupId, bitmap, groupHeadTime);
		}
		cursor.close();
		closeDatabase();
		return bean;
	}
	
	/**
	 * An all-digit account is parsed as a numeric userId; any other text is matched against
	 * userEmail through a bound argument. A digit string too long for a long throws
	 * NumberFormatException, which is printed and rethrown. The result is the last decoded bitmap,
	 * or null, and userHeadTime is updated along the way.
	 */
	@SuppressLint("UseValueOf")
    public Bitmap getUserHeadByAccount(String userAccount) {
        SQLiteDatabase db = openDatabase();
        Bitmap bitmap = null;
        try {
            Cursor cursor;
            if (FormatUtils.isDigits(userAccount))
                cursor = db.rawQuery("select * from GPuserHead where userId = " + new Long(userAccount).longValue(),
                        null);
            else
                cursor = db.rawQuery("select * from GPuserHead where userEmail = ?",
                        new String[] { String.valueOf(userAccount) });
            int userKeyIndex = cursor.getColumnIndex("gpUserHead");
            int userTimeIndex = cursor.getColumnIndex("gpUserTime");
            while (cursor.moveToNext()) {
                headImageBytes = cursor.getBlob(userKeyIndex);
                userHeadTime = cursor.getLong(userTimeIndex);
                if (headImageBytes != null)
                    bitmap = BitmapFactory.decodeByteArray(headImageBytes, 0,
                            headImageBytes.length);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            closeDatabase();
        }
        return bitmap;
    }
	   /**
	    * Only the call that raises the count from 0 to 1 asks SQLiteOpenHelper for a connection;
	    * nested or concurrent callers get the same one. Each call must be matched by exactly one
	    * closeDatabase.
	    */
	   public synchronized SQLiteDatabase openDatabase() { 
	        openCount++; 
	        if (openCount == 1) { 
	        	database = getWritableDatabase();
	        } 
	        return database;
	    }

	    /**
	     * Closes the connection only when the last holder releases it. An extra close makes the
	     * count negative, so the next open would no longer reach 1 and would not reopen the
	     * connection.
	     */
	    public synchronized SQLiteDatabase closeDatabase() { 
	        openCount--; 
	        if (openCount == 0) { 
	            database.close();
	        } 
	        return database;
	    }

	/**
	 * Adds nothing beyond the default SQLiteOpenHelper behaviour.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * Synchronized so concurrent first calls create only one helper. The context is used only on
	 * the call that creates it.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null)
			instance = new DatabaseHelper(context);
		return instance;
	}

    /**
     * Updates or inserts the group row depending on hasGroup. Trace: this open raises the count
     * 0→1, hasGroup goes 1→2→1, and the final close brings it to 0, so the connection closes only
     * at the end. Errors are printed and not rethrown.
     */
    public void setGroupUnreadCount(long groupId, int count) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        values.put("groupUnreadMsgCount", count);
        try {
            if (hasGroup(groupId))
                db.update("GPgroup", values, "groupId = " + groupId, null);
            else
                db.insert("GPgroup", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
    }

    /**
     * Uses the FileDetail getSize value as the messageId key and getFileType as the new
     * messageDisplayTime for every matching group message.
     */
    public void updateGroupMessageTime(FileDetail dataItem) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("messageId", dataItem.getSize());
        values.put("messageDisplayTime", dataItem.getFileType());
        db.update("GPgroupMessage", values, "messageId=" + dataItem.getSize(), null);
        closeDatabase();
    }

    /**
     * Returns 0 when the group has no row or the count column is null, since getInt reads null as
     * 0.
     */
    public synchronized int getGroupUnreadCount(long groupId) {
        SQLiteDatabase db = openDatabase();
        int count = 0;
        Cursor cursor = db.rawQuery("select * from GPgroup where groupId = " + groupId, null);
        int unreadIndex = cursor.getColumnIndex("groupUnreadMsgCount");
        while (cursor.moveToNext()) {
            count = cursor.getInt(unreadIndex);
        }
        cursor.close();
        closeDatabase();
        return count;
    }

    /** Names the message dispatcher uses for getGroupUnreadCount, setGroupUnreadCount and deleteGroupFile. */
    public int getUnreadCount(long groupId) {
        return getGroupUnreadCount(groupId);
    }

    /**
     * Creates the group row when missing, through setGroupUnreadCount.
     */
    public void setUnreadCount(long groupId, int count) {
        setGroupUnreadCount(groupId, count);
    }

    /**
     * Removes the user's rows for the file from every group, as deleteGroupFile does.
     */
    public void deleteFile(long userId, long fileId) {
        deleteGroupFile(userId, fileId);
    }

}
