/*
 * Shows the app name followed by the installed version name, as in Photo Sketch 1.0.
 */
package com.welrator.photo.sketch;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The info page: the app's name and version.
 */
public class InfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        String text = getString(R.string.app_name);
        // When the package lookup fails, the text keeps only the app name.
        try {
            text += " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.info_text)).setText(text);
    }
}
