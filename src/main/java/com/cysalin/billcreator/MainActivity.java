package com.cysalin.billcreator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: one button for each bill screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ((Button) findViewById(R.id.std)).setOnClickListener(this);
        ((Button) findViewById(R.id.gst)).setOnClickListener(this);
        ((Button) findViewById(R.id.logo)).setOnClickListener(this);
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
