/*
 * Shows the activity_permission layout briefly, then hands over to AppActivity. Each onStart posts
 * a switch delayed by 100 ms that starts AppActivity and finishes this activity.
 */
package com.valnotor.android.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.valnotor.android.elona.R;

public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

    }

    @Override
    protected void onStart() {
        super.onStart();
        _changeToAppActivity();
    }

    private void _changeToAppActivity() {
        // new Handler() binds to the looper of the thread that calls onStart, which is the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PermissionActivity.this, AppActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from AppActivity does
                // not return to it.
                PermissionActivity.this.finish();
            }
        }, 100);
    }


}
