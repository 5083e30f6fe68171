/*
 * List adapter for group notification messages, one row per BaseRecord in the supplied list.
 * getView reuses rows through a GroupMessageHolder kept in the view's tag. It then casts each
 * record to the concrete class for its message type and fills the name, time, reason and avatar
 * views. Avatars come from UILApplication.contactCache, keyed by the record's timestamp, and fall
 * back to the sysgroup drawable. System info rows use the sysmessage drawable instead.
 */
package com.example.zerocloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.model.BaseRecord;
import com.example.zerocloud.core.model.DigestRecord;
import com.example.zerocloud.core.model.MiscRecordA;
import com.example.zerocloud.core.model.MiscRecordF;
import com.example.zerocloud.core.model.MiscRecordG;
import com.example.zerocloud.core.model.MiscRecordI;
import com.example.zerocloud.core.model.NamedEntry;
import com.example.zerocloud.core.model.PacketRecord;
import com.example.zerocloud.core.model.PriorityRecord;
import com.example.zerocloud.core.model.SizedPayload;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.view.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class GroupMessageAdapter extends BaseAdapter {
	List messages;
	Context context;
	private boolean multiSelect = false;
	private boolean showAvatar = true;
	int selectedIndex = -1;

	public GroupMessageAdapter(Context paramContext,
			List paramList) {
		this.context = paramContext;
		this.messages = paramList;
	}

	public int getCount() {
		// A null list gives zero rows.
		return this.messages != null ? this.messages.size() : 0;
	}

	public Object getItem(int paramInt) {
		return this.messages.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * Both overrides defer to BaseAdapter, which reports one view type. Every row therefore shares
	 * the single groupmessage_item layout, and any recycled view fits any message.
	 */
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	public int getItemViewType(int i) {
		return super.getItemViewType(i);
	}

	public View getView(final int position, View contentView,ViewGroup parent) {
		BaseRecord baseRecord = (BaseRecord) this.messages.get(position);
		GroupMessageHolder localUserFeedbackItemHolder;
		// Inflation and the findViewById lookups happen only for new rows; recycled rows take
		// their holder from the tag.
		if (contentView == null) {
			localUserFeedbackItemHolder = new GroupMessageHolder(this);
			contentView = View.inflate(context, R.layout.groupmessage_item,
					null);
			localUserFeedbackItemHolder.itemLayout = ((LinearLayout) contentView
					.findViewById(R.id.message_item_layout));
			localUserFeedbackItemHolder.stateIcon = ((ImageView) contentView
					.findViewById(R.id.message_item_state));
			localUserFeedbackItemHolder.nameText = ((TextView) contentView
					.findViewById(R.id.message_item_name));
			localUserFeedbackItemHolder.timeText = ((TextView) contentView
					.findViewById(R.id.message_item_time));
			localUserFeedbackItemHolder.headView = ((CircleImageView) contentView
					.findViewById(R.id.message_item_head));
			localUserFeedbackItemHolder.reasonText = ((TextView) contentView
					.findViewById(R.id.message_item_reason));
			localUserFeedbackItemHolder.deleteButton = ((Button) contentView
					.findViewById(R.id.message_item_delete));
			contentView.setTag(localUserFeedbackItemHolder);
		} else {
			localUserFeedbackItemHolder = (GroupMessageHolder) contentView.getTag();
		}

		// Level 1 hides the state icon and any other level shows it. Both branches set it, so a
		// recycled row does not keep the previous row's icon state.
		if (baseRecord.getLevel() == 1) {
			localUserFeedbackItemHolder.stateIcon.setVisibility(View.GONE);
		} else {
			localUserFeedbackItemHolder.stateIcon.setVisibility(View.VISIBLE);
		}

		// Each case casts to the record class that pairs with its type. A record whose class does
		// not match throws ClassCastException.
		switch(baseRecord.getMessageType()){
		case IntoGroupApply: 
			PriorityRecord intoGroupApply= (PriorityRecord) baseRecord;
			localUserFeedbackItemHolder.nameText.setText("入群申请");
			localUserFeedbackItemHolder.timeText.setText(DateFormatter2.formatMinute(intoGroupApply.getCreated())); 
			localUserFeedbackItemHolder.reasonText.setText(intoGroupApply.getTitle()+"申请加入群"+intoGroupApply.getLabel()+"("+intoGroupApply.getOffset()+")");
			// A cache miss must set the fallback drawable explicitly, because a recycled head view
			// may still hold another row's bitmap.
			Bitmap headBitmap=(Bitmap) UILApplication.contactCache.get(intoGroupApply.getTimestamp());
			if(headBitmap!=null){
				localUserFeedbackItemHolder.headView.setImageBitmap(headBitmap);
			}else{
				localUserFeedbackItemHolder.headView.setImageResource(R.drawable.sysgroup);
			}
			break;	
		case IntoGroupPass: 
			DigestRecord intoGroupPass= (DigestRecord) baseRecord;
			localUserFeedbackItemHolder.nameText.setText("入群申请通过");
			localUserFeedbackItemHolder.timeText.setText(DateFormatter2.formatMinute(intoGroupPass.getCreated())); 
			localUserFeedbackItemHolder.reasonText.setText(intoGroupPass.getLabel()+" 申请通过");
			localUserFeedbackItemHolder.headView.setImageResource(R.drawable.sysgroup);
			break;
		case IntoGroupRefused: 
			MiscRecordF intoGroupRefused= (MiscRecordF) baseRecord;
			localUserFeedbackItemHolder.nameText.setText("入群申请拒绝");
			localUserFeedbackItemHolder.timeText.setText(DateFormatter2.formatMinute(intoGroupRefused.getCreated())); 
			localUserFeedbackItemHolder.reasonText.setText(intoGroupRefused.getLabel()+" 申请被拒绝");
			localUserFeedbackItemHolder.headView.setImageResource(R.drawable.sysgroup); 
			break;
		case GroupUpLoadFile: 
			PacketRecord groupUploadFile= (PacketRecord) baseRecord;
			// headBitmap, data and fileName were declared in earlier cases. A switch shares one
			// scope, so later cases reassign them rather than declaring them again.
			headBitmap=(Bitmap) UILApplication.contactCache.get(groupUploadFile.getTimestamp());
			if(headBitmap!=null){
				localUserFeedbackItemHolder.headView.setImageBitmap(headBitmap);
			}else{
				localUserFeedbackItemHolder.headView.setImageResource(R.drawable.sysgroup);
			}
			localUserFeedbackItemHolder.nameText.setText(groupUploadFile.getLabel()+"  "+"新文件上传");
			// Upload rows leave the time field empty and append the formatted creation time to the
			// file name in the reason line.
			localUserFeedbackItemHolder.timeText.setText("");
			// The uploaded file's name arrives as UTF-8 bytes in the header.
			byte[] data=groupUploadFile.getHeader();
			String fileName=null;
			try {
				// Every Java platform must support UTF-8, so the catch is not expected to run. If
				// it did, the reason view would keep its recycled text.
				fileName=new String(data,"utf-8");
				String dateTime=DateFormatter2.formatMinute(groupUploadFile.getCreated());
				localUserFeedbackItemHolder.reasonText.setText(fileName+"  "+dateTime);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
			break;
		case GroupFileDelete: 
			SizedPayload groupFileDelete= (SizedPayload) baseRecord;
			headBitmap=(Bitmap) UILApplication.contactCache.get(groupFileDelete.getTimestamp());
			if(headBitmap!=null){
				localUserFeedbackItemHolder.headView.setImageBitmap(headBitmap);
			}else{
				localUserFeedbackItemHolder.headView.setImageResource(R.drawable.sysgroup);
			}
			localUserFeedbackItemHolder.nameText.setText(groupFileDelete.getLabel());
			localUserFeedbackItemHolder.timeText.setText(DateFormatter2.formatMinute(groupFileDelete.getCreated())); 
			 
			// For deletions the name bytes come from the payload rather than the header.
			data=groupFileDelete.getPayload();
			fileName=null;
			try {
				fileName=new String(data,"utf-8");
				localUserFeedbackItemHolder.reasonText.setText(fileName+"  "+"文件被删除");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case SystemInfo: 
			// System info rows skip the cache and always use the sysmessage drawable. The reason
			// shows the name with the count in parentheses: name "Team" and count 5 give
			// "Team(5)".
			NamedEntry systemInfo= (NamedEntry) baseRecord;
			localUserFeedbackItemHolder.headView.setImageResource(R.drawable.sysmessage);
			localUserFeedbackItemHolder.nameText.setText(systemInfo.getDescription()); 
			localUserFeedbackItemHolder.timeText.setText(DateFormatter2.formatMinute(systemInfo.getCreated())); 
			localUserFeedbackItemHolder.reasonText.setText(systemInfo.getName()+"("+systemInfo.getCount()+")"); 
			break; 
		case GroupDissolved:
			// Dissolution rows also look up the avatar by timestamp, with the same sysgroup
			// fallback.
			MiscRecordA groupDissolved= (MiscRecordA) baseRecord;
			localUserFeedbackItemHolder.nameText.setText("群被解散");
			localUserFeedbackItemHolder.timeText.setText(DateFormatter2.formatMinute(groupDissolved.getCreated())); 
			localUserFeedbackItemHolder.reasonText.setText(groupDissolved.getLabel()+"被解散");
			headBitmap=(Bitmap) UILApplication.contactCache.get(groupDissolved.getTimestamp());
			if(headBitmap!=null){
				localUserFeedbackItemHolder.headView.setImageBitmap(headBitmap);
			}else{
				localUserFeedbackItemHolder.headView.setImageResource(R.drawable.sysgroup);
			}
			break;
		case UserReleaseGroup:
			// Eviction and exit rows always use the stock group icon. Their reason joins the
			// title, a fixed phrase and the label.
			MiscRecordI userReleaseGroup= (MiscRecordI) baseRecord;
			localUserFeedbackItemHolder.nameText.setText("用户被逐出群");
			localUserFeedbackItemHolder.timeText.setText(DateFormatter2.formatMinute(userReleaseGroup.getCreated())); 
			localUserFeedbackItemHolder.reasonText.setText(userReleaseGroup.getTitle()+" 被逐出群 "+userReleaseGroup.getLabel());
			localUserFeedbackItemHolder.headView.setImageResource(R.drawable.sysgroup);
			break; 
		case UserExitGroup:
			MiscRecordG userExitGroup= (MiscRecordG) baseRecord;
			localUserFeedbackItemHolder.nameText.setText("用户退出群");
			localUserFeedbackItemHolder.timeText.setText(DateFormatter2.formatMinute(userExitGroup.getCreated())); 
			localUserFeedbackItemHolder.reasonText.setText(userExitGroup.getTitle()+" 退出群 "+userExitGroup.getLabel());
			localUserFeedbackItemHolder.headView.setImageResource(R.drawable.sysgroup);
			break; 
		// Message types not listed get only the state icon set above; the name, time, reason and
		// avatar views are left as they are.
		default:
			break;
		}
		 
		return contentView;
	}
	 
}
