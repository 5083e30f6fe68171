/*
 * Lets the user choose local images, grouped by key, for sending to a group. When external storage
 * is mounted, onCreate starts an ImageScanTask on a new thread with the listed MIME types. Results
 * come back through mHandler, and buildAlbums turns the grouped paths into Attribute entries for
 * the grid. Any result from a launched child activity closes this screen.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.GroupGridAdapter;
import com.example.zerocloud.model.Attribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 发送图片
@SuppressLint("ResourceAsColor")
public class GroupUploadImageActivity extends BaseActivity implements OnClickListener{
	
	
	/** 选择图片 按钮 返回 */
	private Button             	   backButton;
	
	/** 选择图片 Item 列表以及图片资源 */
	
	GridView 				   imageGrid;
	GroupGridAdapter             albumAdapter;
	
	// 显示图片相关信息
	HashMap albumMap;
	/**
	 * Holds the Attribute entries that buildAlbums derives from albumMap.
	 */
	List                         albums;
	// 扩展图片格式可以在这里添加
	private String[]             imageMimeTypes = {"image/bmp", "image/gif", "image/jpeg","image/png"};

	// 当子线程加载图片专辑归类完成后，通过handler 进行反馈
	@SuppressLint("HandlerLeak")
	Handler mHandler = new ImageGroupHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupimageup);
		initViews();
		try {
			scanImages(imageMimeTypes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initViews(){
		backButton = (Button) this.findViewById(R.id.back);
		albums = new ArrayList();
		albumMap = new HashMap();
		imageGrid = (GridView) this.findViewById(R.id.gridview);
		backButton.setOnClickListener(this);
	}
	
	// 扫描本地图片文件
	private void scanImages(String[] mimeTypes){
		
		// When storage is not mounted, no scan starts and the grid stays empty.
		if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)){ 
			
			new Thread (new ImageScanTask(this, mimeTypes)).start();
			
		}
	}	
	
	/**
	 * Maps each key to an Attribute with the key as its value, the list size as its count and the
	 * first list element as its name. For example, key "k" with ["/a.png", "/b.png"] gives value
	 * "k", count 2, name "/a.png". An empty map returns null rather than an empty list. Each list
	 * must hold at least one element, or get(0) throws.
	 */
	List buildAlbums(HashMap objMap){
		
		List objDatas = null;
		if(objMap.size()==0){
			return objDatas;
		}
		
		objDatas = new ArrayList();	
		
		Iterator itea = objMap.entrySet().iterator();
		
		// Entries come out in HashMap order, which is unspecified, so the album order can differ
		// between runs.
		while(itea.hasNext()){
			
			Map.Entry entry = (Map.Entry) itea.next();
			
			Attribute attr = new Attribute();
			String key = (String) entry.getKey();
			List item = (List) entry.getValue();
			
			attr.setValue(key);
			attr.setCount(item.size());
			attr.setName((String)item.get(0));
			objDatas.add(attr);
		}
		
		return objDatas;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screen finishes whatever the request or result code was.
		finish();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	
}
