package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;

class RegionClickListener implements View.OnClickListener {

    final LoginActivity activity;

    RegionClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the "域用户" role opens region search with request code 1; any other role switches
        // back to "域用户".
        String regionRole = activity.roleText.getText().toString();
        if (regionRole.equals("域用户")) {
            Intent intent = new Intent(activity,
                    SearchRegionActivity.class);
            activity.startActivityForResult(intent, 1);
            activity.slideTransition();
        } else {
            activity.updateRoleView(null);
        }
    }

}
