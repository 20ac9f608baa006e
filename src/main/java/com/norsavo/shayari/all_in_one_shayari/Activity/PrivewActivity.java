package com.norsavo.shayari.all_in_one_shayari.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsavo.shayari.all_in_one_shayari.R;

/**
 * Opened by the editor's Preview icon. Shows the composed picture, captured from
 * CreatPostActivity.mainLayout's drawing cache the same way SaveActivity's preview is.
 */
public class PrivewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privew);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout previewView = CreatPostActivity.mainLayout;
        previewView.setDrawingCacheEnabled(true);
        previewView.buildDrawingCache();
        ImageView previewImage = findViewById(R.id.priviewIMG);
        previewImage.setImageBitmap(previewView.getDrawingCache());
    }

    @Override
    public void onBackPressed() {
        // The editor hid its close icon for the capture; it is shown again on the way back.
        CreatPostActivity.closeImageView.setVisibility(View.VISIBLE);
        finish();
    }
}
