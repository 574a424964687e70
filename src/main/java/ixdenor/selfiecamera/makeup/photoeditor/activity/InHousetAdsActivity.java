package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * Exit screen that Home opens on back. In place of a network ad it shows an in-house promotion
 * (this app's store page). "Exit" leaves the app; "No" and back return to Home.
 */
public class InHousetAdsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_in_house_ads);
        findViewById(R.id.inhouse_ad).setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))));
        findViewById(R.id.btn_exit_yes).setOnClickListener(view -> finishAffinity());
        findViewById(R.id.btn_exit_no).setOnClickListener(view -> finish());
    }
}
