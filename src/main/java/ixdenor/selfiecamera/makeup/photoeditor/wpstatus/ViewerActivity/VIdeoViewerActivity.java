package ixdenor.selfiecamera.makeup.photoeditor.wpstatus.ViewerActivity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * Plays the video named by the "video" extra, a local path or a URL, with play/pause controls.
 */
public class VIdeoViewerActivity extends AppCompatActivity {

    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_video_viewer);
        findViewById(R.id.exitEditMode).setOnClickListener(v -> finish());
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("video"));
        videoView.start();
    }
}
