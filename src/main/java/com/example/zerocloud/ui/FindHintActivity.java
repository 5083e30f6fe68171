/*
 * Offers two ways to recover an account, and useEmail decides which one the apply button runs. The
 * email path checks network, emptiness and format, wraps the address in a TextPacket and enqueues
 * FindHintTask on the worker; showEmailDialog later displays the address. The certificate path
 * gets a QR string from CaptureActivity, or decodes a picked gallery image on a new thread.
 * parseCertificate splits that string into accountId, accountName, certificate and uuid, and the
 * string is redrawn as a labelled QR image; resetByCertificate forwards those values to
 * ResetPwdActivity. One qrBitmap field is shared by decoding, encoding and display, and it is
 * recycled before a new image is chosen and in onDestroy.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeReader;
import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.codec.Base64Util;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.packet.TextPacket;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.safe.BitmapLuminanceSource;
import com.example.zerocloud.ui.thirdverify.ResetPwdActivity;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.EmailUtil;
import com.example.zerocloud.util2.NetworkUtil;
import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.zxing.activity.CaptureActivity;
import com.example.zerocloud.zxing.encoding.QrLabelUtil;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

public class FindHintActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout findHintLayout;
    RelativeLayout emailLayout, certificateLayout;
    private EditText emailEdit;
    RadioGroup verifyGroup;
    Button photoButton, cameraButton;
    ImageView qrImage;
    Bitmap qrBitmap;
    TextView applyButton;
    private TextView backButton;
    Dialog emailDialog = null;
    private View emailDialogView = null;
    private TextView emailDialogText;
    private Button emailDialogOk;
    AccountManager appState;
    TextPacket emailRequest;
    /**
     * These four fields, together with certVersion, are filled by parseCertificate and read by
     * resetByCertificate and the image label.
     */
    byte[] certificate;
    long accountId;
    String accountName;
    String qrResult;
    int certVersion;
    String uuid;
    /**
     * Starts true, matching the email radio button that initListeners checks.
     */
    boolean useEmail = true;
    private String email;
    @SuppressLint("HandlerLeak")
    Handler handler = new FindHintHandler(this);
    com.google.zxing.Result decodeResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findhint);
        initViews();
        initListeners();
    }

    private void initViews() {
        appState = UILApplication.session;
        findHintLayout = (RelativeLayout) findViewById(R.id.findhint);
        backButton = (Button) findViewById(R.id.btn_findHint_back);
        applyButton = (TextView) findViewById(R.id.btn_apply);
        emailEdit = (EditText) findViewById(R.id.edt_findEmail);
        emailLayout = (RelativeLayout) findViewById(R.id.findhint_rlEmail);
        certificateLayout = (RelativeLayout) findViewById(R.id.findhint_rlCertificate);
        verifyGroup = (RadioGroup) findViewById(R.id.findhint_radiogroup);
        qrImage = (ImageView) findViewById(R.id.findhint_image);
        photoButton = (Button) findViewById(R.id.findhint_tophoto);
        cameraButton = (Button) findViewById(R.id.findhint_camera);

        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }


    private void initListeners() {
        findHintLayout.setOnTouchListener(new FindHintTouchListener(this));
        // The default button is checked before the listener is attached, so this first selection
        // does not reach FindHintCheckedListener.
        verifyGroup.check(R.id.findhint_fromEmail);
        verifyGroup.setOnCheckedChangeListener(new FindHintCheckedListener(this));
    }

    public void onClick(View v) {
        Intent intent;
        switch(v.getId()){
            case R.id.findhint_tophoto:
                // The old bitmap is taken off the view and recycled before a new one is picked.
                if (qrBitmap != null) {
                    qrImage.setImageBitmap(null);
                    qrBitmap.recycle();
                }
                intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 0 marks the gallery pick; onActivityResult turns the returned Uri
                // into a file path.
                startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), 0);
                break;

            case R.id.findhint_camera:
                if (qrBitmap != null) {
                    qrImage.setImageBitmap(null);
                    qrBitmap.recycle();
                }
                intent = new Intent(this, CaptureActivity.class);
                // Request code 1 marks a camera scan; onActivityResult reads the decoded text from
                // the "result" extra.
                startActivityForResult(intent, 1);
                break;

            case R.id.btn_findHint_back:
                finish();
                break;
            case R.id.btn_apply:
                // Exceptions from the email path are printed and swallowed, so a failure does not
                // end the click handler abruptly.
                if(useEmail){
                    try{
                        submitEmail();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    resetByCertificate();
                }
                break;
        }
    }

    private void submitEmail() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            email = emailEdit.getText().toString();
            // An empty address is rejected before the format check, so each case gets its own
            // toast.
            if (email.equals("")) {
                ToastUtil.show(this, "邮箱不能为空");
            } else if (!EmailUtil.isValidEmail(email)) {//判断是否为有效的邮件时
                ToastUtil.show(this, "邮箱格式不正确");
            } else {
                // The request is stored in a field before the loading dialog is shown and the task
                // is enqueued.
                emailRequest = new TextPacket(email);
                loadingDialog.setProgressText("正在发送...");
                loadingDialog.show();
                worker.enqueue(new FindHintTask(this));
            }
        } else {
            ToastUtil.show(this, "网络未连接");
        }
    }

    private void resetByCertificate() {
        // In the scan path qrResult is set back to null whenever parsing fails, so a non-null
        // value there means a parsed certificate.
        if(qrResult == null){
            ToastUtil.show(this, "请选择证书");
        }else{
            Intent intent = new Intent(this, ResetPwdActivity.class);
            // Without a name, the numeric id is sent as text; for example, accountId 12345 gives
            // the extra "12345".
            if(accountName == null){
                intent.putExtra("account", String.valueOf(accountId));
            }else{
                intent.putExtra("account", accountName);
            }
            intent.putExtra("cer", certificate);
            intent.putExtra("uuid", uuid);
            startActivity(intent);
            slideTransition();
        }
    }


    /**
     * The dialog is built once and reused; its text is refreshed with the current address, after a
     * leading space, every time it is shown.
     */
    final void showEmailDialog() {
        if (emailDialog == null) {
            emailDialog = new Dialog(this, R.style.FullHeightDialog);
            emailDialogView = View.inflate(this, R.layout.dialog_email, null);
            emailDialog.setContentView(emailDialogView);
            emailDialogText = (TextView) emailDialogView
                    .findViewById(R.id.dialog_email_tv);
            emailDialogOk = (Button) emailDialogView
                    .findViewById(R.id.dialog_email_ok);
            emailDialogOk.setOnClickListener(new CloseClickListener(this));
        }
        emailDialogText.setText(" " + email);
        emailDialog.show();
    }


    protected void onDestroy() {
        // The shown bitmap is recycled and System.gc() is requested, to release its pixel memory
        // before the activity is destroyed.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            System.gc();
        }
        super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 0:
                // Without a result Intent there is no Uri to read, so the method returns.
                if (intent == null) {
                    return;
                }
                Uri uri = intent.getData();
                Cursor cursor = null;
                // MediaStore's DATA column maps the content Uri to a file path. A failing query or
                // a path that cannot be read shows a toast and returns; a null cursor returns
                // silently.
                String[] proj = {MediaStore.Images.Media.DATA};
                String imagePath;
                try {
                    cursor = getContentResolver().query(uri, proj, null, null, null);
                    if (cursor == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(this, "请选择本地的图片");
                    return;
                }
                try {
                    cursor.moveToFirst();
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    imagePath = cursor.getString(column_index);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(this, "请选择本地的图片");
                    return;
                } finally {
                    // The cursor is closed in finally, on the success path and on both failure
                    // returns.
                    cursor.close();
                }
                // Decoding runs on a new thread, off the UI thread, with the resolved file path.
                new Thread(new DecodeRunnable(this, imagePath)).start();
                break;
            case 1:
                // Only a RESULT_OK return that carries data is used; any other return leaves the
                // current state unchanged.
                if (intent != null && resultCode == RESULT_OK) {
                    qrResult = intent.getStringExtra("result");
                    try{
                        // An unparsable certificate or a parse exception stops here with a toast
                        // and clears the result.
                        if(!parseCertificate(qrResult)){
                            qrResult = null;
                            ToastUtil.show(this, "请选择古盘二维码");
                            break;
                        }else{
                            Log.e("result", "certificate parsed");
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        qrResult = null;
                        ToastUtil.show(this, "请选择古盘二维码");
                        break;
                    }
                    // The scanned text is redrawn as a 500 by 500 QR image, then labelled with the
                    // parsed id (for example "ID:12345"), with 45 passed to addLabel.
                    qrBitmap = encodeQrCode(qrResult, 500, 500);
                    qrBitmap = QrLabelUtil.addLabel(qrBitmap, "ID:" + accountId, 45);
                    try{
                        qrImage.setImageBitmap(qrBitmap);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null without loading anything for a null or empty path. Otherwise it replaces
     * qrBitmap with the image loaded by BitmapUtil.decodeSampled, binarizes it with
     * HybridBinarizer and runs ZXing's QRCodeReader with a UTF-8 hint. A missing code, checksum
     * error or any other exception is printed and leaves the result null.
     */
    protected com.google.zxing.Result decodeQrCode(String imgPath) {
        com.google.zxing.Result result = null;
        if (!TextUtils.isEmpty(imgPath)) {
            Hashtable<DecodeHintType, String> hints = new Hashtable<>();
            // 解码方式
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            qrBitmap = BitmapUtil.decodeSampled(imgPath, 2);
            BitmapLuminanceSource source = new BitmapLuminanceSource(qrBitmap);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
            QRCodeReader qrCodeReader = new QRCodeReader();
            try {
                // 解码得到Result
                result = qrCodeReader.decode(binaryBitmap, hints);
            } catch (com.google.zxing.NotFoundException e) {
                e.printStackTrace();
            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null for null or empty content, or if encoding throws. Each set module of the matrix
     * becomes opaque black and each clear one opaque white, stored row by row at index y*WIDTH+x;
     * for example, x=3, y=2 at width 500 gives 1003. The new bitmap is also stored in qrBitmap
     * before it is returned.
     */
    public Bitmap encodeQrCode(String content, int WIDTH, int HEIGHT) {
        try {
            if (null == content || "".equals(content) || content.length() < 1) {
                return null;
            }
            // 配置参数
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成矩阵
            BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, WIDTH, HEIGHT, hints);
            // One int per pixel; 500 by 500 gives 250000 entries.
            int[] pixels = new int[WIDTH * HEIGHT];
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * WIDTH + x] = 0xffffffff;
                    }
                }
            }
            qrBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
            return qrBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the Base64-decoded bytes through LittleEndianInputStream in this order: unsigned short
     * version, long account id, a one-byte length then the name, an unsigned short length then the
     * certificate, and a one-byte length then the uuid. A stream exception returns false, but
     * fields read before the failure keep their new values. A Base64 decode failure happens before
     * the try and reaches the caller.
     */
    boolean parseCertificate(String qrString){
        byte[] decodedByte = Base64Util.decode(qrString);
        boolean re = true;
        ByteArrayInputStream bais = new ByteArrayInputStream(decodedByte);
        LittleEndianInputStream dis = new LittleEndianInputStream(bais);
        try {
            certVersion = dis.readUnsignedShort();
            accountId = dis.readLong();
            // The length prefix is a single byte, so the name can be at most 255 bytes.
            byte[] nameBuffer = dis.readBytes(dis.read());
            try{
                // A failed name conversion is printed and leaves accountName unchanged, and
                // parsing continues with the certificate.
                accountName = new String(nameBuffer, "UTF-8");
            }catch(Exception e){
                e.printStackTrace();
            }
            int certLength = dis.readUnsignedShort();
            certificate = dis.readBytes(certLength);
            byte[] uuidByte = dis.readBytes(dis.read());
            uuid = new String(uuidByte, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            re = false;
        }
        return re;
    }
}
