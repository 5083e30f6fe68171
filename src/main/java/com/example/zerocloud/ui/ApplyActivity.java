/*
 * Shows one verification message, passed in the intent extra "msg", and lets the user agree to or
 * refuse it. Each choice is queued as a task on the inherited worker, so onClick returns at once.
 * Only IntoGroupApply messages fill in the views: the head image comes from
 * UILApplication.contactCache keyed by the record's timestamp, followed by the title, the type
 * description and the signature bytes decoded as the reason. Refusing sends the fixed reason "拒绝"
 * together with the checkbox state.
 */
package com.example.zerocloud.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.core.model.BaseRecord;
import com.example.zerocloud.core.model.PriorityRecord;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.view.CircleImageView;

import java.util.List;

/**
 * 验证消息Activity
 */
public class ApplyActivity extends BaseActivity implements View.OnClickListener {

	DatabaseHelper dataStore;
	private Button backButton;
	private CircleImageView headImage;
	private TextView nameView;
	private TextView typeView;
	private TextView reasonView;
	private CheckBox checkBox;
	private Button refuseButton;
	private Button agreeButton;
	BaseRecord message;
	private int messagePosition;
	private List groupMessages;
	AccountManager appState3;
	/**
	 * Static, so the value is shared by every ApplyActivity instance.
	 */
	static boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		// The extra is required: initViews switches on message.getType(), so a missing extra ends
		// in a NullPointerException.
		message = (BaseRecord) getIntent().getSerializableExtra("msg");
		// Falls back to 0 when the extra is absent.
		messagePosition = getIntent().getIntExtra("msgPosition", 0);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		appState3 = UILApplication.session;
		dataStore = DatabaseHelper.getInstance(this);
		// Holds a reference to the same static list object as GroupMessageActivity.messages, so
		// changes made through either name affect both.
		groupMessages = GroupMessageActivity.messages;
		backButton = (Button) findViewById(R.id.groupmessage_back);
		headImage = (CircleImageView) findViewById(R.id.message_item_head);
		nameView = (TextView) findViewById(R.id.message_item_name);
		typeView = (TextView) findViewById(R.id.message_item_type);
		reasonView = (TextView) findViewById(R.id.message_item_reason);
		checkBox = (CheckBox) findViewById(R.id.message_item_checkbox);
		refuseButton = (Button) findViewById(R.id.refuse);
		agreeButton = (Button) findViewById(R.id.agree);
		// For any other message type the views keep their layout defaults, but the buttons below
		// are still wired.
		switch (message.getType()) {
		case IntoGroupApply:
			// Assumes that IntoGroupApply messages are PriorityRecord instances; otherwise the
			// cast throws out of initViews.
			PriorityRecord record = (PriorityRecord) message;
			// The cache is read twice; when it has no entry for this timestamp, the head image
			// keeps its layout default.
			if (UILApplication.contactCache.get(record
					.getTimestamp()) != null)
				headImage.setImageBitmap((Bitmap) UILApplication.contactCache
						.get(record.getTimestamp()));
			nameView.setText(record.getTitle());
			try {
				typeView.setText(record.getType().getDescription());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				// A null signature shows an empty reason, and a decoding failure is only printed.
				if (record.getSignature() != null)
					reasonView.setText(new String(record.getSignature(),
							"UTF-8"));
				else
					reasonView.setText("");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		default:
			break;
		}
		backButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groupmessage_back:
			ApplyActivity.this.finish();
			break;
		case R.id.refuse:
			try {
				// The checkbox state goes to ApplyJoinTask as its black flag.
				refuseMessage(message, "拒绝", checkBox.isChecked());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.agree:
			try {
				agreeMessage(message);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 同意验证
	 */
	private void agreeMessage(BaseRecord msg) {
		// Only queues the task; any result arrives later, off this call.
		worker.enqueue(new ApplyRequestTask(this, msg));
	}

	/**
	 * 拒绝验证
	 */
	private void refuseMessage(BaseRecord msg, String reason, boolean black) {
		worker.enqueue(new ApplyJoinTask(this, msg, reason, black));
	}

	/**
	 * Created along with the instance, before onCreate runs.
	 */
	Handler handler3 = new ApplyActivityHandler(this);
}
