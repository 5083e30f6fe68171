/*
 * Collects the settings for a new group (name, description, type, join verification, at least two
 * servers and an activation code) and submits them by enqueuing CreateGroupTask on the worker.
 * Type, verification and servers are each picked in a separate child screen started for result.
 * onActivityResult copies each choice from static fields of those child screens, not from the
 * returned Intent. The chosen servers are kept in a static field that onCreate clears on a fresh
 * start, so a selection from an earlier create screen does not carry over.
 */
package com.example.zerocloud.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.ServerChoiceAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.profile.FriendTag;
import com.example.zerocloud.profile.JoinPermission;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.view.HorizontalListView;

import java.util.List;

public class CreateGroupActivity extends BaseActivity implements  View.OnClickListener{
    private TextView verifyText;//认证方式
    private Button backButton;
    private TextView typeText;
    private TextView okView;
    private LinearLayout typeLayout;
    private LinearLayout verifyLayout;
    private LinearLayout serverAddLayout;
    private EditText groupNameEdit;
    private EditText descEdit;
    private EditText activationEdit;
    private HorizontalListView serverList;
    private View dialogView;
    Dialog activationDialog;
    private Button dialogOkButton;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Because they
     * are final fields with constant initializers, they are compile-time constants and can serve
     * as switch case labels. They must stay distinct from each other.
     */
    private final int typeRequestCode = 0;
    private final int verifyRequestCode = 1;
    private final int serverRequestCode = 2;
    /**
     * Labels indexed by FriendTag.ordinal(), so their order must follow the enum's declaration
     * order; the default FriendTag.friends shows typeNames[friends.ordinal()].
     */
    private String[] typeNames={"亲人朋友","校友同学","工作同事","兴趣爱好","生活休闲","娱乐游戏" };
    /**
     * Three labels indexed by JoinPermission.ordinal(), in the enum's declaration order.
     */
    private  String[] verifyNames = {"管理员验证","管理员验证问题","不允许任何人加入"};
    /**
     * initViews sets defaults for these two fields, so a group can be submitted without visiting
     * either choice screen; onActivityResult replaces them.
     */
    public  FriendTag groupType ;
    public JoinPermission verifyType;
    String groupName;
    String groupDesc;
    String verifyQuestion;
    String activationCode;
    ExtendedFileItem groupInfo ;
    Handler handler = new CreateGroupHandler(this);
    AccountManager appState;
    /**
     * Static; cleared when a new create screen starts, and reassigned from ChoiceServerActivity.
     */
    static List selectedServers;
    /**
     * Rebuilt each time a server choice returns, wrapping the current static selection.
     */
    private ServerChoiceAdapter serverAdapter;

    /**
     * 创建群
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creategroup);
        // Only a fresh start clears the shared selection; when the activity is recreated from
        // saved state, the earlier selection is kept.
        if (savedInstanceState == null) {
            selectedServers = null;
        }
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        RelativeLayout backlayout = (RelativeLayout) findViewById(R.id.bg_activity_creategroup);
        backlayout.setOnTouchListener(new TouchDismissListener(this));
        appState = UILApplication.session;
        backButton = (Button) findViewById(R.id.creategroup_back);
        backButton.setOnClickListener(this);
        groupNameEdit = (EditText) findViewById(R.id.creategroup_gname);
        typeLayout = (LinearLayout) findViewById(R.id.creategroup_sp);
        typeText = (TextView) findViewById(R.id.creategroup_type);
        descEdit = (EditText) findViewById(R.id.creategroup_content);
        okView = (TextView) findViewById(R.id.creategroup_ok);
        verifyLayout = (LinearLayout) findViewById(R.id.creategroup_verify);
        verifyText = (TextView) findViewById(R.id.creategroup_verifyname);
        serverAddLayout = (LinearLayout) findViewById(R.id.creategroup_serveradd);
        serverList = (HorizontalListView) findViewById(R.id.creategroup_serverlist);
        activationEdit = (EditText) findViewById(R.id.creategroup_activition);
        typeLayout.setOnClickListener(this);
        verifyLayout.setOnClickListener(this);
        serverAddLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        okView.setOnClickListener(this);
        groupType = FriendTag.friends;
        verifyType = JoinPermission.administrator;
        // Any failure while setting the default labels is printed and swallowed, so the screen
        // still opens.
        try {
            typeText.setText(typeNames[groupType.ordinal()]);
            verifyText.setText(verifyNames[verifyType.ordinal()]);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.creategroup_back:
                finish();
                break;
            case R.id.creategroup_ok:
                // Inputs are read fresh on each press. Checks run in a fixed order (name,
                // description, servers), and the first failure shows a toast and returns without
                // sending anything.
                groupName = groupNameEdit.getText().toString();
                groupDesc = descEdit.getText().toString();
                activationCode = activationEdit.getText().toString();
                if (groupName == null || groupName.equals("")) {
                    ToastUtil.show(this, "请输入群名称");
                    return;
                }
                if (groupDesc == null || groupDesc.equals("")) {
                    ToastUtil.show(this, "请输入群说明");
                    return;
                }
                // Past this point verifyQuestion is never null; it stays empty unless a
                // verification choice supplied an answer.
                if (verifyQuestion == null) {
                    verifyQuestion = "";
                }
                // At least two servers are required; with one selected, size() is 1 and the toast
                // is shown.
                if (selectedServers == null || selectedServers.size() <2) {
                    ToastUtil.show(this, "请选择至少两个服务器");
                    return;
                }
                // An empty activation code only opens the activation dialog and nothing is sent; a
                // non-empty code shows the loading dialog and then enqueues the task.
                if (activationCode == null || activationCode.equals("")) {
                    showActivationDialog();
                } else {
                    loadingDialog.setProgressText("正在创建...");
                    loadingDialog.show();
                    worker.enqueue(new CreateGroupTask(this));
                }
                break;
            case R.id.creategroup_sp:
                intent = new Intent(this, ChoiceTypeActivity.class);
                startActivityForResult(intent, typeRequestCode);
                slideTransition();
                break;
            case R.id.creategroup_verify:
                intent = new Intent(this, ChoiceVerifyActivity.class);
                startActivityForResult(intent, verifyRequestCode);
                slideTransition();
                break;
            case R.id.creategroup_serveradd:
                intent = new Intent(this, ChoiceServerActivity.class);
                intent.putExtra("flag", 2);
                startActivityForResult(intent, serverRequestCode);
                slideTransition();
                break;
        }
    }

    /**
     * Each case copies the child screen's static selection whatever the resultCode or data Intent.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case typeRequestCode:
                // The label lookup uses the same ordinal-to-label mapping as initViews.
                groupType = ChoiceTypeActivity.selectedType;
                typeText.setText(typeNames[groupType.ordinal()]);
                System.out.println("群类型");
                break;
            case verifyRequestCode:
                verifyType = ChoiceVerifyActivity.selectedVerify;
                // The verification answer is taken together with the type, so a later submit sends
                // the pair chosen last.
                verifyQuestion = ChoiceVerifyActivity.verifyAnswer;
                verifyText.setText(verifyNames[verifyType.ordinal()]);
                System.out.println("验证方式");
                break;
            case serverRequestCode:
                // The shared static list is pointed at the child screen's list, and a new adapter
                // is bound so the horizontal list shows it.
                selectedServers = ChoiceServerActivity.selectedServers;
                serverAdapter = new ServerChoiceAdapter(getApplicationContext(), selectedServers);
                serverList.setAdapter(serverAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog and its view are built on the first call and reused afterwards; later calls only
     * show it again.
     */
    private void showActivationDialog() {
        if (activationDialog == null) {
            activationDialog = new Dialog(this, R.style.FullHeightDialog);
            dialogView = View.inflate(this, R.layout.dialog_activation_code, null);
            activationDialog.setContentView(dialogView);
            dialogOkButton = (Button) dialogView
                    .findViewById(R.id.dialog_activation_ok);
            dialogOkButton.setOnClickListener(new CancelClickListener(this));
        }
        activationDialog.show();
    }
}
