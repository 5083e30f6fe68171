/*
 * Shows an error layout and, 3000 ms after creation, runs FinishTimerTask on a java.util.Timer
 * background thread.
 */
package com.example.zerocloud.ui;

import android.os.Bundle;
import android.util.Log;

import com.example.zerocloud.R;

import java.util.Timer;

public class ErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        Log.i("ErrorActivity", "ErrorActivity oncreat");
        Timer timer = new Timer();
        timer.schedule(new FinishTimerTask(this), 3000);
    }
}
