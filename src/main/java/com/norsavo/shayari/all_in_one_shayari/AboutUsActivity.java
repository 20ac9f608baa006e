/*
 * Shows the about-us screen by inflating its layout when the activity is created, with no other
 * logic.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AboutUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about_us);
    }
}
