/*
 * Main-thread receiver for the results posted to the activity's uiHandler, dispatching on
 * msg.what. Many cases read state that a task or a confirm listener left in shared activity
 * fields, such as fileContent, pendingText, croppedBitmap and croppedBytes, or in the static
 * GroupSettingActivity.group, rather than in the message itself. Case -1 hands the ResultCode to
 * handleError, cases 1 and 12 close this activity and ChatActivity.instance, and the others update
 * views, the group object and the local group database.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.profile.FriendTag;
import com.example.zerocloud.profile.JoinPermission;
import com.example.zerocloud.profile.MemberRole;
import com.example.zerocloud.fragment.Fragment_group;
import com.example.zerocloud.util2.BitmapLoadTask;
import com.example.zerocloud.util2.BitmapUtil;

class GroupHandler extends Handler {
	GroupHandler(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg2) {
		switch (msg2.what) {
		case -1:
			ResultCode error = (ResultCode) msg2.obj;
			activity.handleError(error, activity);
			break;
		case 0:
			if (activity.fileContent != null) {
				// With no downloaded bytes the default drawable is shown and neither the file, the
				// bitmap nor the database is touched.
				if (activity.fileContent.content == null) {
					activity.groupAvatarView.setImageResource(R.drawable.deafultgroupimage);
				} else {
					// Each step has its own try, so a failed file save still lets the decode and
					// the database write run.
					try {
						activity.fileContent.saveToFile(activity.fileContent.content, 
								activity.picturePath);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					try {
						activity.bitmapCache = BitmapUtil.decodeBytes(activity.fileContent.content);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// If decoding threw, bitmapCache keeps its earlier value and that bitmap is
					// what gets shown.
					activity.groupAvatarView.setImageBitmap(activity.bitmapCache);
					// The stored time is chatInfo.syncTime, the same value case 14 compares the
					// stored avatar time against.
					try {
						// update the stored avatar if the group already has a record, otherwise insert one
						if(activity.groupDatabase.hasGroup(GroupSettingActivity.group.size))
							activity.groupDatabase.updateGroupHead(
									activity.fileContent.content,
									GroupSettingActivity.group.size,
									activity.chatInfo.syncTime.getTime());
						else
							activity.groupDatabase.insertGroupHead(
								activity.fileContent.content,
								GroupSettingActivity.group.size,
								activity.chatInfo.syncTime.getTime());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} 
			// Closed whether or not any content arrived, so the loading dialog also ends when
			// fileContent is null.
			activity.loadingDialog.dismiss();
			break;
		// Posted on failure by most tasks and by QuitGroupTask in both outcomes;
		// ChatActivity.instance and Fragment_group.instance are static and must already be set, or
		// these calls throw.
		case 1:
			activity.finish();
			ChatActivity.instance.finish();
			Fragment_group.instance.requestGroups();
			break;
		case 2:
			try {
				// Only the creator role sets isOwner and shows the transfer button; other roles
				// leave both as they were.
				if (activity.selfMember.getRole() == MemberRole.creator) {
					activity.isOwner = true;
					activity.transferButton.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// selfMember goes into shareBundle under groupMem even when the role check threw.
			activity.shareBundle.putSerializable("groupMem", activity.selfMember);
			activity.splitMembersByRole(GroupSettingActivity.members);
			activity.loadingDialog.dismiss();
			break;
		// Posted by LoadHistoryTask on success; the group's time row is then updated or inserted
		// with oldestDate, the field that task's loadHistory call was given.
		case 3:
			activity.loadMessagesBefore(Long.MAX_VALUE);
			try {
				if(activity.groupDatabase.hasGroup(GroupSettingActivity.group.size)){
					activity.groupDatabase.updateGroupTime(
							GroupSettingActivity.group.size, 
							activity.oldestDate.getTime(), 0);
				}else{
					activity.groupDatabase.insertGroupTime(
						GroupSettingActivity.group.size, 
						activity.oldestDate.getTime(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			String notice = (String) msg2.obj;
			if (notice == null || "".equals(notice)) {
				activity.noticeView.setText("");
			} else {
				activity.noticeView.setText(notice);
			}
			break;
		// Cases 5, 6 and 8 show pendingText, not anything in the message, so a confirm listener
		// must have set it before the save began; 6 and 8 also copy it into the static group.
		case 5:
			activity.noticeView.setText(activity.pendingText);
			break;
		case 6:
			activity.contentView.setText(activity.pendingText);
			GroupSettingActivity.group.setPath(activity.pendingText);
			break;
		case 7:
			// UpdateAvatarTask sends the JoinPermission it set as obj, and it becomes the group's
			// location.
			GroupSettingActivity.group.setLocation((JoinPermission) msg2.obj);
			break;
		case 8:
			activity.nameView.setText(activity.pendingText);
			GroupSettingActivity.group.setName(activity.pendingText);
			break;
		// SetLevelTask sends the ResultCode in obj and the type ordinal in arg1.
		case 9:
			ResultCode result = (ResultCode) msg2.obj;
			// On failure the label is redrawn from the unchanged typeIndex and the error goes to
			// handleError.
			if (result != ResultCode.SUCCESS) {
				activity.typeView.setText(
						activity.relationTypes[activity.typeIndex]);
				activity.handleError(result, activity);
			} else {
				// arg1 must be a valid index into relationTypes, e.g. a level of 2 becomes
				// typeIndex 2, shows relationTypes[2] and sets FriendTag.fromOrdinal(2).
				activity.typeIndex = msg2.arg1;
				activity.typeView.setText(
						activity.relationTypes[activity.typeIndex]);
				GroupSettingActivity.group.setCategory(FriendTag.fromOrdinal(msg2.arg1));
			}
			break;
		case 10:
			// Posted by UploadAvatarTask on success; the avatar time saved is the current clock,
			// not syncTime, and the bitmap goes into BitmapLoadTask's shared cache under
			// group.size before Fragment_group is told its data changed.
			activity.loadingDialog.dismiss();
			activity.groupAvatarView.setImageBitmap(activity.croppedBitmap);
	        try {
	        	if(activity.groupDatabase.hasGroup(GroupSettingActivity.group.size))
	        		activity.groupDatabase.updateGroupHead(
	        				activity.croppedBytes, 
							GroupSettingActivity.group.size, System.currentTimeMillis());
	        	else
					activity.groupDatabase.insertGroupHead(
						activity.croppedBytes, 
						GroupSettingActivity.group.size, System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
	        BitmapLoadTask.bitmapCache.put(GroupSettingActivity.group.size, activity.croppedBitmap);
	        Fragment_group.instance.notifyDataChanged();
			break;
		case 12:
			// Posted by FetchInfoTask after exitGroup succeeds; unlike case 1 the group is removed
			// from the list directly instead of groups being requested again.
			activity.finish();
			ChatActivity.instance.finish();
			Fragment_group.instance.removeGroup(GroupSettingActivity.group);
			break;
		case 14:
			// If getGroupHead throws, imageCache keeps whatever it held before, and that decides
			// the branch below.
			try {
				activity.imageCache = activity.groupDatabase.getGroupHead(
						GroupSettingActivity.group.size);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// reload the avatar when nothing is cached or the cached copy is older than the last sync
			if (activity.imageCache == null) {
				activity.refreshMembersAsync();
			} else {
				// The comparison is strict, e.g. a stored time of 1000 against a syncTime of 2000
				// calls refreshMembersAsync, while 2000 against 2000 shows the cached bitmap.
				if (activity.groupDatabase.getGroupHeadTime() < activity.chatInfo.syncTime.getTime()) {
					activity.refreshMembersAsync();
				} else {
					activity.groupAvatarView.setImageBitmap(activity.imageCache.getBitmap());
				}
			}
			activity.loadingDialog.dismiss();
			break;
		case 15:
			// The static group is replaced before bindGroupInfo runs, so the screen is bound from
			// the fetched item.
			GroupSettingActivity.group = (ExtendedFileItem) msg2.obj;
			activity.bindGroupInfo();
			break;
		default:
			break;
		}
	}
	
	private final GroupSettingActivity activity;
}
