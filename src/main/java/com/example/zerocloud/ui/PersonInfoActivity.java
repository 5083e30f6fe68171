/*
 * Lets the signed-in user view and edit their profile and replace their avatar. On creation the
 * form is filled from a profile object read from Fragment_list.instance and from
 * LoginActivity.avatarBitmap. Saving validates the form, builds a FileInfoPacket in updateRequest
 * and enqueues UpdatePersonInfoTask on the base-class worker behind a loading dialog.
 * onActivityResult sends request 1 (a picked image URI) and request 2 (the camera file) through
 * cropImage, and the crop's result (request 3) is decoded, shown and uploaded through
 * SaveHeadImageTask. The text watchers and tasks are given this activity, whose package-visible
 * fields hold the edited values and pending requests.
 */
package com.example.zerocloud.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.packet.BlobPacket;
import com.example.zerocloud.packet.FileInfoPacket;
import com.example.zerocloud.packet.MemberInfoPacket;
import com.example.zerocloud.profile.Gender;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.EmailUtil;
import com.example.zerocloud.util2.StoragePaths;
import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.view.CircleImageView;

import java.io.File;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from Fragment_list.instance in loadUserInfo. If that read fails it stays null, every
	 * later block in loadUserInfo then throws and is caught, and the inputs stay empty.
	 */
	private MemberInfoPacket userProfile;

	/**
	 * Output file of the crop. It is set only in cropImage and read back when request 3 returns,
	 * so request 3 relies on cropImage having run in this instance.
	 */
	Uri photoUri;
	ServerApiClient userInfo;

	DatabaseHelper session;
	private Button backButton;

	CircleImageView headView;
	TextView saveView;

	EditText nameInput;
	EditText mailInput;
	private Spinner sexSpinner;
	EditText ageInput;
	EditText signInput;

	/**
	 * Spinner position chosen at load time. onClick compares it with the current selection to tell
	 * whether the gender was edited.
	 */
	private int sexIndex;
	/**
	 * Order matters: positions 0, 1 and 2 map to Gender.BM, Gender.WOMAN and any other gender,
	 * both in loadUserInfo and in onClick.
	 */
	private String[] sexNames = { "保密", "女", "男" };

	/**
	 * Save does nothing unless this is true. onClick sets it when the gender selection moved, and
	 * because the field is package-visible, classes in this package may also set it.
	 */
	boolean changed = false;
	/**
	 * Built on the first tap of the head image and reused afterwards, together with the dialog
	 * views below.
	 */
	Dialog avatarDialog = null;

	private View dialogView = null;
	private TextView localButton = null;
	private TextView photoButton = null;
	private Button cancelButton = null;
    private ViewGroup.LayoutParams layoutParams = null;

	String userName;
	String email;
	String age;
	String sign;

	/**
	 * JPEG bytes of the last cropped avatar, which are also passed straight to uploadAvatar.
	 */
	byte[] avatarBytes;
	BlobPacket profileRequest;
	/**
	 * Filled on save just before UpdatePersonInfoTask is enqueued. The task itself is given only
	 * this activity.
	 */
	FileInfoPacket updateRequest;
	Handler handler = new PersonInfoHandler(this);
    private AccountManager app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settinginfo);

        // Views must exist before loadUserInfo writes into them.
        initViews();// 初始化视图对象
        loadUserInfo();// 加载用户基本信息
        session = DatabaseHelper.getInstance(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
        app = UILApplication.session;
		userInfo = app.getUserInfo();
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		// Dialog content is inflated once here and attached later by showAvatarDialog.
		dialogView = View.inflate(this, R.layout.dialog_touxiang, null);
        headView = (CircleImageView) findViewById(R.id.settinginfo_head);
		backButton = (Button) findViewById(R.id.settinginfo_back);
		nameInput = (EditText) findViewById(R.id.settinginfo_name);
		mailInput = (EditText) findViewById(R.id.settinginfo_mail);
		sexSpinner = (Spinner) findViewById(R.id.settinginfo_sex);
		ageInput = (EditText) findViewById(R.id.settinginfo_age);
		signInput = (EditText) findViewById(R.id.settinginfo_sign);
		saveView = (TextView) findViewById(R.id.settinginfo_save);
        backButton.setOnClickListener(this);
		saveView.setOnClickListener(this);
		headView.setOnClickListener(this);
		// Each watcher receives the activity itself rather than a single field.
		nameInput.addTextChangedListener(new PersonInfoPasswordWatcher(this));
		mailInput.addTextChangedListener(new PersonInfoEmailWatcher(this));
		ageInput.addTextChangedListener(new PersonInfoAgeWatcher(this));
		signInput.addTextChangedListener(new PersonInfoSignWatcher(this));

		// 设置性别适配器
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, sexNames);
		adapter.setDropDownViewResource(android.R.layout. simple_spinner_dropdown_item);
		sexSpinner.setAdapter(adapter);
	}

	/**
	 * Each field is loaded in its own try block, so one failure only skips that field. Example:
	 * with userProfile null, getSignature throws and email stays null, and the next block then
	 * sets the mail input to an empty string without error.
	 */
	private void loadUserInfo() {
        try {
            userProfile = Fragment_list.instance.fileInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

		// Static bitmap held by LoginActivity. When it is null, the layout's default image stays.
		if (LoginActivity.avatarBitmap != null) {
			headView.setImageBitmap(LoginActivity.avatarBitmap);
		}
		try {
			 // The mail input shows getSignature and the name input shows getTitle.
			 email = userProfile.getSignature();
             userName = userProfile.getTitle();
             nameInput.setText(userName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (email != null && !email.equals("")) {
				mailInput.setText(email);
			} else {
				mailInput.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// BM selects position 0 and WOMAN selects 1. Every other value, including MAN, selects
			// 2. sexIndex records the same position.
			if (userProfile.role == Gender.BM) {
				sexSpinner.setSelection(0);
				sexIndex = 0;
			} else if (userProfile.role == Gender.WOMAN) {
				sexSpinner.setSelection(1);
				sexIndex = 1;
			} else {
				sexSpinner.setSelection(2);
				sexIndex = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// getLevel is shown in the age input through String.valueOf.
			age = String.valueOf(userProfile.getLevel());
			ageInput.setText(age);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The sign input shows getNickname.
			sign = userProfile.getNickname();
			signInput.setText(sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The upload runs on the base-class worker queue. The loading dialog is shown by the caller
	 * after this returns.
	 */
	private void uploadAvatar(byte[] avatarData) {
		worker.enqueue(new SaveHeadImageTask(this, avatarData));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settinginfo_back:
			finish();
			break;
		case R.id.settinginfo_save:
			// A gender change alone counts as an edit, since no listener is attached to the
			// spinner here.
			if (sexIndex != sexSpinner.getSelectedItemPosition()) {
				changed = true;
			}
			if (changed) {
				Gender gender = Gender.BM;
				userName = nameInput.getText().toString();
				email = mailInput.getText().toString();
				age = ageInput.getText().toString();
				sign = signInput.getText().toString();
				// An empty email is accepted. Only a non-empty one must pass
				// EmailUtil.isValidEmail.
				if (email != null && !email.equals("")
						&& !EmailUtil.isValidEmail(email)) {
					ToastUtil.show(this, "邮箱格式不正确");
					return;
				}
				if (sexSpinner.getSelectedItemPosition() == 0) {
					gender = Gender.BM;
				} else if (sexSpinner.getSelectedItemPosition() == 1) {
					gender = Gender.WOMAN;
				} else {
					gender = Gender.MAN;
				}
				// Example: "25" parses to 25 and passes. "150" parses but fails the 0 to 100 range
				// check. Text that EmailUtil.isNumeric rejects gets the format toast.
				int age1 = 0;
				if (age != null) {
					if (EmailUtil.isNumeric(age.trim())) {
						try {
							// Any NumberFormatException is turned into the age toast instead of
							// escaping.
							age1 = Integer.valueOf(age.trim());
						} catch (NumberFormatException e) {
							ToastUtil.show(this, "请输入正确年龄");
							return;
						}
					} else {
						ToastUtil.show(this, "年龄格式不正确");
						return;
					}
				}
				if (age1 < 0 || age1 > 100) {
					ToastUtil.show(this, "请输入正确年龄");
					return;
				}
				updateRequest = new FileInfoPacket(userName, sign,
                        gender, age1, email);
				// The save button is disabled before the task is queued, and nothing in this class
				// enables it again.
				saveView.setEnabled(false);
				loadingDialog.setProgressText("正在保存...");
				loadingDialog.show();
				worker.enqueue(new UpdatePersonInfoTask(this));
			}
			break;
		case R.id.settinginfo_head:
			showAvatarDialog();
			break;
		}
	}

	private void showAvatarDialog() {
		if (avatarDialog == null) {
			// Uses the FullHeightDialog style and match-parent params, built once; later taps only
			// call show.
			avatarDialog = new Dialog(this, R.style.FullHeightDialog);
			avatarDialog.setContentView(dialogView, layoutParams);
			localButton = (TextView) dialogView
					.findViewById(R. id.dialog_touxiang_local);
			photoButton = (TextView) dialogView
					.findViewById(R. id.dialog_touxiang_photo);
			cancelButton = (Button) dialogView
					.findViewById(R. id.dialog_touxiang_cancel);
            localButton.setOnClickListener(new PersonInfoLocalPhotoListener(this));
			photoButton.setOnClickListener(new CameraClickListener(this));
			cancelButton.setOnClickListener(new PersonInfoDismissListener(this));
		}
		avatarDialog.show();
	}

	private void cropImage(Uri uri) {
		// Asks a crop activity for a 1:1, 400 by 400 JPEG, and routes the result back as request
		// 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		// Recorded before launch so the request 3 branch can find temp.jpg under
		// StoragePaths.getMountPath(1).
		photoUri = Uri.parse("file:///" + StoragePaths
				.getMountPath(1) + "/temp.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 3);
	}

    private void showHeadBitmap(Bitmap headBitmap) {
        BitmapDrawable res = new BitmapDrawable(headBitmap);
		headView.setImageDrawable(res);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result other than RESULT_CANCELED is handled, not only RESULT_OK.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case 1:
                    if (data != null) {
                        // The query only checks that the picked URI resolves through the content
                        // resolver. A null cursor means it does not, so the crop is skipped.
                        Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                        if (cursor == null) {
                            ToastUtil.show(this, "请选择本地图库照片");
                            return;
                        }
                        cursor.moveToFirst();
                        cropImage(data.getData());
                        cursor.close();
                    }
                    break;
                // 如果是调用相机拍照时
                case 2:
                    if (StoragePaths.isExternalStorageMounted()) {
                        try {
                            // Uses faceImage.jpg in the external storage root. The media-scan
                            // broadcast asks the system to index it, and a failure there still
                            // lets the crop start.
                            File sendFile = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
                            try {
                                Uri localUri = Uri.fromFile(sendFile);
                                Intent localIntent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                                sendBroadcast(localIntent2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cropImage(Uri.fromFile(sendFile));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show(this, "未找到存储卡，无法存储照片！");
                    }
                    break;
                case 3:
                    // Decodes the crop's output file, shows it, compresses it to JPEG and enqueues
                    // the upload; the loading dialog appears after the task is queued.
                    bitmap = BitmapUtil.decodeSampled(photoUri.getPath(), 2);
                    showHeadBitmap(bitmap);
                    avatarBytes = BitmapUtil.bitmapToJpegBytes(bitmap);
                    uploadAvatar(avatarBytes);
                    loadingDialog.setProgressText("正在修改...");
                    loadingDialog.show();
                    break;
            }
        }
    }
	/**
	 * Last decoded avatar, assigned only in the request 3 branch.
	 */
	Bitmap bitmap =  null;
}
