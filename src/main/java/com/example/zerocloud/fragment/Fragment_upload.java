/*
 * Lets the user pick local files and hand them to the transfer screen as upload tasks. Files come
 * from image folders found through MediaStore, from a document scanner and two download DAOs, from
 * per-account download folders, and from raw folders on mounted storage. One ListView is shared by
 * every source: each show or load method swaps in a new UploadAdapter and new click listeners, so
 * uploadAdapter always belongs to the visible list and uploadSelectedFiles reads the selection
 * from it. askMode, read from preferences, picks how the target server is chosen: 1 asks through
 * ChoiceServerActivity, 2 uses stored entries, and any other value probes servers through
 * uploadHandler. onCreateView must inflate rootView before onActivityCreated runs initState,
 * because initState looks up every view from rootView.
 */
package com.example.zerocloud.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.GroupGridAdapter;
import com.example.zerocloud.adapter.UploadAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.FileEntry;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.model.Attribute;
import com.example.zerocloud.model.DocumentScanner;
import com.example.zerocloud.model.DownloadDao;
import com.example.zerocloud.model.DownloadTask;
import com.example.zerocloud.model.PersonDownloadDao;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.ChoicePathActivity;
import com.example.zerocloud.ui.ChoiceServerActivity;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util2.FileStrip;
import com.example.zerocloud.util2.ServerProbe;
import com.example.zerocloud.util2.StoragePaths;
import com.example.zerocloud.util2.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("ResourceAsColor")
public class Fragment_upload extends BaseFragment implements View.OnClickListener {
	/**
	 * Data for the document, music and video tabs; onClick maps fl2, fl3 and fl4 to
	 * showDocumentList, showDownloadList and showPersonList, which fill these lists.
	 */
	List documentItems;
	List downloadItems;
	List personItems;
	
	/**
	 * Backs both download-folder listings; showPersonDownFiles and showGroupDownFiles clear and
	 * refill it, so only one of them is shown at a time.
	 */
	List fileList;
	File currentDir;
	/**
	 * Per-account folders built in initState as appDataDirAlt/<account id>/personDown and
	 * .../groupDown.
	 */
	File personDownDir;
	File groupDownDir;
	DownloadDao downloadDao = null;
	PersonDownloadDao personDownloadDao = null;
	DocumentScanner documentScanner = null;
	private View rootView;
	private LinearLayout pictureTab;
	private LinearLayout documentTab;
	private LinearLayout musicTab;
	private LinearLayout videoTab;
	private LinearLayout allTab;
	private ImageView pictureIcon;
	private ImageView documentIcon;
    private ImageView musicIcon;
    private ImageView videoIcon;
    private ImageView allIcon;
	GridView imageGrid;
	private ListView fileListView;
	private LinearLayout selectPathLayout;
	private LinearLayout uploadLayout;
    private Button uploadButton;
    GroupGridAdapter imageAdapter;
    /**
     * Passed as the selection arguments of the MediaStore query; its four entries must match the
     * four '?' placeholders built in loadImageFolders.
     */
    private String[] mImgs={"image/bmp","image/gif","image/jpeg","image/png"};
    File tempFile;
    File selectedFile;
    List gridItems;
    long lastTime;
    List folderList = new ArrayList();
    /**
     * Keys are the bare parent-folder name, not the full path, so images in two folders with the
     * same name, such as two "Camera" folders, end up in one entry.
     */
    HashMap folderMap = new HashMap();
    
    @SuppressWarnings("unchecked")
	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
    	super.onActivityCreated(savedInstanceState);
    	
    	// Must run first, because the three show methods below use the DAOs, scanner and
    	// fileListView that initState creates.
    	initState();
    	
    	showDocumentList();
    	showDownloadList();
    	// Each show call replaces the adapter and listeners, so after these three calls the list
    	// shows personItems with the third set of listeners.
    	showPersonList();
    	
    	loadImageFolders(mImgs);

    	// A non-empty currentPath is a file handed in from outside that should be uploaded at
    	// once.
    	pendingPath = UILApplication.currentPath;
    	
    	if(!pendingPath.equals(""))
    	{
    		Log.e("Main 传",pendingPath);
    		
    		if(askMode==1){  //每次选择上传服务器
    			Intent intent = new Intent(getActivity(),ChoiceServerActivity.class);
   				intent.putExtra("flag", 0);
   				// Request code 1 sends the result to the second branch of onActivityResult, which
   				// uploads pendingPath.
   				startActivityForResult(intent, 1);
    		}
    		else{
    			uploadPath(pendingPath);
    		}
    		
    		// Cleared so that onResume, which runs after this method, does not upload the same
    		// path a second time.
    		UILApplication.currentPath="";
    	}
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {	
		// Inflated with a null parent; the view is made focusable in touch mode so that
		// keyListener receives key events.
		rootView=inflater.inflate(R.layout.files_upload2, null);
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.setOnKeyListener(keyListener);
        return rootView;
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();      
    }
	
	UploadAdapter uploadAdapter;
	List stripFiles;
	Attribute attribute;
	Dialog deleteDialog;
	TextView deleteText;
	Button deleteOkButton;
	Button deleteCancelButton;
	GroupPopupMenu popupMenu;
	
	AccountManager accountManager;
	private PreferencesStore preferences;
	FileEntry[] entries;

	/**
	 * Loads the shared session and preferences, restores stored server entries when askMode is 2,
	 * creates the DAOs and per-account folders, finds all views, wires click handlers, and builds
	 * the path strip and the initial adapter.
	 */
	public void initState() {
		
		accountManager = UILApplication.session;
	
		
		stripFiles = new ArrayList();
		fileList = new ArrayList();
		
		preferences = UILApplication.storageHelper;
		
		askMode = preferences.getAsk();
		
		// 存储块信息
		if(askMode == 2)
		{
			// The stored set is keyed by the current account id, and each string in it is parsed
			// as a long entry id. For example {"3","7"} gives an array of length 2 in the set's
			// iteration order; a non-numeric string makes Long.valueOf throw
			// NumberFormatException.
			Set<String> set = preferences.getStringSet(String.valueOf(accountManager.getCurrentAccount().id));
			
			entries = new FileEntry[set.size()];
			int i=0;
			for (String s : set)
			{
				entries[i++] = accountManager.getFileEntry(Long.valueOf(s));
			}
		}
			
		personDownloadDao = new PersonDownloadDao(getActivity());
		downloadDao = new DownloadDao(getActivity());
		documentScanner = new DocumentScanner(getActivity());
		// pathScrollView and stripContainer must be found before initFileStrip, which passes
		// them to the FileStrip.
		pathScrollView = (HorizontalScrollView) rootView.findViewById(R.id.up2_horscrollview);
		// For example, appDataDirAlt "/data/x" and account id 5 give "/data/x/5/personDown";
		// mkdirs below also creates any missing parent folders.
		personDownDir = new File(
				UILApplication.appDataDirAlt + "/" + UILApplication.session.getCurrentAccount().id
						+ "/personDown");
		groupDownDir = new File(
				UILApplication.appDataDirAlt + "/" + UILApplication.session.getCurrentAccount().id
						+ "/groupDown");
		
		 if (!personDownDir.exists()) {
		      personDownDir.mkdirs();
		   }
		 if (!groupDownDir.exists()) {
		      groupDownDir.mkdirs();
		   }
	
		stripContainer = (ViewGroup) rootView.findViewById(R.id.up2_framelayout);
		
		// One mount path gives a three-item menu and two give four; any other count, zero
		// included, gives all five items.
		List mMountPathList = StoragePaths.loadMountPaths();
		// 根据SD卡数量显示不同菜单项
		showSourceMenu(mMountPathList.size());
        
		pictureTab=(LinearLayout)rootView.findViewById(R.id.fl1);
		pictureIcon=(ImageView)rootView.findViewById(R.id.bt_picture);
		documentTab=(LinearLayout)rootView.findViewById(R.id.fl2);
		documentIcon=(ImageView)rootView.findViewById(R.id.bt_document);
		musicTab=(LinearLayout)rootView.findViewById(R.id.fl3);
		musicIcon=(ImageView)rootView.findViewById(R.id.bt_music);
		videoTab=(LinearLayout)rootView.findViewById(R.id.fl4);
		videoIcon=(ImageView)rootView.findViewById(R.id.bt_video);
		allTab=(LinearLayout)rootView.findViewById(R.id.fl5);
		allIcon=(ImageView)rootView.findViewById(R.id.bt_all);
		imageGrid=(GridView)rootView.findViewById(R.id.gridview);
		fileListView=(ListView)rootView.findViewById(R.id.listview);		
		uploadLayout=(LinearLayout)rootView.findViewById(R.id.upload_ll);
		selectPathLayout=(LinearLayout)rootView.findViewById(R.id.upload_selete);
		pathText=(TextView)rootView.findViewById(R.id.upload_path);
		uploadButton=(Button)rootView.findViewById(R.id.upload_btn);
		
		selectPathLayout.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		pictureTab.setOnClickListener(this);
		documentTab.setOnClickListener(this);
		musicTab.setOnClickListener(this);
		videoTab.setOnClickListener(this);
		allTab.setOnClickListener(this);
		// Called after stripContainer and pathScrollView are assigned, since the FileStrip
		// constructor receives both.
		initFileStrip();
				
		// Shows the empty fileList until one of the show methods replaces the adapter.
		uploadAdapter=new UploadAdapter(getActivity(), fileList);
		fileListView.setAdapter(uploadAdapter);
		
	}
	
	// 初始化文件路径条
	public void initFileStrip() {

		// The strip shares stripFiles with this fragment, and the listener sends strip selections
		// back here.
		fileStrip = new FileStrip(getActivity(), stripContainer, pathScrollView, stripFiles);
		fileStrip.setListener(new FileSelectCallback(this));
	}
	
	/**
	 * Adds a file to the path strip.
	 */
	public void postFile(File file) {
	
		fileStrip.postFile(file);
	
	}
	
	/**
	 * Groups every external image whose MIME type is in mImgs by its parent folder name and then
	 * posts message 1 to uploadHandler. When storage is not mounted, nothing is queried or posted.
	 */
	@SuppressLint("InlinedApi")
	private void loadImageFolders(String[] mImgs)
    {
    	//判断SD卡是否可用
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	{
    		Uri mImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    		ContentResolver cr = getActivity().getContentResolver();
    		//条件 => MIME类型 bmp、gif、jpeg 和 png
    		String selection = MediaStore.Images.Media.MIME_TYPE +"=?"+" or " + MediaStore.Images.Media.MIME_TYPE +"=?"+" or "
    				+MediaStore.Images.Media.MIME_TYPE +"=?"+" or "+ MediaStore.Images.Media.MIME_TYPE +"=?";
    		//按照修改时间排序
    		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;

    		//传null 代表查询所有属性
    		Cursor mCursor = cr.query(mImgUri, null, selection, mImgs, sortOrder);

    		// The query's sort order has no direction, so it is ascending by modification time and
    		// each folder's list runs from the oldest to the newest image.
    		String pathString = "";

    		// Cleared so that each tap on the picture tab rebuilds the grouping from scratch
    		// instead of adding duplicate paths.
    		folderMap.clear();

    		//按照文件目录分类 将符合条件的图片路径分类, Map<String,List>键为目录,值为目录里所有图片路径
    		while(mCursor.moveToNext())
    		{
    			pathString= mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

    			File tfile= new File(pathString);
    			// Example: "/sdcard/DCIM/Camera/a.jpg" gives the key "Camera".
    			String dirName = tfile.getParentFile().getName();

    			if(!folderMap.containsKey(dirName))
    			{
    				List imgList = new ArrayList();

    				imgList.add(pathString);

    				folderMap.put(dirName, imgList);
    			}else
    			{
    				((List) folderMap.get(dirName)).add(pathString);
    			}
    		}
    		mCursor.close();
    	    
    		// Sent only after the cursor is closed and folderMap is complete, so the handler sees
    		// the finished grouping.
    		uploadHandler.sendEmptyMessage(1);
    	}
    }
	
	/**
	 * Turns folderMap into one Attribute per folder for the grid. An empty map returns null rather
	 * than an empty list, so callers must check for null. Folder order follows HashMap iteration
	 * and is not stable.
	 */
	List buildAttributes(HashMap folderMap)
	{
		List attributes = null;
		//遍历文件夹 到属性列表,便于在GridView中显示文件夹列表
		if(folderMap.size()==0)
		{
			attributes = null;
		}else
		{
			attributes = new ArrayList();
			for(Iterator<Map.Entry<String, List>> iterator = folderMap.entrySet().iterator();iterator.hasNext();)
			{  
				Map.Entry<String,List> entry = iterator.next();
				String key = entry.getKey();
				List value = entry.getValue();
				
				// Uses the field attribute rather than a local, so once the loop ends the field
				// holds the last folder's Attribute.
				attribute = new Attribute();
				attribute.setValue(key);
				attribute.setCount(value.size());
				// The first path in the list, which is the oldest image given the ascending query
				// order.
				attribute.setName(((String) value.get(0)));
				
				attributes.add(attribute);
			}
		}
		return attributes;
	}
	
	private void showDocumentList()
	{
		documentItems = documentScanner.listFiles();
		fileListView.setOnItemClickListener(new UploadFirstListClickListener(this));
		fileListView.setOnItemLongClickListener(new UploadFirstItemLongClickListener(this));
		// Reassigning uploadAdapter ties later uploads to this list's selection.
		uploadAdapter = new UploadAdapter(getActivity(), documentItems);
		fileListView.setAdapter(uploadAdapter);
	}
	
	private void showDownloadList()
	{
		downloadItems = downloadDao.listFiles();
		fileListView.setOnItemClickListener(new UploadSecondListClickListener(this));
		fileListView.setOnItemLongClickListener(new UploadSecondItemLongClickListener(this));
		uploadAdapter = new UploadAdapter(getActivity(), downloadItems);
		fileListView.setAdapter(uploadAdapter);
	}
	
	private void showPersonList()
	{
		personItems = personDownloadDao.listFiles();
		fileListView.setOnItemClickListener(new UploadThirdListClickListener(this));
		fileListView.setOnItemLongClickListener(new UploadThirdItemLongClickListener(this));
		uploadAdapter = new UploadAdapter(getActivity(), personItems);
		fileListView.setAdapter(uploadAdapter);
	}
	
	File currentFolder;
	List allItems = new ArrayList();
	ArrayList directories = new ArrayList();
	ArrayList regularFiles = new ArrayList();
	Comparator comparator = new FileNameComparator(this);
	
	/**
	 * Shows one folder's contents with sub-folders first and then files, each group sorted by
	 * FileNameComparator. The three lists are reused between calls and cleared first. When
	 * listFiles returns null, for example for an unreadable path, the list is shown empty.
	 */
	@SuppressWarnings("unchecked")
	public void loadFolder(File folder) {

		if (allItems != null)
			allItems.clear();
		if (directories != null)
			directories.clear();
		if (regularFiles != null)
			regularFiles.clear();
		currentFolder = folder;
		File[] files = currentFolder.listFiles();
		
		if(files != null){
			
			for(File file : files){
				if (file.isDirectory())    
	                directories.add(file);
	            else
	                regularFiles.add(file);
			}
		}
		// 调用Collections的sort()方法进行排序
		Collections.sort(directories, comparator);
		Collections.sort(regularFiles, comparator);

		// 将所有文件添加到allItems里，文件夹在前
		allItems.addAll(directories);
		allItems.addAll(regularFiles);
		uploadAdapter = new UploadAdapter(getActivity(), allItems);
		fileListView.setAdapter(uploadAdapter);
		fileListView.setOnItemClickListener(new UploadFolderClickListener(this));
		fileListView.setOnItemLongClickListener(new UploadFolderItemLongClickListener(this));
		
		// One-shot scroll: scrollPosition is applied once and then reset together with the flag,
		// so the next folder opens at the top.
		if(pendingScroll){	
			
			fileListView.smoothScrollToPosition(scrollPosition);		
			
			scrollPosition = 0;
			pendingScroll = false;
		}
	}
	
	final void showPersonDownFiles()
	{
		File files[] = personDownDir.listFiles();
		fileList.clear();
		// personDownDir is created in initState. listFiles can still return null if the
		// directory cannot be read.
		for(File file : files)
		{
			fileList.add(file);
		}
		
		// Personal and group listings use different listener classes, even though both show
		// fileList.
		fileListView.setOnItemClickListener(new UploadItemClickListener(this));
		fileListView.setOnItemLongClickListener(new UploadItemLongClickListener(this));
		uploadAdapter = new UploadAdapter(getActivity(), fileList);
		fileListView.setAdapter(uploadAdapter);
	}
	
	final void showGroupDownFiles()
	{
		File files[] = groupDownDir.listFiles();
		fileList.clear();
		for(File file : files)
		{
			fileList.add(file);
		}
		
		fileListView.setOnItemClickListener(new UploadOpenClickListener(this));
		fileListView.setOnItemLongClickListener(new UploadLongClickListener(this));
		uploadAdapter = new UploadAdapter(getActivity(), fileList);
		fileListView.setAdapter(uploadAdapter);
	}

	// 删除文件对话框
		public void showDeleteDialog() {
			
			// The dialog and its buttons are built only on the first call and then reused; later
			// calls just show it again.
			if (deleteDialog == null) {
				popupView = View.inflate(getActivity(), R.layout.dialog_delete, null);
				deleteDialog = new Dialog(getActivity(), R.style.FullHeightDialog);
				deleteDialog.setContentView(popupView);
				deleteText = (TextView) popupView.findViewById(R.id.dialog_delete_text);
				deleteOkButton = (Button) popupView.findViewById(R.id.dialog_delete_ok);
				deleteCancelButton = (Button) popupView.findViewById(R.id.dialog_delete_cancel);
						
				deleteOkButton.setOnClickListener(new DeleteConfirmListener(this));
					
				deleteCancelButton.setOnClickListener(new DeleteCancelListener(this));
					
				deleteText.setText("    确定要删除该文件吗？");		
			}
				
			deleteDialog.show();
		

		}
	
	/**
	 * index picks a mount path from StoragePaths; the chosen root replaces currentDir and is
	 * listed through loadFolder.
	 */
	void openStorage(int index) {

		currentDir = new File(StoragePaths.getMountPath(index));
		loadFolder(currentDir);
	}
	
	/**
	 * Builds the source menu for the "all" tab; the first two items are the two download folders,
	 * followed by one item per storage location.
	 */
	private void showSourceMenu(int sdCardSize)
	{
		popupMenu = new GroupPopupMenu(getActivity());
		if(sdCardSize == 1)
			popupMenu.addItems(new String[]{"个人下载", "群组下载","手机存储"});
		else if(sdCardSize == 2)
			popupMenu.addItems(new String[]{"个人下载", "群组下载","手机存储","SD卡存储"});
		else
			popupMenu.addItems(new String[]{"个人下载", "群组下载","手机存储","SD卡存储","SD卡存储2"});
		popupMenu.setItemClickListener(new UploadMenuClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fl1:
			// The picture tab is the only one that shows the grid and hides the file list and the
			// upload bar.
			imageGrid.setVisibility(View.VISIBLE);
			fileListView.setVisibility(View.GONE);
			uploadLayout.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the strip's space in the layout, so the tabs below
			// do not shift.
			pathScrollView.setVisibility(View.INVISIBLE);
			loadImageFolders(mImgs);
			// Each tab sets its own icon to the "_p" drawable and resets the other four to their
			// plain drawables.
			pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.picture_p));  
			
	    	documentIcon.setImageDrawable(getResources().getDrawable(R.drawable.document));  
			musicIcon.setImageDrawable(getResources().getDrawable(R.drawable.music));  
			videoIcon.setImageDrawable(getResources().getDrawable(R.drawable.video));  
	        allIcon.setImageDrawable(getResources().getDrawable(R.drawable.all));  
			break;
			
		case R.id.fl2:
			imageGrid.setVisibility(View.GONE);
			fileListView.setVisibility(View.VISIBLE);
			uploadLayout.setVisibility(View.VISIBLE);
			pathScrollView.setVisibility(View.INVISIBLE);
			showDocumentList();
			pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.picture));
			   
	    	documentIcon.setImageDrawable(getResources().getDrawable(R.drawable.document_p));  
			musicIcon.setImageDrawable(getResources().getDrawable(R.drawable.music));  
			videoIcon.setImageDrawable(getResources().getDrawable(R.drawable.video));  
	        allIcon.setImageDrawable(getResources().getDrawable(R.drawable.all));  
			break;
			
		case R.id.fl3:
			imageGrid.setVisibility(View.GONE);
			fileListView.setVisibility(View.VISIBLE);
			uploadLayout.setVisibility(View.VISIBLE);
			pathScrollView.setVisibility(View.INVISIBLE);
			showDownloadList();
			pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.picture));   
	    	documentIcon.setImageDrawable(getResources().getDrawable(R.drawable.document)); 
			musicIcon.setImageDrawable(getResources().getDrawable(R.drawable.music_p));  
			videoIcon.setImageDrawable(getResources().getDrawable(R.drawable.video));  
	        allIcon.setImageDrawable(getResources().getDrawable(R.drawable.all));  
			break;
			
		case R.id.fl4:
			imageGrid.setVisibility(View.GONE);
			fileListView.setVisibility(View.VISIBLE);
			uploadLayout.setVisibility(View.VISIBLE);
			pathScrollView.setVisibility(View.INVISIBLE);
			showPersonList();
			pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.picture));   
	    	documentIcon.setImageDrawable(getResources().getDrawable(R.drawable.document)); 
			musicIcon.setImageDrawable(getResources().getDrawable(R.drawable.music));  
			videoIcon.setImageDrawable(getResources().getDrawable(R.drawable.video_p));  
	        allIcon.setImageDrawable(getResources().getDrawable(R.drawable.all));  
			break;
			
		case R.id.fl5:
			imageGrid.setVisibility(View.GONE);
			fileListView.setVisibility(View.VISIBLE);
			uploadLayout.setVisibility(View.VISIBLE);
			// The "all" tab leaves pathScrollView as it is and lets the popup menu choose what to
			// list.
			popupMenu.showAt(v);
			pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.picture));   
	    	documentIcon.setImageDrawable(getResources().getDrawable(R.drawable.document)); 
			musicIcon.setImageDrawable(getResources().getDrawable(R.drawable.music));  
			videoIcon.setImageDrawable(getResources().getDrawable(R.drawable.video));  
	        allIcon.setImageDrawable(getResources().getDrawable(R.drawable.all_p));   
			break;
		case R.id.upload_selete:
			Intent get = new Intent(getActivity(), ChoicePathActivity.class);
			startActivity(get);
			BaseActivity.instance.slideTransition();
			break;
		case R.id.upload_btn:
			if(askMode==1){  //每次选择上传服务器
				Intent intent = new Intent(getActivity(),ChoiceServerActivity.class);
    			intent.putExtra("flag", 0);
    			// Request code 0 sends the result to the first branch of onActivityResult, which
    			// reloads askMode and entries before uploading.
    			startActivityForResult(intent, 0);
			} else if(askMode==2) {  //有记录，不用每次选择
				// Relies on entries already loaded by initState or onResume.
				uploadSelectedFiles();
			} else {   //随机选择服务器上传
				loadingDialog.setProgressText("正在配置...");
		        loadingDialog.show();
				ServerProbe model=ServerProbe.getInstance();
				// The probe reports back through uploadHandler, which continues the upload once
				// servers are checked; the loading dialog is shown meanwhile.
				model.probeServers(UILApplication.session.getServerList(), uploadHandler);
				Log.e("random-server", "use-" + System.currentTimeMillis());
			}
			break;
		default:
			break;
		}
	}
	
	public static TextView pathText;
	HorizontalScrollView pathScrollView = null;
	private ViewGroup stripContainer = null;
	int askMode = 1;
	View popupView = null;
	
	private View.OnKeyListener keyListener = new UploadKeyListener(this);
	FileStrip fileStrip = null;
    String pendingPath = "";
    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new UploadHandler(this);
    
    int scrollPosition = 0;
    boolean pendingScroll = false;
    
    List selectedItems = new ArrayList();
    
	/**
	 * Builds one task per file selected in the current adapter, with
	 * ChoicePathActivity.selectedPath as the destination and the same entries array shared by
	 * every task. Zero selected files only shows a toast. Otherwise it switches to page 2, passes
	 * the tasks to the transfer fragment and clears the check marks.
	 */
	final void uploadSelectedFiles(){
		List selectedFiles = uploadAdapter.getSelectedFiles();
		// The static field is replaced on each call, so it always holds the latest batch.
		downloadTasks = new ArrayList();
		// 遍历所有选择的文件
		for (int i = 0; i < selectedFiles.size(); i++) {
			DownloadTask task = new DownloadTask(((File) selectedFiles.get(i)).getPath(),
					ChoicePathActivity.selectedPath);
			task.setCompleted(false);
			task.setSegments(entries);
			downloadTasks.add(task);
		}
		// 上传文件
		// 可能选择了数目为0的文件
		if (downloadTasks.size() == 0) {
			ToastUtil.show(getActivity(), "请先选择文件！");
		} else {

			MainActivity.selectPage(2);
			Fragment_translate.instance.exitUploadEditing();
			Fragment_translate.instance.addUploadTasks(downloadTasks);
			// 重置选中状态
			uploadAdapter.initCheckStates(uploadAdapter.getCount());

			uploadAdapter.notifyDataSetChanged();
		}  
	}

			/**
			 * Static, so the last batch built by uploadSelectedFiles stays reachable from other
			 * classes.
			 */
			public static ArrayList downloadTasks;

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				// 点击上传按钮的返回
				if(requestCode == 0 && resultCode == 2){
					askMode = preferences.getAsk();
					entries = accountManager.getEntries();
					uploadSelectedFiles();
				}
				// 外部文件直接传
				if(requestCode == 1 && resultCode == 2){
					// This branch takes entries from the session and does not re-read askMode.
					entries = UILApplication.session.getEntries();
					uploadPath(pendingPath);
				}

			}

			 @Override
		    public void onResume() {
		        super.onResume();
		        if (askMode == 2 && accountManager != null) {
					entries = accountManager.getEntries();
				}
		        if(!UILApplication.currentPath.equals(""))
		        {
		        	pendingPath = UILApplication.currentPath;
		        	Log.e("restart 传",pendingPath);
		        	if(askMode==1){  //每次选择上传服务器
		    			Intent intent = new Intent(getActivity(),ChoiceServerActivity.class);
		   				intent.putExtra("flag", 0);
		   				startActivityForResult(intent, 1);
		    		}
		        	else{
		    			uploadPath(pendingPath);
		    		}
		        	UILApplication.currentPath="";
		        }
		    }
			
			/**
			 * Uploads a single external file. It always takes segments from the session's entries,
			 * whatever askMode is, and fills a local list that shadows the static downloadTasks,
			 * so that field is left unchanged.
			 */
			private void uploadPath(String path){
				List downloadTasks = new ArrayList();
				DownloadTask task = new DownloadTask(path,
						ChoicePathActivity.selectedPath);
				task.setSegments(UILApplication.session.getEntries());
				downloadTasks.add(task);
				// 上传文件
				
				MainActivity.selectPage(2);  	
			
				// The two transfer-fragment calls are wrapped separately, so a failure in the
				// first one, such as an unset instance, does not stop the second.
				try {
					Fragment_translate.instance.exitUploadEditing();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Fragment_translate.instance.addUploadTasks(downloadTasks);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
}
