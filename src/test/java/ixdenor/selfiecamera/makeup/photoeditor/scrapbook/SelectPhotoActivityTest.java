package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import ixdenor.selfiecamera.makeup.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

    @Test
    public void picksPhotosFromAnAlbumUpToTheCount() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Holiday");
        album.mkdirs();
        String[] paths = new String[3];
        for (int i = 0; i < 3; i++) {
            paths[i] = new File(album, "p" + i + ".png").getAbsolutePath();
            try (FileOutputStream out = new FileOutputStream(paths[i])) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Intent intent = new Intent().putExtra("imageCount", 2).putExtra("isMaxImageCount", true);
        SelectPhotoActivity activity = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        ListView albums = activity.findViewById(R.id.listView);
        for (int i = 0; i < 200 && albums.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Albums", activity.getTitle().toString());
        assertEquals(1, albums.getAdapter().getCount());
        albums.getAdapter().getView(0, null, albums).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Holiday", activity.getTitle().toString());

        GridView photos = activity.findViewById(R.id.gridView);
        assertEquals(3, photos.getAdapter().getCount());
        String first = (String) photos.getAdapter().getItem(0), second = (String) photos.getAdapter().getItem(2);
        photos.performItemClick(null, 0, 0);
        assertTrue(!activity.isFinishing());
        photos.performItemClick(null, 2, 2);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(first, second), shadowOf(activity).getResultIntent().getStringArrayListExtra("selectedImages"));
    }
}
