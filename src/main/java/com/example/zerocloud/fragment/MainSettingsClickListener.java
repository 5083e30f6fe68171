/*
 * Hides mainBackground and passes the checkbox's checked state to
 * UILApplication.storageHelper.setHint. The state is read from the checkbox at the moment of the
 * tap.
 */
package com.example.zerocloud.fragment;

import android.view.View;

import com.example.zerocloud.application.UILApplication;

class MainSettingsClickListener implements View.OnClickListener
{
	final MainActivity fragment;

	MainSettingsClickListener(MainActivity fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
// 点击面板，关闭面板
		fragment.mainBackground.setVisibility(View.GONE);
// 保存设置
		UILApplication.storageHelper.setHint(fragment.mainCheckBox.isChecked());
	}

}
