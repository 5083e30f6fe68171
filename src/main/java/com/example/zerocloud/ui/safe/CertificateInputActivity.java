/*
 * Recovers an account from a certificate QR code. The user either picks an image, whose file path
 * is handed to a DecodeThread, or scans with the camera. The scanned text is Base64-decoded and
 * parsed into version, user id, account, certificate bytes and uuid. The code is then redrawn with
 * the user id overlaid, and OK forwards account, certificate and uuid to ResetPwdActivity.
 */
package com.example.zerocloud.ui.safe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.core.codec.Base64Util;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.thirdverify.ResetPwdActivity;
import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.zxing.activity.CaptureActivity;
import com.example.zerocloud.zxing.encoding.QrCodeEncoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public class CertificateInputActivity extends BaseActivity implements
		View.OnClickListener {
	private Button backButton;
	private TextView okView;
	ImageView qrImage;
	Button photoButton;
	Button cameraButton;
	Result result = null;
	Bitmap bitmap;

	long userId;
	String account;
	byte[] cert;
	String uuid;
	int version;
	/**
	 * Set to null whenever parsing fails; goResetPwd refuses to continue while it is null.
	 */
	String scanResult;

	@SuppressLint("HandlerLeak")
	Handler handler = new InputHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificateinput);
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.back);
		okView = (TextView) findViewById(R.id.ok);
		qrImage = (ImageView) findViewById(R.id.input_imageResource);
		photoButton = (Button) findViewById(R.id.findhint_tophoto);
		cameraButton = (Button) findViewById(R.id.findhint_camera);
		photoButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		okView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			goResetPwd();
			break;
		case R.id.findhint_tophoto:
			// The image view is cleared before recycling so it never draws a recycled bitmap.
			if (bitmap != null) {
				qrImage.setImageBitmap(null);
				bitmap.recycle();
			}

			Intent pickImage = new Intent();
			pickImage.setAction(Intent.ACTION_GET_CONTENT);
			pickImage.setType("image/*");
			Intent wrapperIntent = Intent.createChooser(pickImage, "选择二维码图片");
			// Request code 0 marks the gallery result in onActivityResult; 1 marks the camera
			// scan.
			startActivityForResult(wrapperIntent, 0);
			break;
		case R.id.findhint_camera:
			if (bitmap != null) {
				qrImage.setImageBitmap(null);
				bitmap.recycle();
			}
			Intent intent = new Intent(CertificateInputActivity.this,
					CaptureActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			System.gc();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Gallery result: resultCode is not checked, and a missing data intent is ignored. The
		// chosen content URI is resolved to a file path through the DATA column.
		case 0: {
			if (data != null) {
				Cursor cursor = null;
				String[] proj = { MediaStore.Images.Media.DATA };
				try {
					cursor = getContentResolver().query(data.getData(), proj,
							null, null, null);
					// A null cursor ends this branch without any message.
					if (cursor == null) {
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(this, "请选择本地的图片");
					break;
				}
				String path_str = null;
				try {
					if (cursor.moveToFirst()) {
						path_str = cursor.getString(cursor
								.getColumnIndexOrThrow(proj[0]));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The cursor is closed whether or not the path could be read.
					cursor.close();
				}
				if (path_str == null) {
					ToastUtil.show(this, "请选择本地的图片");
					break;
				}
				// Decoding of the chosen file continues on a new thread that receives only the
				// path.
				new Thread(new DecodeThread(this, path_str)).start();
			}
			break;
		}
		case 1: {
			if (data != null) {
				// Camera result: only RESULT_OK is used, and the scanner's text comes from the
				// "result" extra.
				if (resultCode == RESULT_OK) {
					scanResult = data.getStringExtra("result");
					try {
						// A false return or any exception while parsing clears scanResult, so OK
						// stays blocked.
						if (!parseCertificate(scanResult))
						{
							scanResult = null;
							ToastUtil.show(this, "请选择零云二维码");
							break;
						}
						else{
						Log.e("result", scanResult);
						}
					} catch (Exception e) {
						e.printStackTrace();
						scanResult = null;
						ToastUtil.show(this, "请选择零云二维码");
						break;
					}
					// The scanned text is re-encoded into a 500 by 500 code for display, then the
					// user id label is drawn on it.
					bitmap = createQrBitmap(scanResult, 500, 500);
					bitmap = QrCodeEncoder.overlayText(bitmap, "ID:"+userId,45);
					try {
						qrImage.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Returns null for null or empty contents or when encoding fails. The parameter named height
	 * serves as bitmap width and row stride, and width as the row count, so pixel (x, y) is stored
	 * at y * height + x. With 500 and 500, pixel (3, 2) lands at index 1003. Set modules become
	 * opaque black and the rest opaque white, and the result is also stored in the bitmap field.
	 */
	public Bitmap createQrBitmap(String contents, int height, int width) {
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
				bitmap = Bitmap.createBitmap(height, width,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, height, 0, 0, height, width);
				return bitmap;
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * When the certificate carried no account name, the user id in decimal is sent as the account.
	 * The activity then finishes, so going back does not return here.
	 */
	private void goResetPwd() {
		if (scanResult == null) {
			ToastUtil.show(this, "请选择证书");
		} else {
			Intent intent = new Intent(this, ResetPwdActivity.class);
			if (account == null || account.equals("")) {
				intent.putExtra("account", String.valueOf(userId));
			} else {
				intent.putExtra("account", account);
			}
			intent.putExtra("cer", cert);
			intent.putExtra("uuid",uuid);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Returns null for an empty path, or when zxing cannot find, checksum or parse a code. The
	 * first decode reads only the image bounds. inSampleSize is the height divided by 200,
	 * truncated and at least 1, so a 1000-pixel-tall image is sampled at 5 and a 150-pixel one at
	 * 1. Both decodes overwrite the bitmap field.
	 */
	protected Result decodeQr(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		// 获取bitmap
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		int degree = (int) (opts.outHeight / (float) 200);
		if (degree <= 0) {
			degree = 1;
		}
		opts.inSampleSize = degree;

		bitmap = BitmapFactory.decodeFile(path, opts);
		BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
		BinaryBitmap bitmap1 = new BinaryBitmap(
				new com.google.zxing.common.HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		try {
			return reader.decode(bitmap1, hints);
		} catch (com.google.zxing.NotFoundException e) {
			e.printStackTrace();
		} catch (com.google.zxing.ChecksumException e) {
			e.printStackTrace();
		} catch (com.google.zxing.FormatException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads, via LittleEndianInputStream, an unsigned 16-bit version, then a 64-bit user id. Next
	 * comes a name length from read() with that many UTF-8 name bytes, then an unsigned 16-bit
	 * certificate length with the certificate bytes. Last are a uuid length from read() and the
	 * UTF-8 uuid. Fields are assigned as they are read, so a failure partway leaves the earlier
	 * ones changed; an IOException returns false. A zero name length leaves account as it was.
	 */
	boolean parseCertificate(String scanResult) {
		byte[] bytes = Base64Util.decode(scanResult);
		ByteArrayInputStream ins = new ByteArrayInputStream(bytes);
		LittleEndianInputStream linStream = new LittleEndianInputStream(ins);
		try {
			version = linStream.readUnsignedShort();
			userId = linStream.readLong();
			int nameLength = linStream.read();
			if (nameLength != 0) {
				byte nameBset[] = linStream.readBytes(nameLength);
				try {
					account = new String(nameBset, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			int certificateLength = linStream.readUnsignedShort();
			cert = linStream.readBytes(certificateLength);
			int uuidLen = linStream.read();
			byte[] uuidBytes = linStream.readBytes(uuidLen);
			uuid = new String(uuidBytes,"UTF-8");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
