package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.util.Config;

/**
 * Shown after an editor has saved a photo: the picture from extra "path", a share button, back to
 * the editor and home.
 */
public class SaveAndShareActivity extends AppCompatActivity {

    public String path;
    public ImageView imgSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_save_and_share);
        path = getIntent().getStringExtra("path");
        imgSaved = findViewById(R.id.imgSaved);
        imgSaved.setImageBitmap(Config.decodeBitmapFromFile(this, path, 1080, 1080));

        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnHome).setOnClickListener(v -> {
            // Home is the screen every editor is started from: it comes back to the top.
            Intent intent = new Intent().setClassName(this, getPackageName() + ".activity.HomeActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        });
        findViewById(R.id.btnShare).setOnClickListener(v -> {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share via"));
        });
    }
}
