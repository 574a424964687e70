/*
 * Opens a viewer that hands the "image" string extra to Glide and closes on the exit button.
 */
package ixdenor.selfiecamera.makeup.photoeditor.wpstatus.ViewerActivity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * Shows the picture named by the "image" extra, a local path or a URL.
 */
public class ImageViewerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_image_viewer);
        findViewById(R.id.exitEditMode).setOnClickListener(v -> finish());
        ImageView imageView = findViewById(R.id.iv_image);
        // Glide loads off the main thread and ties the request to this activity's lifecycle, so
        // leaving the screen stops the load.
        Glide.with(this).load(getIntent().getStringExtra("image")).into(imageView);
    }
}
