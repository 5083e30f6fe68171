/*
 * Lets the user pick local documents from a DocumentScanner and send them into the current chat.
 * The list uses UploadAdapter, row taps go to GroupUploadDocumentItemListener, and the select-all
 * label toggles checkAll and uncheckAll. Upload maps the checked File objects to path strings and
 * hands them to ChatActivity.instance.addFileMessages before finishing. With no checked files it
 * shows a toast and stays open.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.UploadAdapter;
import com.example.zerocloud.model.DocumentScanner;
import com.example.zerocloud.model.FileProvider;
import com.example.zerocloud.util2.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class GroupUploadDocumentActivity extends BaseActivity implements OnClickListener{

	/** 按钮 返回 */
	private Button                   backButton;
	
	/** 按钮 上传 */
	private Button                   uploadButton;
	
	private ListView                 listView;
	private TextView                 titleText;
	private TextView                 selectAllText;
	
	List                             fileList;           //待传输文件
	
	boolean                          allSelected = false;//全选标记	
	public ArrayList                 selectedPaths;       //选中文件
	/**
	 * Declared as FileProvider, so the concrete scanner is chosen only in loadFiles.
	 */
	FileProvider                     fileScanner = null;
	UploadAdapter                    fileAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupuplist);
		initViews();
	}
	
	public void initViews(){
		listView = (ListView) this.findViewById(R.id.listview);
		backButton = (Button) this.findViewById(R.id.image_View);
		titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText("选择文档");
		selectAllText = (TextView) this.findViewById(R.id.groupuplist_ckAll);
		selectAllText.setOnClickListener(this);
		uploadButton = (Button) this.findViewById(R.id.bt_uploading);
		backButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		// If scanning throws, the error is only logged and fileAdapter stays null. The buttons
		// bound above would then fail when tapped.
		try {
			loadFiles();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadFiles() {
		fileScanner = new DocumentScanner(this);
		fileList = fileScanner.listFiles();
		listView.setOnItemClickListener(new GroupUploadDocumentItemListener(this));
		fileAdapter = new UploadAdapter(this, fileList);
		listView.setAdapter(fileAdapter);
	}
	
	@Override
	public void onClick(View v) {
	switch(v.getId()) {
	//点击图片-返回 关闭当前Activity
	case R.id.image_View:
		finish();
		break;
	case R.id.bt_uploading: //上传
		// A fresh path list is built on every press, so only files checked now are sent.
		List tmpList = fileAdapter.getSelectedFiles();
		selectedPaths = new ArrayList();
		for(int i = 0; i < tmpList.size(); i++) {
			selectedPaths.add(((File)tmpList.get(i)).getPath());
		}
		if (selectedPaths.size() == 0) {// 如果无文件，不能上传
			ToastUtil.show(this, "请先选择文件！");
		}
		else {
			ToastUtil.show(this, "开始上传");
			// The paths go straight to the live ChatActivity.instance, which must exist at this
			// point.
			ChatActivity.instance.addFileMessages(selectedPaths);
			finish();
		}
		break;
	case R.id.groupuplist_ckAll:
		// The label flips to name the opposite action, and allSelected remembers which action
		// comes next.
		if(!allSelected) {
			selectAllText.setText("全不选");
			allSelected = true;
			fileAdapter.checkAll();
		}
		else {
			selectAllText.setText("全选");
			allSelected = false;
			fileAdapter.uncheckAll();
		}
	default:
		break;
		}
	}

}
