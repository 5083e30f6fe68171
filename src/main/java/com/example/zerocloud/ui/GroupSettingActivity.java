/*
 * Shows and edits one group's settings: name, category, description text, avatar, join permission,
 * member preview, local file and message cleanup, dissolving and leaving. onCreate reads the group
 * and the caller's own membership from intent extras, then initViews looks up and wires every
 * view, and initData loads messages, fills the text fields and reads the member list. Server
 * changes are handed to worker.enqueue as task objects built with this activity, and owner-only
 * actions are gated by isOwner in onClick. Several static fields (instance, group, members,
 * sortedMembers, messageList, pendingFiles, lastSyncTime) share this screen's state with other
 * classes.
 */
package com.example.zerocloud.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.GroupUserAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.packet.FileContent;
import com.example.zerocloud.packet.TimestampRecord;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.profile.JoinPermission;
import com.example.zerocloud.profile.MemberRole;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.media.Thumbnail;
import com.example.zerocloud.util2.BitmapLoadTask;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.FileOps;
import com.example.zerocloud.util2.ImageLoaderThread;
import com.example.zerocloud.util2.StoragePaths;
import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.view.CircleImageView;
import com.example.zerocloud.view.HorizontalListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One onClick dispatches on view id for the page's own controls and for the buttons inside the
 * permission, dissolve and exit popups, since all of them register this activity as their
 * listener.
 */
public class GroupSettingActivity extends BaseActivity implements View.OnClickListener{


	private ImageView noticeImageView, contentImageView, nameImageView, usersButton;
public TextView noticeView, contentView, nameView, typeView;
private TextView idView, peopleCountView, permissionButton, divButton;
	private TextView personCountView,clearFileButton,clearMsgButton,allOption,adminOption,forbidOption;
    private View  noticeDialogView, nameDialogView, contentDialogView,permissionPopupView;

    private GroupUserAdapter memberAdapter;
	private View typeDialogView;

    /**
     * Ordinal of the group's category, used as the index into relationTypes when the category
     * label is shown.
     */
    int typeIndex;
    /**
     * Set in onCreate from the "GE" extra and passed back to other screens under the same key.
     */
    public static ExtendedFileItem group; 
    FileContent fileContent;
    /**
     * The current user's own member record; comes from the "mem" extra, or is found in
     * loadMemberList when that extra is absent.
     */
    FileMetaRecord selfMember;
	/**
	 * Raw member list copied from the session in loadMemberList.
	 */
	public static   List members = new ArrayList();
	private HorizontalListView memberList;
	public static GroupSettingActivity instance;
	Dialog noticeDialog, nameDialog, contentDialog, typeDialog, clearFileDialog, clearMsgDialog;

    private View clearFileDialogView, clearMsgDialogView;
    AccountManager serviceClient;
    Thumbnail imageCache;
    DatabaseHelper groupDatabase;
    ServerApiClient currentUser;
    TimestampRecord chatInfo;
    ImageLoaderThread avatarLoader;
    /**
     * Members ordered creator first, then administrators, then everyone else; rebuilt as a new
     * list by each call to splitMembersByRole.
     */
    public static List sortedMembers;
    /**
     * Replaced with an empty list in initViews and filled by loadMessagesBefore; clearGroupFiles
     * scans it for items to reset.
     */
    public static List messageList ;
    /**
     * Starts false; every owner-only branch in onClick reads it, and the exit branch refuses to
     * proceed when it is true.
     */
    boolean isOwner = false;
    TextView transferButton;
    public static long lastSyncTime;
    String pendingText = "";
    Date oldestDate;
    public static List pendingFiles ;
	Bundle shareBundle = new Bundle();
    CircleImageView groupAvatarView;
	Uri tempPhotoUri;
    String picturePath;
    private File pictureFile;
	Bitmap bitmapCache;
	/**
	 * Receives message what=2, which loadMemberList sends after it has read the member list.
	 */
	Handler uiHandler = new GroupHandler(this);

    private PopupWindow permissionPopup, divPopup, exitPopup;
    private View  alertPopupView, exitPopupView;
    private Button


            alertCancelButton, alertOkButton, exitCancelButton, exitOkButton,

            noticeOkButton, noticeCancelButton,
            headerButton, exitGroupButton,
            nameCancelButton, nameOkButton,
            contentCancelButton, contentOkButton;


	private TextView clearFileOkView, clearFileCancelView,

            clearMsgOkView, clearMsgCancelView;
	
	private ImageView contentClearIcon, noticeClearIcon, nameClearIcon;
	
	EditText noticeEditText, nameEditText, contentEditText;
	private ImageView documentShareButton, musicShareButton, videoShareButton, imageShareButton, allShareButton;
	private TextView type1View, type2View, type3View, type4View, type5View, type6View;


    private TextView localPhotoView, albumPhotoView;
    private Button avatarCancelButton;


			
	Dialog avatarDialog = null;
	private View avatarDialogView = null;
	
	/**
	 * JPEG bytes of the cropped avatar, produced in onActivityResult and handed to
	 * uploadAvatarAsync.
	 */
	byte[] croppedBytes;
	Bitmap croppedBitmap = null;
	
	/**
	 * Shared wrap-content size used when the edit and avatar dialogs set their content view.
	 */
	private LayoutParams wrapLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Six category labels indexed by the category ordinal in bindGroupInfo, so their order has to
	 * match the order of the category enum constants.
	 */
	String []relationTypes = new String[] {"亲人朋友", "校友同学", "工作同事", "兴趣爱好", "生活休闲", "娱乐游戏"};
	/**
	 * Reusable buckets cleared at the start of each splitMembersByRole call and then appended to
	 * sortedMembers.
	 */
	List adminMembers = new ArrayList();
	List normalMembers = new ArrayList(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_set_page);
		// Published so that other classes can reach the live screen through the static field.
		instance = this;
        // Both extras have to be read before initViews, which already uses group.getSize() to look
        // up a cached avatar bitmap.
        group = (ExtendedFileItem) this.getIntent().getSerializableExtra("GE");
        selfMember = (FileMetaRecord) this.getIntent().getSerializableExtra("mem");

        initViews();
		initData();
	}

    @Override
    protected void onDestroy() {
        // Stops the avatar loader if splitMembersByRole ever created one.
        if (avatarLoader != null)
            avatarLoader.stopLoading();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
/** 获取群组信息*/
    public void loadGroupInfoAsync()
    {
        worker.enqueue(    // 获取群对象详情

                new FetchResultTask(this));
    }
    /** 获取群成员信息*/
    public void refreshMembersAsync()
    {
        worker.enqueue(new CreateGroupTask2(this));
    }
    /** 刷新群成员图像*/
    public void notifyMemberChanged()
    {
            memberAdapter.notifyDataSetChanged();
    }
	/**
	 * Sorts members into three role buckets and concatenates them, keeping the input order inside
	 * each bucket. For example the input [normal A, creator B, admin C, normal D] becomes [B, C,
	 * A, D]. It then queues avatars for the first few entries, starts the loader and attaches a
	 * new adapter over the sorted list.
	 */
	void splitMembersByRole(List members2) {
		sortedMembers = new ArrayList();
		adminMembers.clear();
		normalMembers.clear();
		for (FileMetaRecord m : (List<FileMetaRecord>)members2) {
			if(m.block == MemberRole.creator){
				sortedMembers.add(m);
			}else if(m.block == MemberRole.administrator){
				adminMembers.add(m);
			}else
				normalMembers.add(m);			
		}		
		sortedMembers.addAll(adminMembers);		
		sortedMembers.addAll(normalMembers);		
		try {
			// Built anew on each call, keyed by group.size; a constructor failure is only printed.
			avatarLoader = new ImageLoaderThread(this, AvatarSize.Original,group.size,0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 最多加载前 7 个成员的头像
		if (sortedMembers.size()<7){
			for (int index=0;index<sortedMembers.size();index++){
				avatarLoader.enqueue((FileMetaRecord) sortedMembers.get(index));				
			}
		}else{
			for (int i=0;i<7;i++){
				avatarLoader.enqueue((FileMetaRecord) sortedMembers.get(i));				
			}				
		}


		avatarLoader.startLoading();

        // start() is called only when the loader thread is not already running.
        if (!avatarLoader.isAlive())

            avatarLoader.start();
			
		// A new adapter is attached because sortedMembers is a new list object, not the one a
		// previous adapter holds.
		memberAdapter = new GroupUserAdapter(this, sortedMembers);
		memberList.setAdapter(memberAdapter);



	}

    /**
     * Runs after initViews, which must already have set serviceClient, currentUser, picturePath
     * and messageList.
     */
    private void initData() {
        ensurePictureFile();   // 获取保存群图像文件
        loadMessagesAsync();
        // Synchronous first page with Long.MAX_VALUE as the seed; when it fails or returns
        // nothing, messageList stays empty and the history load below is started from the epoch.
        loadMessagesBefore(Long.MAX_VALUE);
        lastSyncTime = serviceClient.getLastSyncTime();
        if (messageList.size() == 0)
            loadHistoryAsync(new Date(0), 0);
        bindGroupInfo();
		loadGroupInfoAsync();// 群对象详情
        // Runs last; it posts what=2 to uiHandler once the member list has been read.
        loadMemberList();
    }

    public void setSelfRole(MemberRole role) {
        selfMember.setBlock(role);
    }

   /**
    * Copies the session's member list and, when no "mem" extra was given, scans it for the entry
    * whose ownerId equals the current user's id; if several match, the last one wins. The what=2
    * message is sent even when the read throws, so the handler always runs.
    */
   private void loadMemberList() {
            try {
                // 取出群成员列表
                members = serviceClient.members;
				if(selfMember == null){
					for(FileMetaRecord member:(List<FileMetaRecord>)members){     // 群成员
						if(member.ownerId == currentUser.userId )
                            selfMember = member;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
            Message uiMsg = new Message();
            uiMsg.what = 2;
            uiHandler.sendMessage(uiMsg);
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        // The loading dialog is shown first, before any view lookup or data load.
        loadingDialog.setProgressText("正在加载...");
        loadingDialog.show();
        messageList = new ArrayList();
        serviceClient = UILApplication.session;
        currentUser = serviceClient.getCurrentUser();  // 获取当前用户信息
        groupDatabase=DatabaseHelper.getInstance(this);
        // Path under the app data directory, for example appDataDir/42/picture/image.jpg for user
        // id 42.
        picturePath = UILApplication.appDataDir + "/" + currentUser.userId + "/picture/image.jpg";   // "/picture" 路径
        typeDialogView = View.inflate(GroupSettingActivity.this, R.layout.dialog_type, null);
        avatarDialogView = View.inflate(this, R.layout.dialog_touxiang, null);
       
        groupAvatarView = (CircleImageView) findViewById(R.id.group_deafult_img);
        groupAvatarView.setOnClickListener(this);
        // Avatar bitmaps are cached under the group's size value, the same value shown as the
        // group ID.
        Bitmap bitmap = (Bitmap) BitmapLoadTask.bitmapCache.get(group.getSize());
        if (bitmap != null)
        	groupAvatarView.setImageBitmap(bitmap);
        pendingFiles = new ArrayList();
        headerButton = (Button)findViewById(R.id.group_header);
        nameImageView = (ImageView)findViewById(R.id.group_image_name);
        nameView = (TextView)findViewById(R.id.group_text_name);
        idView = (TextView)findViewById(R.id.group_text_ID);
        typeView = (TextView)findViewById(R.id.group_text_type);
        peopleCountView = (TextView)findViewById(R.id.group_text_peoples);
        noticeView = (TextView)findViewById(R.id.group_text_notice);
        noticeImageView = (ImageView)findViewById(R.id.group_image_notice);
        contentImageView = (ImageView)findViewById(R.id.group_image_content);
        contentView = (TextView)findViewById(R.id.group_text_content);
        personCountView = (TextView)findViewById(R.id.groupset_personcount);
        usersButton = (ImageView)findViewById(R.id.groupset_users);
        memberList = (HorizontalListView)findViewById(R.id.groupset_horizonlistview);
        permissionButton = (TextView)findViewById(R.id.group_button_permission);
        divButton = (TextView)findViewById(R.id.group_button_div);
        transferButton = (TextView)findViewById(R.id.group_button_transfer);
        transferButton.setOnClickListener(this);
        clearFileButton = (TextView)findViewById(R.id.group_clear_groupfile);
        clearMsgButton = (TextView)findViewById(R.id.group_clear_groupmsg);
        exitGroupButton = (Button)findViewById(R.id.group_button_exit);
        permissionPopupView = LayoutInflater.from(GroupSettingActivity.this).inflate(R.layout.group_pop_set, null);
        alertPopupView = LayoutInflater.from(GroupSettingActivity.this).inflate(R.layout.group_pop_alert, null);
        exitPopupView = LayoutInflater.from(GroupSettingActivity.this).inflate(R.layout.group_pop_exit, null);
        clearFileDialogView = LayoutInflater.from(GroupSettingActivity.this).inflate(R.layout.dialog_cleargroupfile, null);
        clearMsgDialogView = LayoutInflater.from(GroupSettingActivity.this).inflate(R.layout.dialog_cleargroupmsg, null);
        // Created focusable with full width, so each popup spans the screen and takes key input
        // while shown.
        permissionPopup = new PopupWindow(permissionPopupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        divPopup = new PopupWindow(alertPopupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        exitPopup = new PopupWindow(exitPopupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);

        // Edit dialog layouts are inflated once here; the show methods reuse them and only build
        // their Dialog on first use.
        noticeDialogView = LayoutInflater.from(GroupSettingActivity.this).inflate(R.layout.group_dialog_notice, null);
        contentDialogView = LayoutInflater.from(GroupSettingActivity.this).inflate(R.layout.group_dialog_content, null);
        nameDialogView = LayoutInflater.from(GroupSettingActivity.this).inflate(R.layout.group_dialog_name, null);

        documentShareButton = (ImageView)findViewById(R.id.share_document);
        allShareButton = (ImageView)findViewById(R.id.share_all);
        musicShareButton = (ImageView)findViewById(R.id.share_music);
        imageShareButton = (ImageView)findViewById(R.id.share_image);
        videoShareButton = (ImageView)findViewById(R.id.share_video);
       

        typeView.setOnClickListener(this);
        headerButton.setOnClickListener(this);
        nameImageView.setOnClickListener(this);
        noticeImageView.setOnClickListener(this);
        contentImageView.setOnClickListener(this);
        usersButton.setOnClickListener(this);
        permissionButton.setOnClickListener(this);
        divButton.setOnClickListener(this);
        exitGroupButton.setOnClickListener(this);
        clearFileButton.setOnClickListener(this);
        clearMsgButton.setOnClickListener(this);
        documentShareButton.setOnClickListener(this);
        allShareButton.setOnClickListener(this);
        musicShareButton.setOnClickListener(this);
        imageShareButton.setOnClickListener(this);
        videoShareButton.setOnClickListener(this);
   

        // These option views live inside the permission popup, not the page, so they are looked up
        // on permissionPopupView.
        allOption = (TextView) permissionPopupView.findViewById(R.id.group_text_all);
        adminOption = (TextView) permissionPopupView.findViewById(R.id.group_text_admin);
        forbidOption = (TextView) permissionPopupView.findViewById(R.id.group_text_forbid);
        
        alertOkButton = (Button) alertPopupView.findViewById(R.id.group_button_alert_ok);
        alertCancelButton = (Button) alertPopupView.findViewById(R.id.group_button_alert_cancel);
        exitOkButton = (Button) exitPopupView.findViewById(R.id.group_button_exit_ok);
        exitCancelButton = (Button) exitPopupView.findViewById(R.id.group_button_exit_cancel);
        
        allOption.setOnClickListener(this);
        adminOption.setOnClickListener(this);
        forbidOption.setOnClickListener(this);
        alertOkButton.setOnClickListener(this);
        alertCancelButton.setOnClickListener(this);
        exitOkButton.setOnClickListener(this);
        exitCancelButton.setOnClickListener(this);

   }

    /**
     * Creates the parent directories and an empty file only when the parent directory is missing;
     * if the directory exists but the file does not, nothing is created. An IOException from
     * createNewFile is printed and ignored.
     */
    private void ensurePictureFile() {
        pictureFile = new File(picturePath);    // 获取保存群图像文件

        if (!pictureFile.getParentFile().exists()) {
            pictureFile.getParentFile().mkdirs();
            try {
                pictureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void showTypeDialog() {
    	
        // Built once; later calls only show the same dialog, whose six options each have their own
        // listener.
        if(typeDialog==null)
        {
            typeDialog = new Dialog(GroupSettingActivity.this, R.style.FullHeightDialog);
            typeDialog.setContentView(typeDialogView);
            type1View =(TextView) typeDialogView.findViewById(R.id.type1);
            type2View =(TextView) typeDialogView.findViewById(R.id.type2);
            type3View =(TextView) typeDialogView.findViewById(R.id.type3);
            type4View =(TextView) typeDialogView.findViewById(R.id.type4);
            type5View =(TextView) typeDialogView.findViewById(R.id.type5);
            type6View =(TextView) typeDialogView.findViewById(R.id.type6);
            type1View.setOnClickListener(new ChooseModeListener0(this));

            type2View.setOnClickListener(new ChooseModeListener1(this));

            type3View.setOnClickListener(new ChooseModeListener2(this));
            
            type4View.setOnClickListener(new GroupSettingOption3Listener(this));
            type5View.setOnClickListener(new GroupSettingOption4Listener(this));
            type6View.setOnClickListener(new GroupSettingOption5Listener(this));
            
             
            
        }
        typeDialog.show();
      
    }


	@Override
	public void onClick(View click) {
		switch (click.getId()) {
		
		case R.id.group_header: {    // 群设置返回

			onBackPressed();
		}  break;
		
		case R.id.group_image_name: { // 群名称编辑
            // Name, category, avatar, description and permission edits are owner-only; other users
            // get the same toast.
            if (!isOwner)
            {
                ToastUtil.showToast(this, "只有群主有此权限");
                break;
            }
            try
            {
                showNameDialog(nameView.getText().toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } break;

		case R.id.group_text_type: { //设置群分类标签
            if (!isOwner)
            {
                ToastUtil.showToast(this, "只有群主有此权限");
                break;
            }
            try
            {
                showTypeDialog();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } break;
		
		case R.id.group_image_notice: { // 群公告编辑
            // Notice editing is also allowed for administrators, not only the owner.
            if (!isOwner && selfMember.getBlock() != MemberRole.administrator)
            {
                ToastUtil.showToast(this, "只有群主有此权限");
                break;
            }
            try
            {
                showNoticeDialog(noticeView.getText().toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } break;

		
		// Every share button opens the same screen with the shared bundle and a type code: 0 all,
		// 1 image, 2 music, 3 document, 4 video.
		case R.id.share_document: {                     // 转文档
			
			Intent intent = new Intent(this, GroupShareActivity2.class);   // 分享逻辑页面

			intent.putExtras(shareBundle);
            intent.putExtra("type", 3);
			startActivity(intent);
			slideTransition();
		}  break;
		
		case R.id.share_music: {    // 转音乐
			
			Intent intent = new Intent(this, GroupShareActivity2.class);

			intent.putExtras(shareBundle);
            intent.putExtra("type", 2);
			startActivity(intent);
			slideTransition();
		}  break;	
		case R.id.share_video: {    // 转视频
			
			Intent intent = new Intent(this, GroupShareActivity2.class);

			intent.putExtras(shareBundle);
            intent.putExtra("type", 4);
			startActivity(intent);
			slideTransition();
		}  break;	
		case R.id.share_image: {  // 转图像
			
			Intent intent = new Intent(this, GroupShareActivity2.class);

            intent.putExtras(shareBundle);
            intent.putExtra("type", 1);
			startActivity(intent);
			slideTransition();
		}  break;
		case R.id.share_all: {  // 转全部
			
			Intent intent = new Intent(this, GroupShareActivity2.class);

			intent.putExtras(shareBundle);
            intent.putExtra("type", 0);
			startActivity(intent);
			slideTransition();
		}  break;
		
		case R.id.group_deafult_img: { // 点击改变群图标
            if (!isOwner)
            {
                ToastUtil.showToast(this, "只有群主有此权限");
                break;
            }
            try
            {
                showAvatarDialog();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } break;
		
		case R.id.groupset_users: {   // 查看全部群成员
			Intent intent = new Intent(this,GroupUsersActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("GE", group);
			intent.putExtras(bundle);
			// Request code 1; when this screen returns cancelled, onActivityResult refreshes the
			// member adapter.
			startActivityForResult(intent,1);
			slideTransition();
           
		} break;
		
		
		case R.id.group_image_content: {  // 群简介编辑
            if (!isOwner)
            {
                ToastUtil.showToast(this, "只有群主有此权限");
                break;
            }
            try
            {
                showContentDialog(contentView.getText().toString());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } break;
		
		case R.id.group_button_permission: {    // 群权限设置

			if (!isOwner)
            {
                ToastUtil.showToast(this, "只有群主有此权限");
                break;
            }
			// ARGB color with alpha b0 gives a translucent black backdrop behind the popup.
			permissionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
			permissionPopup.showAtLocation(exitGroupButton, Gravity.BOTTOM, 0, 0);

			permissionPopup.setAnimationStyle(R.style.app_pop);
			permissionPopup.setOutsideTouchable(true);
			permissionPopup.setFocusable(true);
			// Animation and touch settings are applied after showAtLocation, and update() pushes
			// them onto the popup that is already showing.
			permissionPopup.update();
		}  break;
		
		case R.id.group_text_all: {
			permissionPopup.dismiss();
            // The three options map to JoinPermission administrator, answerAdministrator and
            // notAllowAnyone; each sends an empty text argument.
            updatePermissionAsync(JoinPermission.administrator, "");
		}  break;
		
		case R.id.group_text_admin: {

			permissionPopup.dismiss();
            updatePermissionAsync(JoinPermission.answerAdministrator, "");
		}  break;
		
		case R.id.group_text_forbid: {

			permissionPopup.dismiss();
            updatePermissionAsync(JoinPermission.notAllowAnyone, "");
		}  break;
		
		case R.id.group_button_transfer: {     // 转让群, shown to the owner only
			Intent intent = new Intent(this, TransferGroupActivity.class);
			intent.putExtra("GE", group);
			startActivity(intent);
		}  break;

		case R.id.group_button_div: {     // 解散群

			// Dissolving needs two steps: this branch only opens the confirmation popup, and the
			// alert OK button does the work.
			if (!isOwner)
			{
				ToastUtil.showToast(this, "只有群主有此权限");
				break;
			}

			divPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
			divPopup.showAtLocation(exitGroupButton, Gravity.BOTTOM, 0, 0);
			divPopup.setAnimationStyle(R.style.app_pop);
			divPopup.setOutsideTouchable(true);
			divPopup.setFocusable(true);
			divPopup.update();
		}  break;
		
		case R.id.group_button_alert_cancel: {   // 解散取消

			divPopup.dismiss();
		}  break;
		
		case R.id.group_button_alert_ok: {       // 解散确认

			divPopup.dismiss();
            // The popup is dismissed before the dissolve task is queued.
            dissolveGroupAsync();
		}  break;
		
		case R.id.group_clear_groupfile: {    // 清除聊天文件

            // Clearing files and messages has no role check; any member can do it, after a
            // confirmation dialog.
            try
            {
                showClearFileDialog();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }  break;
		
		
		case R.id.group_clear_groupmsg: {   // 清除聊天记录

            try
            {
                showClearMsgDialog();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }  break;
		
		case R.id.group_button_exit: { //退出群

			// The owner cannot leave; every other member sees the exit confirmation popup.
			if (isOwner)
            {
                ToastUtil.showToast(this, "群主不能退出群组");
                break;
            }

            exitPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
			exitPopup.showAtLocation(exitGroupButton, Gravity.BOTTOM, 0, 0);
			exitPopup.setAnimationStyle(R.style.app_pop);
			exitPopup.setOutsideTouchable(true);
			exitPopup.setFocusable(true);
			exitPopup.update();
		}  break;
		
		case R.id.group_button_exit_cancel: {  // 退出群取消

			exitPopup.dismiss();
		}  break;
		
		case R.id.group_button_exit_ok: {    // 退出群确认

			exitPopup.dismiss();
            // The popup is dismissed before the quit task is queued.
            exitGroupAsync();
		}  break;

		}
	}


    /**
     * Builds the dialog on first use only, then always refills the editor with the current text so
     * it opens showing the latest value.
     */
    private void showNoticeDialog(String notice) {
        if (noticeDialog == null) {
	    	noticeDialog = new Dialog(GroupSettingActivity.this, R.style.FullHeightDialog );
	    	noticeDialog.setContentView(noticeDialogView, wrapLayoutParams);
	    	noticeEditText = (EditText)noticeDialogView.findViewById(R.id.group_dialog_editText);
	    	noticeClearIcon = (ImageView)noticeDialogView.findViewById(R.id.dialog_clear);
	    	noticeOkButton = (Button) noticeDialogView.findViewById(R.id.group_dialog_ok);
	    	noticeCancelButton = (Button)noticeDialogView.findViewById(R.id.group_dialog_cancel);
	    	
	    	noticeClearIcon.setOnClickListener(new ClearNameListener2(this));
	    	noticeOkButton.setOnClickListener(new ConfirmNameListener(this));
	    	noticeCancelButton.setOnClickListener(new CancelNameListener(this));
		}
		noticeEditText.setText(notice);
		noticeDialog.show();
		hideKeyboard();
	}
    private void showNameDialog(String name) {
    	
        // Same lazy pattern as the notice dialog, with its own layout and listeners.
        if (nameDialog == null) {
	    	nameDialog = new Dialog(GroupSettingActivity.this, R.style.FullHeightDialog );
	    	nameDialog.setContentView(nameDialogView, wrapLayoutParams);
	    	nameEditText = (EditText)nameDialogView.findViewById(R.id.group_dialog_editText);
	    	nameClearIcon = (ImageView)nameDialogView.findViewById(R.id.dialog_clear);
	    	nameOkButton = (Button) nameDialogView.findViewById(R.id.group_dialog_ok);
	    	nameCancelButton = (Button)nameDialogView.findViewById(R.id.group_dialog_cancel);
	    	
	    	nameClearIcon.setOnClickListener(new ClearPhoneListener(this));
	    	nameOkButton.setOnClickListener(new ConfirmPhoneListener(this));
	    	nameCancelButton.setOnClickListener(new CancelPhoneListener(this));
		}
 
		nameEditText.setText(name);
		nameDialog.show();
		hideKeyboard();
	}
    
    private void showContentDialog(String content) {
        if (contentDialog == null) {
	    	contentDialog = new Dialog(GroupSettingActivity.this, R.style.FullHeightDialog );
	    	contentDialog.setContentView(contentDialogView, wrapLayoutParams);
	    	// The description layout uses its own ids (editText2, ok2, cancel2), unlike the notice
	    	// and name layouts.
	    	contentEditText = (EditText)contentDialogView.findViewById(R.id.group_dialog_editText2);
	    	contentClearIcon = (ImageView)contentDialogView.findViewById(R.id.dialog_clear);
	    	contentOkButton = (Button) contentDialogView.findViewById(R.id.group_dialog_ok2);
	    	contentCancelButton = (Button)contentDialogView.findViewById(R.id.group_dialog_cancel2);
	    	
	    	contentClearIcon.setOnClickListener(new ClearRemarkListener(this));
	    	contentOkButton.setOnClickListener(new ConfirmRemarkListener(this));
	    	contentCancelButton.setOnClickListener(new CancelRemarkListener(this));
		}	
		contentEditText.setText(content);
		contentDialog.show();
		hideKeyboard();
	}
    /**
     * Built once; the two choices lead to a picked image or a camera capture, and both results
     * come back through onActivityResult.
     */
    private void showAvatarDialog(){
        if(avatarDialog==null)
        {
	    	avatarDialog = new Dialog(this, R.style.FullHeightDialog);
	    	avatarDialog.setContentView(avatarDialogView, wrapLayoutParams);
	    	localPhotoView = (TextView) avatarDialogView.findViewById(R.id.dialog_touxiang_local);
	        albumPhotoView = (TextView) avatarDialogView.findViewById(R.id.dialog_touxiang_photo);
	        avatarCancelButton = (Button) avatarDialogView.findViewById(R.id.dialog_touxiang_cancel);
	    	

	    	localPhotoView.setOnClickListener(new LocalPhotoClick(this));		// 去选本地列表照片

	        albumPhotoView.setOnClickListener(new CaptureImageListener(this)); // 去拍照
            avatarCancelButton.setOnClickListener(new CancelImageListener(this));    // 头像对话框取消

		}
		avatarDialog.show();
	}

/**
 * Queues a QuitGroupTask; it runs after the exit confirmation.
 */
private void exitGroupAsync()
{
    worker.enqueue(
            new QuitGroupTask(this));
}



/**
 * Queues a FetchMembersTask.
 */
public void removeGroupAsync()
{
    worker.enqueue(
            new FetchMembersTask(this));
}
/**
 * Copies group fields into the page: name, ID from getSize, category label, a "modified/created"
 * pair such as "12/50" when they are 12 and 50, and description from getPath. An ordinal outside 0
 * to 5 throws inside the try, so the fields after it keep their previous text.
 */
final void bindGroupInfo()
{
    try
    {
        nameView.setText(group.getName());  // 设置群名称
        idView.setText(group.getSize() + "");

        typeIndex = group.getCategory().ordinal();
        typeView.setText(relationTypes[typeIndex]);
        personCountView.setText(group.getModifiedTime() + "/" + group.getCreatedTime());
        peopleCountView.setText(group.getModifiedTime() + "/" + group.getCreatedTime());
        contentView.setText(group.getPath());
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }

}

    /**
     * Each save method wraps its argument in a task and queues it on worker; none of them change
     * the views directly.
     */
    final void saveNameAsync(String newName)
		{
			    worker.enqueue(new RenameGroupTask(this, newName));   // 修改
		}
    final void saveNoticeAsync(String newNotice)
    {
        worker.enqueue(new ChangeGroupTask(this, newNotice));
    }
    /**
     * Queues an UpdateAvatarTask carrying the chosen join permission and text.
     */
    private void updatePermissionAsync(JoinPermission permission, String text)
    {
        worker.enqueue(new UpdateAvatarTask(this, permission, text));
    }
    final void saveContentAsync(String newContent)
    {
        worker.enqueue(
                new ChangeNoticeTask(this, newContent));
    }

    void setTypeAsync(int type)
    {
        worker.enqueue(new SetLevelTask(this, type));
    }
    private void uploadAvatarAsync(byte[] jpegBytes)
    {
        worker.enqueue(new UploadAvatarTask(this, jpegBytes));
    }

    /**
     * Queues a FetchInfoTask after the dissolve confirmation.
     */
    private void dissolveGroupAsync()
    {
        worker.enqueue(new FetchInfoTask(this));
    }


    /**
     * Starts the system crop screen for a square 1:1 crop scaled to 400 by 400 pixels, written as
     * JPEG to temp.jpg under StoragePaths.getMountPath(1). Its result returns as request code 3,
     * where that same tempPhotoUri is decoded.
     */
    private void cropAvatar(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);

        // Stored in a field because the result handler for request 3 reads the crop output from
        // this path.
        tempPhotoUri = Uri.parse("file:///" + StoragePaths.getMountPath(1) + "/temp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }
    private void showAvatar(Bitmap croppedBitmap) {
        BitmapDrawable bd = new BitmapDrawable(croppedBitmap);
        groupAvatarView.setImageDrawable(bd);
    }

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 is shared: a cancelled result only refreshes the member adapter, while any
    // other result that carries data is treated as a picked gallery image.
    if (resultCode == RESULT_CANCELED)  // 取消选择
    {
        if (requestCode == 1)
            notifyMemberChanged();   // 查看全部群成员
    }
    else
    {
        switch (requestCode)
        {
            case 1:
                if (data != null)
                {
                    Uri originalUri = data.getData();
                    // A null cursor means the returned Uri could not be queried, so the user is
                    // asked to pick from the local gallery and no crop starts.
                    Cursor cursor = getContentResolver().query(originalUri, null, null, null, null);
                    if (cursor == null)
                    {
                        ToastUtil.showToast(this, "请选择本地图库照片");
                        break;
                    }
                    cursor.moveToFirst();

                    cropAvatar(data.getData());
                    cursor.close();
                }
                break;

            case 2:
                // Camera capture expects faceImage.jpg at the external storage root; without
                // mounted storage only a toast is shown.
                if (StoragePaths.isExternalStorageMounted())
                {
                    File pictureFile = new File(
                            Environment.getExternalStorageDirectory(), "faceImage.jpg");
                    try {
                        // Asks the media scanner to index the captured file before it is cropped;
                        // a failure here is printed and the crop still starts.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pictureFile)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    cropAvatar(Uri.fromFile(pictureFile));
                }
                else
                {
                    ToastUtil.showToast(this, "未找到存储卡，无法存储照片！");
                }
                break;

            case 3:
                // Decodes the crop output, shows it right away, converts it to JPEG bytes and
                // queues the upload, then shows the loading dialog while it runs.
                croppedBitmap = BitmapUtil.decodeSampled(tempPhotoUri.getPath(), 2);
                showAvatar(croppedBitmap);
                croppedBytes = BitmapUtil.bitmapToJpegBytes(croppedBitmap);
                uploadAvatarAsync(croppedBytes);
                loadingDialog.setProgressText("正在修改...");
                loadingDialog.show();
                break;
        }
    }

    // Called for every result, after the local handling.
    super.onActivityResult(requestCode, resultCode, data);
}

    public void loadMessagesAsync()
    {
        // Queues a DissolveGroupTask, which initData starts before the synchronous first page is
        // read.
        worker.enqueue(new DissolveGroupTask(this));
    }
    public void loadHistoryAsync(Date start, long seed)
    {
        // Resets oldestDate to the largest Date value before the history task is queued.
        oldestDate = new Date(Long.MAX_VALUE);
        worker.enqueue(new LoadHistoryTask(this, seed, start));
    }

/**
 * Appends one page from loadGroupFiles for this user and group, with 15 as the count argument;
 * exceptions are printed and leave the list as it was.
 */
public void loadMessagesBefore(long seed) {
	
    try {
        messageList.addAll(serviceClient.loadGroupFiles(currentUser.userId,
                group.size, seed, 15));

    } catch (Exception e) {
        e.printStackTrace();
    }
}

/**
 * Collects every loaded item whose status is 1 and passes them to the database to reset their
 * download paths, then deletes this user's groupDown folder. For example, statuses [1, 0, 1] pass
 * two items. Items not yet loaded into messageList are not included.
 */
@SuppressWarnings("unchecked")
public void clearGroupFiles()
{
    List pairs = new ArrayList();
    for (ShareLink msg : (List<ShareLink>) messageList)
    {
        if (msg.status == 1)
            pairs.add(msg);
    }

    groupDatabase.resetGroupFileDown(currentUser.userId,
            group.size, pairs);    // 将下载路径置空
    // 删除本用户的群下载目录
    String groupFilePath = UILApplication.appDataDirAlt + "/" + UILApplication.session.getCurrentUser().userId + "/groupDown/";
    File dir = new File(groupFilePath);
    if (dir.exists())
        FileOps.deleteRecursively(dir);
	ToastUtil.showToast(this, "清理完成");
}
/**
 * Built once; the OK and cancel views get their own listeners, and later calls only show it.
 */
private void showClearFileDialog() {
    if(clearFileDialog==null)
    {
    	clearFileDialog = new Dialog(this, R.style.FullHeightDialog);

    	clearFileDialog.setContentView(clearFileDialogView);
    	clearFileOkView = (TextView) clearFileDialogView.findViewById(R.id.dialog_clearfile_ok);   // 取消 确定
    	clearFileCancelView = (TextView) clearFileDialogView.findViewById(R.id.dialog_clearfile_cancel);
    	

    	clearFileOkView.setOnClickListener(new ConfirmRemoveListener(this));

    	clearFileCancelView.setOnClickListener(new CancelRemoveListener(this));
    	


	}
    clearFileDialog.show();
}
/**
 * Same lazy pattern as the file dialog, for clearing history messages.
 */
private void showClearMsgDialog() {
    if(clearMsgDialog==null)
    {
    	clearMsgDialog = new Dialog(this, R.style.FullHeightDialog);       // 清除历史消息

    	clearMsgDialog.setContentView(clearMsgDialogView);
    	clearMsgOkView = (TextView) clearMsgDialogView.findViewById(R.id.dialog_clearmsg_ok);
    	clearMsgCancelView = (TextView) clearMsgDialogView.findViewById(R.id.dialog_clearmsg_cancel);
    	

    	clearMsgOkView.setOnClickListener(new ConfirmSwitchListener(this));

    	clearMsgCancelView.setOnClickListener(new CancelSwitchListener(this));
    	


	}
    clearMsgDialog.show();
}
/**
 * Deletes this group's stored messages for the current user, then clears the chat screen through
 * its static instance, which must be set for this call to succeed.
 */
public void clearGroupMessages()
{
    groupDatabase.deleteGroupMessages(currentUser.userId,
            group.size);

	ToastUtil.showToast(this, "清理完成");

    ChatActivity.instance.clearMessages();
}
    // 系统返回按钮
@Override
public void onBackPressed() {

    // Returns the group to the chat screen under "GE" with result code -1, the value of RESULT_OK;
    // the result must be set before super.onBackPressed() finishes the activity.
    Intent intent = new Intent(this, ChatActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("GE", group);
    intent.putExtras(bundle);
    this.setResult(-1,intent);
    super.onBackPressed();
}

}
