/*
 * Edits an existing group that arrives as a Directory in the intent extra "funcGroup": the user
 * can change its name and number ranges, or delete it. groupRanges is the group's own item list,
 * shown through a RangeAdapter and extended in place when a range is added. Each new range must
 * pass a containment check against the cached cloud ranges. OK validates the name and range count,
 * shows the loading dialog and queues an EditGroupTask with the folder id, the new name and the
 * ranges. Delete queues a DeleteGroupTask with only the folder id. Results come back through those
 * tasks and EditGroupHandler.
 */
package com.example.zerocloud.ui.func;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.Directory;
import com.example.zerocloud.cloud.model.Range;
import com.example.zerocloud.packet.LongStringListPacket;
import com.example.zerocloud.packet.LongValue;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.SettingActivity;
import com.example.zerocloud.util2.ToastUtil;

import java.util.List;

public class FuncEditGroupActivity extends BaseActivity implements View.OnClickListener {
	
	AccountManager account;
	
	// 通过Intent，在编辑群组的时候，从群组列表中将需要编辑的群组传递过来
	private Directory group;    // 编辑群组时对应的群组 
	
	// 界面元素
	private LinearLayout rootLayout;
	private Button backButton;
	private EditText nameEdit;
	private TextView okButton;
	private ListView listView;
	private RangeAdapter adapter;	
	private ImageView addButton;
	private TextView editButton;
	private EditText firstEdit;
	private EditText lastEdit;
	private Button deleteButton;	
	private TextView rangeHint;
	
	private List numberRanges;	// 云盘所有存在的号段的列表
	/**
	 * Points at group.getItems(), so an added range changes the passed group's list directly.
	 */
	private List groupRanges;	// 正在编辑的群组已添加的号段列表
	private boolean editing = false;
	/**
	 * True only between a successful containment search and the add that follows it.
	 */
	private boolean rangeValid = false;
	
	Handler handler = new EditGroupHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_func_editgroup);
		
		// 获取Intent里传递过来的群组
		group = (Directory) getIntent().getSerializableExtra("funcGroup");
		
		// 初始化
		initViews();		
	}

	private void initViews() {
		account = UILApplication.session;
		numberRanges = SettingActivity.getCachedContacts();	
		
		rootLayout = (LinearLayout) this.findViewById(R.id.activity_func_layout);
		rootLayout.setOnTouchListener(new EditGroupTouchListener(this));
		backButton = (Button) this.findViewById(R.id.function_back);
		nameEdit = (EditText) this.findViewById(R.id.func_editgroup_name);
		okButton = (TextView) this.findViewById(R.id.func_editgroup_ok);	
		listView = (ListView) this.findViewById(R.id.func_editgroup_listview);
		addButton = (ImageView) this.findViewById(R.id.func_editgroup_add);
		editButton = (TextView) this.findViewById(R.id.func_editgroup_edit);
		firstEdit = (EditText) this.findViewById(R.id.func_editgroup_first);
		lastEdit = (EditText) this.findViewById(R.id.func_editgroup_last);
		deleteButton = (Button) this.findViewById(R.id.func_editgroup_delete);
		rangeHint = (TextView) this.findViewById(R.id.func_creategroup_numlist);
		
		// If the group or its fields cannot be read, the exception is printed and the name and
		// ranges are not filled in.
		try {
			nameEdit.setText(group.getName());
			groupRanges = group.getItems();
			// The edit button is shown here only when the group already has ranges.
			if(groupRanges.size() != 0) {
				editButton.setVisibility(View.VISIBLE);
			}	
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
		
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		editButton.setOnClickListener(this);	
		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		adapter = new RangeAdapter(FuncEditGroupActivity.this, groupRanges);
		listView.setAdapter(adapter);
		
		// 如果能够获取到云盘有哪些号段，则显示给用户
		try {
			// Shows only the first cached range; an empty or unreadable cache throws, and the
			// exception is printed.
			rangeHint.setText("(可选号段为" + ((Range)SettingActivity.getCachedContacts().get(0)).getStart()
					+ "到" + ((Range)SettingActivity.getCachedContacts().get(0)).getEnd() + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.function_back:
			this.finish();
			break;
			
		case R.id.func_editgroup_ok:
			String name = nameEdit.getText().toString();
			// Checked after trimming, so a name of only spaces is rejected, while the untrimmed
			// text is sent.
			if("".equals(name.trim()) || name.trim() == null) {
				ToastUtil.show(getApplicationContext(), "请输入名称");
			} else if(groupRanges.size() == 0) {
				ToastUtil.show(getApplicationContext(), "请输入至少一个号段");
			} else {
				// The dialog is shown before the task is queued and is not dismissed in this
				// class.
				loadingDialog.setProgressText("正在修改...");
				loadingDialog.show();
				try {				
					// The folder id selects which group the server changes.
					modifyGroup(group.getFolderId(), name);				
				} catch (Exception e) {
					e.printStackTrace();
				}				  
			}
			break;
			
		case R.id.func_editgroup_edit:
			// Flips editing and the label together and passes the new state to the adapter.
			if(editing) {
				editing = false;
				editButton.setText("编辑");
				adapter.setAllChecked(editing);
			} else {
				editing = true;
				editButton.setText("取消");
				adapter.setAllChecked(editing);
			}
			break;
			
		case R.id.func_editgroup_add:
			String firString = firstEdit.getText().toString();
			String lasString = lastEdit.getText().toString();
			if("".equals(firString) || firString == null ||
					"".equals(lasString) || lasString == null) {
				ToastUtil.show(getApplicationContext(), "请输入正确的号段");
			} else {
				long firLong;
				long lasLong;
				try {
					firLong = Long.parseLong(firString);
					lasLong = Long.parseLong(lasString);
				} catch (NumberFormatException e) {
					ToastUtil.show(getApplicationContext(), "请输入正确的号段");
					break;
				}
				// Start must be strictly below end, so 500 to 500 is rejected on this screen.
				if(firLong >= lasLong) {
					ToastUtil.show(getApplicationContext(), "请输入正确的号段");
				} else {
					// The range must fit inside one cached range: with a cached range 1000 to
					// 1999, 1200 to 1300 passes and 1900 to 2100 fails.
					for(int i = 0; i < numberRanges.size(); i++) {
						Range range = (Range)numberRanges.get(i);
						if(firLong >= range.getStart() && lasLong <= range.getEnd()) {
							rangeValid = true;
							break;
						}
					}
					if(rangeValid) {
						Range groupRange = new Range(firLong, lasLong);
						groupRanges.add(groupRange);
						adapter.notifyDataSetChanged();
						firstEdit.setText("");
						lastEdit.setText("");
						// Reset so the next add starts its search from false.
						rangeValid = false;
						// After an add the list is non-empty, so the edit button is shown.
						if(!(groupRanges.size() == 0)) {
							editButton.setVisibility(View.VISIBLE);
						} else {
							editButton.setVisibility(View.INVISIBLE);
						}
					} else {
						ToastUtil.show(getApplicationContext(), "请输入正确的号段");
					}					
				}
			}
			break;
			
		case R.id.func_editgroup_delete:
			try {
				// Deletion is queued at once, with no confirmation step and no loading dialog.
				deleteGroup(group.getFolderId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
	}
	
	private void modifyGroup(long folderId, String newName) {
		// The packet carries the live groupRanges list together with the id and the new name.
		LongStringListPacket modifyGroup = new LongStringListPacket(folderId, newName, groupRanges);
		worker.enqueue(new EditGroupTask(this, modifyGroup));
	}
	
	private void deleteGroup(long folderId) {
		// The folder id is the only thing sent to delete the group.
		LongValue groupFolderId = new LongValue(folderId);
		worker.enqueue(new DeleteGroupTask(this, groupFolderId));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
