/*
 * Lets the user name a new group and build its list of number ranges, then queues a request to
 * create it. Each range typed into the two fields is parsed and checked against the cloud's cached
 * ranges. It is then appended to groupRanges, the list the RangeAdapter displays, so calling
 * notifyDataSetChanged refreshes the view. OK checks the name and that at least one range exists,
 * shows the loading dialog and queues a CreateGroupTask built from the name and that list. What
 * happens afterwards is left to the task and CreateGroupHandler.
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
import com.example.zerocloud.cloud.model.Range;
import com.example.zerocloud.packet.EntryList;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.SettingActivity;
import com.example.zerocloud.util2.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FuncCreateGroupActivity extends BaseActivity implements View.OnClickListener {
	
	AccountManager account;
	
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
	private TextView rangeHint;	
	/**
	 * Read once in initViews; a candidate range is accepted only if it fits wholly inside one of
	 * these entries.
	 */
	private List numberRanges;	// 云盘所有存在的号段的列表
	/**
	 * The adapter is given this list, so ranges added here appear once the adapter is notified.
	 */
	private List groupRanges;	// 正在创建的群组已添加的号段列表
	private boolean editing = false;
	/**
	 * Set true only during the add handler's search and reset after a successful add, so it is
	 * false between clicks.
	 */
	private boolean rangeValid = false;
	
	Handler handler = new CreateGroupHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_func_creategroup);
		
		// 初始化
		initViews();		
	}
	
	private void initViews() {
		account = UILApplication.session;
		numberRanges = SettingActivity.getCachedContacts();	
		groupRanges = new ArrayList();
		
		rootLayout = (LinearLayout) this.findViewById(R.id.activity_func_layout);
		rootLayout.setOnTouchListener(new CreateGroupTouchListener(this));
		backButton = (Button) this.findViewById(R.id.function_back);
		nameEdit = (EditText) this.findViewById(R.id.func_creategroup_name);
		okButton = (TextView) this.findViewById(R.id.func_creategroup_ok);	
		listView = (ListView) this.findViewById(R.id.func_creategroup_listview);
		addButton = (ImageView) this.findViewById(R.id.func_creategroup_add);
		editButton = (TextView) this.findViewById(R.id.func_creategroup_edit);
		firstEdit = (EditText) this.findViewById(R.id.func_creategroup_first);
		lastEdit = (EditText) this.findViewById(R.id.func_creategroup_last);
		rangeHint = (TextView) this.findViewById(R.id.func_creategroup_numlist);
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		editButton.setOnClickListener(this);	
		addButton.setOnClickListener(this);
		adapter = new RangeAdapter(FuncCreateGroupActivity.this, groupRanges);
		listView.setAdapter(adapter);
		
		// 如果能够获取到云盘有哪些号段，则显示给用户
		try {
			// Only the first cached range is shown. If the cache is empty or cannot be read, the
			// call throws, the exception is printed and the hint keeps its layout text.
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
			finish();
			break;
			
		case R.id.func_creategroup_ok:
			String name = nameEdit.getText().toString();
			// The name is checked after trimming, so a name of only spaces is rejected, but the
			// untrimmed text is what gets sent.
			if("".equals(name.trim()) || name.trim() == null) {
				ToastUtil.show(getApplicationContext(), "请输入名称");
			} else if(groupRanges.size() == 0) {
				ToastUtil.show(getApplicationContext(), "请输入至少一个号段");
			} else {
				// The dialog is shown before the task is queued; nothing in this class dismisses
				// it.
				loadingDialog.setProgressText("正在创建...");
				loadingDialog.show();
				try {				
					createGroup(name);				
				} catch (Exception e) {
					e.printStackTrace();
				}				  
			}
			break;
			
		case R.id.func_creategroup_edit:
			// Flips editing and the label together, then passes the new state to the adapter; the
			// label names the action the next tap will take.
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
			
		case R.id.func_creategroup_add:
			String firString = firstEdit.getText().toString();
			String lasString = lastEdit.getText().toString();
			if("".equals(firString) || firString == null ||
					"".equals(lasString) || lasString == null) {
				ToastUtil.show(getApplicationContext(), "请输入正确的号段");
			} else {
				// Long.parseLong throws NumberFormatException on text that is not a whole number
				// or does not fit in a long; it is reported as an incorrect range.
				long firLong;
				long lasLong;
				try {
					firLong = Long.parseLong(firString);
					lasLong = Long.parseLong(lasString);
				} catch (NumberFormatException e) {
					ToastUtil.show(getApplicationContext(), "请输入正确的号段");
					break;
				}
				// Equal bounds pass this check, so a one-number range such as 500 to 500 is
				// accepted.
				if(firLong > lasLong) {
					ToastUtil.show(getApplicationContext(), "请输入正确的号段");
				} else {
					// Ranges are not combined: with a cached range 1000 to 1999, the input 1200 to
					// 1300 passes, but 1900 to 2100 fails even if another cached range starts at
					// 2000.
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
						// The edit button appears once the list holds at least one range.
						if(editButton.getVisibility() == View.INVISIBLE) {
							editButton.setVisibility(View.VISIBLE);
						}
					} else {
						ToastUtil.show(getApplicationContext(), "请输入正确的号段");
					}					
				}
			}
			break;

		default:
			break;
		}
	}
	
	private void createGroup(String name) {
		// The request carries the live groupRanges list together with the typed name.
		EntryList groupList = new EntryList(name, groupRanges);
		worker.enqueue(new CreateGroupTask(this, groupList));
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
