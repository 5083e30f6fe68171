/*
 * Entry screen of this verification flow, which picks its layout from the Intent's int extra
 * action. With action 0, or with no extra, it shows a single button that leads to
 * RegistForActivity. Any other value shows buttons to import a certificate or to enter a password.
 * onBackPressed reports RESULT_CANCELED to the caller.
 */
package com.example.zerocloud.ui.thirdverify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.zerocloud.R;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.RegistForActivity;
import com.example.zerocloud.ui.safe.CertificateInputActivity;

public class ThirdVerifyActivity extends BaseActivity implements View.OnClickListener {

    private Button setPwdButton;
    private Button inputButton;
    RelativeLayout hintLayout;
    private Button inputPwdButton;
    /**
     * Both fields start at 0, and onCreate then overwrites action from the Intent. An Intent
     * without the extra gives 0 and the first layout; action 2 gives the other layout.
     */
    private final int initialAction = 0;
    int action = initialAction;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        action = in.getIntExtra("action", 0);
        // Each layout wires only its own buttons, so onClick only ever sees ids from the layout
        // that is showing.
        if (action == initialAction) {
            setContentView(R.layout.activity_thirdverify_first);
            initFirstView();
        } else {
            setContentView(R.layout.activity_thirdverify_other);
            initOtherView();
        }

    }

    private void initFirstView() {
        hintLayout = (RelativeLayout) findViewById(R.id.findhint);
        hintLayout.setBackgroundResource(R.drawable.registok_bg);
        setPwdButton = (Button) findViewById(R.id.thirdverify_setpwd);
        setPwdButton.setOnClickListener(this);
    }

    private void initOtherView() {
        hintLayout = (RelativeLayout) findViewById(R.id.findhint);
        hintLayout.setBackgroundResource(R.drawable.registok_bg);
        inputButton = (Button) findViewById(R.id.thirdverify_input);
        inputPwdButton = (Button) findViewById(R.id.thirdverify_inputPwd);
        inputButton.setOnClickListener(this);
        inputPwdButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.thirdverify_setpwd:
                openRegist();
                break;
            case R.id.thirdverify_inputPwd:
                openInputPwd();
                break;
            case R.id.thirdverify_input:
                openCertificateInput();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        final Intent in = new Intent();
        // setResult is called before super.onBackPressed, which finishes the activity, so the
        // caller receives RESULT_CANCELED with this Intent.
        in.setAction("abc");
        setResult(RESULT_CANCELED, in);
        super.onBackPressed();
    }

    private void openRegist() {
        final Intent intent = new Intent(getApplicationContext(),
                RegistForActivity.class);
        intent.putExtra("flagLogin", 0);
        startActivity(intent);
        slideTransition();
        // This path finishes the verification screen, so Back from registration does not return
        // here, unlike the other two buttons.
        finish();
    }

    private void openCertificateInput() {
        final Intent intent = new Intent(getApplicationContext(),
                CertificateInputActivity.class);
        // There is no finish here, so Back from the opened screen comes back to this choice.
        startActivity(intent);
        slideTransition();
    }

    private void openInputPwd() {
        final Intent intent = new Intent(getApplicationContext(),
                InputPwdActivity.class);
        startActivity(intent);
        slideTransition();
    }

}
