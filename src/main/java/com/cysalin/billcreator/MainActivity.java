/*
 * Shows the menu layout and starts STDA, GSTA or LOGOA when its std, gst or logo view is clicked.
 * The activity is the one click listener for all three, so onClick tells them apart by view id,
 * and a click from any other view matches no case and does nothing.
 */
package com.cysalin.billcreator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: one button for each bill screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.std).setOnClickListener(this);
        findViewById(R.id.gst).setOnClickListener(this);
        findViewById(R.id.logo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.std:
                startActivity(new Intent(MainActivity.this, STDA.class));
                break;
            case R.id.gst:
                startActivity(new Intent(MainActivity.this, GSTA.class));
                break;
            case R.id.logo:
                startActivity(new Intent(MainActivity.this, LOGOA.class));
                break;
        }
    }
}
