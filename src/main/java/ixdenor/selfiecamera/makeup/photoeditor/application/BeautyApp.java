/*
 * Application subclass that starts process-wide services once and shares state through static
 * fields. onCreate brings up Firebase, OneSignal, Mobile Ads and an AppOpenManager, configures the
 * global image loader, loads asset typefaces and classifies the device by heap memory class. The
 * static flags, context, TextFont and mInstance are written there, so code reading them relies on
 * onCreate having run. Screen size comes lazily from the resources' display metrics.
 */
package ixdenor.selfiecamera.makeup.photoeditor.application;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.font.item.FontResource;
import app.font.provider.FontProvider;
import app.resource.ResourceItem;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.LinkedList;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.util.AppOpenManager;

public class BeautyApp extends Application {
    /**
     * Set in onCreate from the memory class: 32 MB or less is low, 33 to 63 middle, 64 or more
     * large; with 48 only the middle flag is true.
     */
    public static boolean isLowMemoryDevice = false;
    public static boolean isMiddleMemoryDevice = false;
    public static boolean islargeMemoryDevice = false;
    public static AppOpenManager appOpenManager;
    public static BeautyApp mInstance;
    public static Context context;
    public static Typeface TextFont;
    public DisplayMetrics displayMetrics = null;
    public boolean lowMemory;
    public FirebaseCrashlytics firebaseCrashlytics;

    public BeautyApp() {
        super();
        mInstance = this;
    }

    /**
     * Returns the stored instance; only when none exists does it construct one and run onCreate on
     * it directly.
     */
    public static BeautyApp getApp() {
        if (mInstance == null) {
            mInstance = new BeautyApp();
            mInstance.onCreate();
        }
        return mInstance;
    }


    public String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }

    /**
     * Loads displayMetrics from resources on the first call only; a value given earlier to
     * setDisplayMetrics is kept and used instead.
     */
    public int getScreenHeight() {
        if (this.displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());

        }
        return this.displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        if (this.displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());

        }
        return this.displayMetrics.widthPixels;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }



    /**
     * Sets up the global image loader with exact-size scaling, disk caching on and memory caching
     * off by default, MD5-named cache files, three worker threads and a 2 MB LRU memory cache.
     */
    private void initImageLoader() {


        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.threadPriority(3);
        DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
        builder2.cacheInMemory(false);
        builder2.imageScaleType(ImageScaleType.EXACTLY);
        builder2.cacheOnDisk(true);
        // Because this is set here, the builder's default options are not used.
        builder.defaultDisplayImageOptions(builder2.build());
        // This makes the memory cache get wrapped when the configuration is built.
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());

// Get disk cache directory
        File directory = null;


        // The public folder is tried only when external storage is mounted and write permission is
        // granted; otherwise directory stays null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // APP_IMAGE is already a full path under the shared DCIM folder.
                directory = new File(AppConstants.APP_IMAGE);
            }
        }


        // Falls back to the private cache directory when no public folder was chosen, or when it
        // is missing and mkdirs fails; an existing folder is used as is.
        directory = (directory == null || (!directory.exists() && !directory.mkdirs())) ? getCacheDir() : directory;

        builder.diskCache(new UnlimitedDiskCache(directory));
        // 100 * 1024 * 1024 = 104857600 bytes.
        builder.diskCacheSize(100 * 1024 * 1024);
        // LIFO serves the most recently requested image first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);

        // 2097152 bytes is 2 MB; the memory cache size below gets the same value.
        builder.memoryCache(new LruMemoryCache(2097152));
        builder.memoryCacheSize(2097152);

        builder.threadPoolSize(3);

        imageLoader.init(builder.build());
    }


    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        FirebaseAnalytics.getInstance(this);
        // Crashlytics component of the default Firebase app
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Startup stops with an exception if the Crashlytics component is absent, instead of
        // leaving firebaseCrashlytics null.
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        firebaseCrashlytics = crashlytics;
        // OneSignal gets its context before the app id, read from resources, is set.
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getResources().getString(R.string.one_signal));
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);
        initImageLoader();

        mInstance = this;
        LinkedList<Typeface> list = new LinkedList<>();
        FontProvider fontProvider = new FontProvider();
        int fontCount = fontProvider.fonts.size();
        // One entry is added per font, null when the font is not an asset or fails to load, so
        // list positions match fontProvider.fonts.
        for (int i = 0; i < fontCount; i++) {
            Typeface typeface = null;
            FontResource fontResource = fontProvider.fonts.get(i);
            Context context = getApplicationContext();
            if (fontResource.source != null && fontResource.source == ResourceItem.SourceType.ASSERT) {
                try {
                    // The font named Default maps to the system default typeface rather than an
                    // asset file.
                    if (fontResource.getName().equals("Default")) {
                        typeface = Typeface.DEFAULT;
                    } else {
                        typeface = Typeface.createFromAsset(context.getAssets(), fontResource.fontPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            list.add(typeface);

        }
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);

        lowMemory = am.getMemoryClass() <= 32;
        isLowMemoryDevice = lowMemory;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // memory class is in MB
        if (am.getMemoryClass() > 32 && (am.getMemoryClass() < 64)) {
            isMiddleMemoryDevice = true;
        }
        islargeMemoryDevice = am.getMemoryClass() >= 64;
        try {
            // If loading fails the stack trace is printed and TextFont stays null, so readers must
            // allow for null.
            TextFont = Typeface.createFromAsset(getAssets(), "font/Regular.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
