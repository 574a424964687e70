/*
 * Shows a swipeable pager of saved images and lets the user share the one on screen. The image
 * list is not built here: it is the static list of whichever creations adapter the intent names,
 * and the intent's position picks the starting page. Each page is an ImageViewFragment given one
 * file path. The index and File of the page on screen are kept in fields and refreshed on every
 * page change, and both share buttons read them. Back and the exit button both end the activity.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.CreationsAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.CreationsHomeAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.FragmenetAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.fragments.ImageViewFragment;
import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;
import ixdenor.selfiecamera.makeup.photoeditor.util.Constants;

public class ViewImageActivity extends AppCompatActivity {

    /**
     * Same list object as the chosen adapter's static field, so changes made there show up here;
     * it must not be empty for the pager to be built.
     */
    public ArrayList<ModelStatus> modelStatuses;
    public ImageView iv_share, exitEditMode, iv_repost;
    public TextView tv_title;
    public TextView tvPercentage;
    public ProgressBar progressBar;
    /**
     * File of the page on screen; both share paths build their content URI from it.
     */
    public File imgFile;
    /**
     * Index of the page on screen; position keeps only the starting index from the intent.
     */
    public int pos;
    public boolean isSaved;
    public int position;

    public boolean isHome;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_view_pager);

        initData();
        initViews();
    }

    private void initData() {

        tv_title = findViewById(R.id.tv_title);
        exitEditMode = findViewById(R.id.exitEditMode);
        tvPercentage = findViewById(R.id.tvPercentage);
        progressBar = findViewById(R.id.progressBar);
        iv_share = findViewById(R.id.iv_share);
        iv_repost = findViewById(R.id.iv_repost);


        try {
            // Defaults apply when extras are absent: isHome false selects CreationsAdapter's list,
            // and position 0 starts at the first image.
            isHome = getIntent().getBooleanExtra("isHome", false);
            position = getIntent().getIntExtra("pos", 0);
            isSaved = getIntent().getBooleanExtra("SAVED", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        modelStatuses = new ArrayList<>();

        if (isHome) {
            modelStatuses = CreationsHomeAdapter.arrayList;
        } else {
            modelStatuses = CreationsAdapter.arrayList;
        }


        exitEditMode.setOnClickListener(v -> goBackToActivity());
    }

    private void initViews() {

        ViewPager mViewPager = findViewById(R.id.viewpager);


        ArrayList<Fragment> fragments = new ArrayList<>();
        // An empty list gets only a toast: no adapter is set and the share buttons get no
        // listeners, so tapping them does nothing.
        if (modelStatuses.size() != 0) {
            for (int i = 0; i < modelStatuses.size(); i++) {
                ImageViewFragment imageViewFragment = new ImageViewFragment();
                fragments.add(imageViewFragment);
                Bundle bundle = new Bundle();
                // Each fragment receives only the full path, under the "url" key.
                bundle.putString("url", modelStatuses.get(i).getFull_path());
                imageViewFragment.setArguments(bundle);
            }

            mViewPager.setAdapter(new FragmenetAdapter(getSupportFragmentManager(), fragments));
            // position must be a valid index into modelStatuses, since it is also used directly
            // for the title and imgFile below.
            mViewPager.setCurrentItem(position);
            // Seeded here because the page listener is registered after setCurrentItem, so the
            // starting page does not pass through onPageSelected.
            pos = position;

            File imgFile1 = new File(modelStatuses.get(position).getFull_path());
            tv_title.setText(imgFile1.getName());


            imgFile = new File(modelStatuses.get(position).getFull_path());
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int pos) {
                    // The parameter shadows the field, hence the qualified name; pos, imgFile and
                    // the title are updated together so sharing targets the visible page.
                    ViewImageActivity.this.pos = pos;
                    imgFile = new File(modelStatuses.get(ViewImageActivity.this.pos).getFull_path());
                    File imgFile1 = new File(modelStatuses.get(pos).getFull_path());
                    tv_title.setText(imgFile1.getName());

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });


            // The MIME type comes from the path's extension (a path ending in .jpg gives
            // image/jpeg), while the URI comes from imgFile.
            iv_share.setOnClickListener(view -> shareVia(getMimeType(modelStatuses.get(pos).getFull_path())));
            iv_repost.setOnClickListener(v -> {
                // Shares straight to the fixed app package held in Constants, with no chooser.
                sharePhoto(Constants.WHATSAPP);
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only whether the lookup throws NameNotFoundException matters here.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    private Uri createCacheFile() {
        // Wraps imgFile in a content URI under the authority "<package>.provider"; FileProvider
        // throws IllegalArgumentException if the file lies outside the paths configured for that
        // provider.
        return FileProvider.getUriForFile(getApplicationContext(),
                getApplicationInfo().packageName + ".provider", imgFile);
    }

    public void sharePhoto(String packageName) {
        try {
            if (isPackageInstalled(this, packageName)) {
                Uri photoURI = createCacheFile();
                if (photoURI != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Lets the receiving app read the content URI without needing storage
                    // permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setDataAndType(photoURI, getContentResolver().getType(photoURI));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "Personalise more creative photos with this app \nhttps://play.google.com/store/apps/details?id="
                                    + getPackageName());
                    shareIntent.setPackage(packageName);
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(this, "Fail to sharing", Toast.LENGTH_SHORT).show();
                }
            } else {
                // When the target app is missing, the user is sent to its store page through a
                // market URI; any exception here is caught below and only logged.
                Toast.makeText(this, "Can't find this App, please download and try it again", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getMimeType(String url) {
        String type = null;
        // An extension that MimeTypeMap does not know makes getMimeTypeFromExtension return null,
        // and that null is what the caller receives.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


    public void shareVia(String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        // Here the user picks the target from the system chooser, and nothing in this method
        // catches an exception from getUriForFile.
        Uri contentUri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".provider", imgFile);
        String shareBody = "Create more photos with this app \nDownload Now \nhttps://play.google.com/store/apps/details?id="
                + getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(intent, "Share via"));
    }


    public void goBackToActivity() {
        // Calls the superclass handler, not this class's onBackPressed, so the override below does
        // not recurse.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onBackPressed() {
        goBackToActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
