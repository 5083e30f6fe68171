/*
 * Creates and shows a certificate for the current account. On create, the value from
 * appState.getPwd() and the account password are packed and encrypted under a fresh random uuid
 * key. A CertificateOutputTask is then queued, with its inputs kept in fields. Once the bitmap
 * field is set it can be saved to shared storage and shared. The "safe" extra picks the exit: 1
 * shows a back button, and other values show a complete button that returns RESULT_OK.
 */
package com.example.zerocloud.ui.safe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.codec.Base64Util;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.crypto.AesCipher;
import com.example.zerocloud.packet.TypedBlobPacket;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util.ShareHelper;
import com.example.zerocloud.util2.StoragePaths;
import com.example.zerocloud.util2.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.UUID;

public class CertificateOutputActivity extends BaseActivity implements
		View.OnClickListener {

	private Button backButton;
	private TextView completeView;
	private Button photoButton;
	private Button otherButton;
	/**
	 * Always 0; it is the first value written by buildPackage.
	 */
	private final int mode = 0;
	ImageView qrImage;

	private PreferencesStore appState;
	/**
	 * 为1时显示backButton，否则显示completeView
	 */
	int safeType;
	File outputFile;
	TypedBlobPacket certInfo;
	AccountManager session;
	Bitmap bitmap;
	private String ownerName;

	byte[] encrypted;
	String uuid;
	/**
	 * Byte count of the plain certificate before encryption, set by encodeCertificate.
	 */
	int plainLength;

	Handler handler = new OutputHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificateoutput);
		// Read before initViews, which uses safeType to pick the visible button. initViews must
		// also run before generateAsync because it assigns session.
		safeType = getIntent().getIntExtra("safe",0);
		initViews();
		generateAsync(session.getCurrentAccount().pwd);
	}

	@Override
	protected void onDestroy() {
		if (bitmap != null) {
			bitmap.recycle();
		}
		super.onDestroy();
	};

	private void initViews() {
		session = UILApplication.session;
		appState = UILApplication.storageHelper;
		backButton = (Button) findViewById(R.id.back);
		completeView = (TextView) findViewById(R.id.complete);
		photoButton = (Button) findViewById(R.id.output_tophoto);
		otherButton = (Button) findViewById(R.id.output_other);
		qrImage = (ImageView) findViewById(R.id.output_imageResource);
		backButton.setOnClickListener(this);
		completeView.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		otherButton.setOnClickListener(this);
		ownerName = appState.getPwd();
		if(safeType == 1){
			backButton.setVisibility(View.VISIBLE);
		}else{
			completeView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.complete:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.output_tophoto:
			if (saveToAlbum()) {
				ToastUtil.show(this, "已成功保存到相册！");
			}
			break;
		case R.id.output_other:
			// Share reuses the file from an earlier save; without one it saves first and shares
			// only if that save succeeded.
			if(outputFile == null){
				if(saveToAlbum()){
					try {
						ShareHelper.share("发送到", "", outputFile, this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				try {
					ShareHelper.share("发送到", "", outputFile, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 制作用户和密码的证书。
	 */
	private byte[] encodeCertificate(String psw) {
		// Plain layout: a length byte and the UTF-8 owner name, then a length byte and the UTF-8
		// password. write(int) keeps only the low eight bits, so each length is stored modulo 256.
		// Name "ab" and password "xyz" give 2,a,b,3,x,y,z, seven bytes.
		byte[] bytes = null;
		ByteArrayOutputStream outs = new ByteArrayOutputStream();
		try {
			byte[] nameBytes = ownerName.getBytes("UTF-8");
			outs.write(nameBytes.length);
			outs.write(nameBytes);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			byte[] keyBytes = psw.getBytes("UTF-8");
			outs.write(keyBytes.length);
			outs.write(keyBytes);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] data = outs.toByteArray();
		plainLength = data.length;

		// The key is a random uuid without dashes, 32 hex characters. It is kept in the field
		// because buildPackage appends it.
		uuid = UUID.randomUUID().toString().trim().replaceAll("-", "");
		/**
		 * 以uuid为密钥加密证书数据。
		 */
		AesCipher cipher = new AesCipher(uuid);
		try {
			bytes = session.encryptWith(cipher, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * 生成加密的证书数据，然后在后台任务中继续处理。
	 * 
	 * @param psw
	 */
	private void generateAsync(String psw) {
		loadingDialog.setProgressText("正在创建...");
		loadingDialog.show();
		try {
			encrypted = encodeCertificate(psw);
		} catch (Exception e) {
			// Only an exception escaping encodeCertificate reaches here, such as one from a null
			// owner name or password.
			e.printStackTrace();
			loadingDialog.dismiss();
			return;
		}
		worker.enqueue(new CertificateOutputTask(this));
	}

	/**
	 * Layout: encoded mode and encoded user id, then a name length byte with the UTF-8 name. A
	 * null name counts as empty, and no name bytes are written when it is empty. Then come the
	 * encoded encrypted length, the encrypted bytes, a length byte and the uuid. It reads the uuid
	 * field, so encodeCertificate must have run first.
	 */
	public byte[] buildPackage(byte[] encrypted) throws IOException {
		ByteArrayOutputStream outs = new ByteArrayOutputStream();
		outs.write(ByteCodec.encodeInt(mode));
		// 添加用户ID和用户名
		outs.write(ByteCodec.encodeInt(session.getCurrentAccount().userId));
		String name = session.getCurrentAccount().name;
		if (name == null) {
			name = "";
		}
		byte[] nameBytes = name.getBytes("UTF-8");
		outs.write(nameBytes.length);
		if (nameBytes.length != 0) {
			outs.write(nameBytes);
		}
		// 添加数据长度
		outs.write(ByteCodec.encodeInt(encrypted.length));
		// 添加数据
		outs.write(encrypted);

		byte[] uuidBytes = uuid.getBytes("UTF-8");
		outs.write(uuidBytes.length);
		outs.write(uuidBytes);

		return outs.toByteArray();
	}

	/**
	 * 根据contents生成二维码bitmap
	 */
	public Bitmap createQrBitmap(String contents, int height, int width) {
		// Same mapping as in the input screen: height is the bitmap width and row stride, set
		// modules are black and the rest white. Null or empty contents, or an encoding failure,
		// give null, and the bitmap field is left untouched.
		try {
			if (contents != null && !"".equals(contents)
					&& contents.length() >= 1) {
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

				BitMatrix matrix = new QRCodeWriter()
						.encode(contents, BarcodeFormat.QR_CODE, height, width,
								hints);
				/** 二维矩阵转为一维像素数组 */
				int[] pixels = new int[height * width];
				for (int y = 0; y < width; y++) {
					for (int x = 0; x < height; x++) {
						if (matrix.get(x, y)) {
							pixels[y * height + x] = 0xff000000;
						} else {
							pixels[y * height + x] = 0xffffffff;
						}
					}
				}
				Bitmap bitmap = Bitmap.createBitmap(height, width,
						Bitmap.Config.ARGB_8888);
				// 通过像素数组生成bitmap
				bitmap.setPixels(pixels, 0, height, 0, 0, height, width);
				return bitmap;
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes the bitmap field as PNG into the mount path for index 1. It first tries 证书.jpg and,
	 * while that name is taken, each next name from nextFileName. A media-scan broadcast with a
	 * file URI makes the image visible to gallery apps. Returns false on any creation or write
	 * error, and bitmap must already be set.
	 */
	private boolean saveToAlbum() {
		String path = "证书.jpg";
		outputFile = new File(StoragePaths.getMountPath(1), "证书.jpg");
		if(outputFile.exists()){
			while(outputFile.exists()){
				path = Base64Util.nextFileName(path);
				outputFile = new File(StoragePaths.getMountPath(1), path);
			}
		}
		try {
			try {
				outputFile.createNewFile();
				Log.e("文件", "创建成功");
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			FileOutputStream out = new FileOutputStream(outputFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			Uri uri = Uri.parse("file://" + outputFile.getPath());
			Intent intent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
			sendBroadcast(intent);
			out.flush();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
