/*
 * Shows the image paths passed in the "data" extra as a grid of Toggle items, all starting
 * unchecked. Back, select-all, item clicks and send are each handled by a separate listener class
 * bound to this activity. currPathText and selectedImages are public static, so those classes
 * reach them through the class itself.
 */
package com.example.zerocloud.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.ImageGridAdapter;
import com.example.zerocloud.model.Toggle;

import java.util.ArrayList;
import java.util.List;

public class GroupUploadImageShow extends BaseActivity {
	
	private GridView          imageGrid;
	
	ImageGridAdapter imageAdapter;
	
	private List       imagePaths;
	
	private Button  backButton;
	private Button       uploadButton;
	
	/**
	 * Its starting page index is 0, and visibleCount is set in initViews.
	 */
	private boolean                   loaded = false;
	private int                    pageIndex = 0;
	private int               visibleCount = 0;
	
	//显示上传图片的全名
	public static TextView           currPathText;
	// 选中的图片
	public static ArrayList selectedImages;
	List                             imageItems;
	TextView                         moreText;
	boolean                     allSelected = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupimageshow);
		initViews();
	}
	
	private void initViews() {
		// The launching intent must carry this string list. Without it, imagePaths is null and
		// size() throws below.
		imagePaths = getIntent().getStringArrayListExtra("data");
		imageItems = new ArrayList();
		for(int i = 0; i < imagePaths.size(); i++) {
			Toggle eachItem = new Toggle((String)imagePaths.get(i), false);
			imageItems.add(eachItem);
		}
		currPathText = (TextView)findViewById(R.id.currPath);
		moreText = (TextView)findViewById(R.id.show_image_ckmore);
		//显示照片的界面
		imageGrid = (GridView) this.findViewById(R.id.child_grid);
		backButton = (Button) this.findViewById(R.id.image_View);
		imageAdapter = new ImageGridAdapter(this, imageItems);
		imageGrid.setAdapter(imageAdapter);
		// Caps the first batch at 15. For example, 40 images give 15, while 9 give 9.
		if(imageItems.size() > 15)
			visibleCount = 15;
		else
			visibleCount = imageItems.size();
		uploadButton = (Button)findViewById(R.id.bt_uploading);
		backButton.setOnClickListener(new ImageShowBackListener(this));
		moreText.setOnClickListener(new SelectAllListener(this));
		imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
		
		uploadButton.setOnClickListener(new ImageSendListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
