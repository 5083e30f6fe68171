/*
 * Shows one approved join record received as a serializable DigestRecord under the "intogroup"
 * extra, filling its content name, title and label into text views. The head image is looked up in
 * contactCache by the record's timestamp, with the sysgroup drawable as the fallback. The back
 * button finishes the screen.
 */
package com.example.zerocloud.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.model.DigestRecord;
import com.example.zerocloud.view.CircleImageView;

public class GroupIntopassActivity extends Activity implements View.OnClickListener{
    private Button backButton;
    private CircleImageView headImage;
    private TextView contentText,nameText,groupNameText;
    private DigestRecord intoGroupInfo;//通过好友的群信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgitem_intopass);
        // The extra must be present, because initViews dereferences it right away.
        intoGroupInfo = (DigestRecord)getIntent().getSerializableExtra("intogroup");
        initViews();
    }
    private void initViews() {
        backButton = (Button) this.findViewById(R.id.function_back);
        contentText = (TextView) this.findViewById(R.id.groupintopass_content);
        nameText = (TextView) this.findViewById(R.id.groupintopass_name);
        groupNameText = (TextView) this.findViewById(R.id.groupintopass_groupname);
        headImage = (CircleImageView) this.findViewById(R.id.groupintopass_head);
        backButton.setOnClickListener(this);
        contentText.setText(intoGroupInfo.getContent().getName());
        nameText.setText(intoGroupInfo.getTitle());
        groupNameText.setText(intoGroupInfo.getLabel());
        // The cache lookup and the cast are guarded, so any failure is printed and the head view
        // keeps its layout image.
        try{
        	Bitmap image = (Bitmap) UILApplication.contactCache.get(intoGroupInfo.getTimestamp());

        	if(image != null){
        		this.headImage.setImageBitmap(image);
        	}
        	else{
        		headImage.setImageResource(R.drawable.sysgroup);
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.function_back:
                this.finish();
                break;
        }
    }

}
