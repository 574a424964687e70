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

import e.g.b.b.h.a.ts;
import e.g.d.g_2;
import e.g.d.l.i_2;
import e.i.a.b.b;
import e.i.a.b.c_2;
import e.i.a.b.d_2;
import e.i.a.c.a;
import e.j.p2;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.util.AppOpenManager;

/**
 * Holds process-wide state in static fields, filled in during onCreate.
 */
public class BeautyApp extends Application {
    public static boolean isLowMemoryDevice = false;
    public static boolean isMiddleMemoryDevice = false;
    public static boolean islargeMemoryDevice = false;
    public static AppOpenManager appOpenManager;
    public static BeautyApp mInstance;
    public static Context context;
    public static Typeface TextFont;
    public DisplayMetrics displayMetrics = null;
    public boolean lowMemory;
    public i_2 firebaseCrashlytics;

    /**
     * The platform builds this once per process, so getApp normally returns this instance.
     */
    public BeautyApp() {
        super();
        mInstance = this;
    }

    public static BeautyApp getApp() {
        // Builds and initialises an instance only when none exists yet.
        if (mInstance == null || !(mInstance instanceof BeautyApp)) {
            mInstance = new BeautyApp();
            mInstance.onCreate();
        }
        return mInstance;
    }


    public String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }

    /**
     * Metrics are read lazily on first use unless setDisplayMetrics supplied them earlier.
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



    private void initImageLoader() {


        if (c_2.c == null) {
            synchronized (c_2.class) {
                if (c_2.c == null) {
                    c_2.c = new c_2();
                }
            }
        }
        c_2 imageLoader = c_2.c;
        d_2.b builder = new d_2.b(this);
        if (builder.g != null || builder.h != null) {
            a.b("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.l = 3;
        b.b_2 builder2 = new b.b_2();
        builder2.h = false;
        builder2.j = e.i.a.b.e.a.EXACTLY;
        builder2.i = true;
        // Because this is set here, the default-options fallback further down is skipped.
        builder.w = new b(builder2, null);
        // Being true, this makes the memory cache get wrapped further down.
        builder.m = true;
        e.i.a.a.a.c.c_2 fileNameGenerator = new e.i.a.a.a.c.c_2();
        if (builder.s != null) {
            a.b("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        builder.t = fileNameGenerator;

// Get disk cache directory
        File directory = null;
        String dirName = AppConstants.APP_IMAGE;


        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            int permission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean granted = permission == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                directory = new File(externalStorageDirectory, dirName);
            }
        }


        // If external storage is unusable, the permission is missing, or the folder cannot be
        // created, the cache goes to internal storage instead.
        directory = (directory == null || (!directory.exists() && !directory.mkdirs())) ? getCacheDir() : directory;

        e.i.a.a.a.b.b unlimitedDiskCache = new e.i.a.a.a.b.b(directory);

        if (builder.p > 0 || builder.q > 0) {
            a.b("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        if (builder.t != null) {
            a.b("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        builder.s = unlimitedDiskCache;

        a.b("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        // 100 * 1024 * 1024 = 104857600 bytes, that is 100 MB.
        builder.p = 100 * 1024 * 1024;

        e.i.a.b.e.b processingType = e.i.a.b.e.b.LIFO;
        if (builder.g != null || builder.h != null) {
            a.b("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.n = processingType;

        // 2097152 bytes is 2 MB; builder.o below gets the same value.
        e.i.a.a.b.b.b lruMemoryCache = new e.i.a.a.b.b.b(2097152);
        if (builder.o != 0) {
            a.b("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        builder.r = lruMemoryCache;

        a.b("memoryCache() and memoryCacheSize() calls overlap each other");
        builder.o = 2097152;

        if (builder.g != null || builder.h != null) {
            a.b("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }

        int threadPoolSize = 3;
        builder.k = threadPoolSize;

        // An executor that was already set is kept, and its flag is raised instead.
        if (builder.g == null) {
            builder.g = ts.l(3, builder.l, builder.n);
        } else {
            builder.i = true;
        }
        if (builder.h == null) {
            builder.h = ts.l(builder.k, builder.l, builder.n);
        } else {
            builder.j = true;
        }

        // builder.s is already set above, so this fallback does not run on this path.
        if (builder.s == null) {
            if (builder.t == null) {
                builder.t = new e.i.a.a.a.c.b();
            }
            Context context = builder.a;
            e.i.a.a.a.c.a diskCacheFileNameGenerator = builder.t;
            long diskCacheSize2 = builder.p;
            int diskCacheFileCount = builder.q;
            File cacheDir = ts.t(context, false);
            File reserveCacheDir = new File(cacheDir, "uil-images");
            // Uses the "uil-images" subfolder if it exists or can be created, otherwise its
            // parent.
            if (!reserveCacheDir.exists()) {
                if (reserveCacheDir.mkdir()) {
                    cacheDir = reserveCacheDir;
                }
            } else {
                cacheDir = reserveCacheDir;
            }
            e.i.a.a.a.a limitedSizeDiskCache = null;
            if (diskCacheSize2 > 0 || diskCacheFileCount > 0) {
                File individualCacheDir = ts.t(context, true);
                File individualDir = new File(individualCacheDir, "uil-images");
                if (individualDir.exists() || individualDir.mkdir()) {
                    individualCacheDir = individualDir;
                }
                try {
                    limitedSizeDiskCache = new e.i.a.a.a.b.c.b(individualCacheDir, cacheDir, diskCacheFileNameGenerator, diskCacheSize2, diskCacheFileCount);
                } catch (IOException e) {
                    a.a(6, e, null);
                }
            }
            if (limitedSizeDiskCache == null) {
                File form = ts.t(context, true);
                limitedSizeDiskCache = new e.i.a.a.a.b.b(form, cacheDir, diskCacheFileNameGenerator);
            }
            builder.s = limitedSizeDiskCache;
        }
        // builder.r is already set above, so this sizing is skipped here.
        if (builder.r == null) {
            Context context2 = builder.a;
            int i = builder.o;
            if (i == 0) {
                ActivityManager activityManager = (ActivityManager) context2.getSystemService(Context.ACTIVITY_SERVICE);
                int memoryClass = activityManager.getMemoryClass();
                // 1048576 is ApplicationInfo.FLAG_LARGE_HEAP; with it the larger heap limit is
                // used.
                if ((context2.getApplicationInfo().flags & 1048576) != 0) {
                    memoryClass = activityManager.getLargeMemoryClass();
                }
                // One eighth of the heap class in bytes; for example 64 MB gives 64 * 1048576 / 8
                // = 8388608 bytes (8 MB).
                i = (memoryClass * 1048576) / 8;
            }

            builder.r = new e.i.a.a.b.b.b(i);
        }
        if (builder.m) {
            e.i.a.a.b.a memoryCache = builder.r;
            e.i.a.c.b keyGenerator = new e.i.a.c.b();

            builder.r = new e.i.a.a.b.b.a(memoryCache, keyGenerator);
        }
        if (builder.u == null) {
            Context context = builder.a;
            builder.u = new e.i.a.b.h.a(context);
        }

        if (builder.v == null) {

            boolean loggingEnabled = builder.x;
            builder.v = new e.i.a.b.f.a(loggingEnabled);
        }
        if (builder.w == null) {
            b.b_2 defaultOptionsBuilder = new b.b_2();
            builder.w = new b(defaultOptionsBuilder, null);
        }
        d_2 configuration = new d_2(builder, null);
        synchronized (imageLoader) {
            // Configuration is applied only once; a second call logs and keeps the first
            // configuration.
            if (imageLoader.a == null) {
                if (a.a) {
                    a.a(3, null, "Initialize ImageLoader with configuration", new Object[0]);
                }
                // Loader task state and the distributor pool set up on first configuration
                Collections.synchronizedMap(new HashMap<>());
                new WeakHashMap<>();
                new AtomicBoolean(false);
                new AtomicBoolean(false);
                new AtomicBoolean(false);
                Object sharedState = e.i.a.b.a.o;
                Executors.newCachedThreadPool(new e.i.a.b.a(5, "uil-pool-d-"));
                imageLoader.a = configuration;
            } else {
                a.b("Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        FirebaseAnalytics.getInstance(this);
        // Crashlytics component of the default Firebase app
        g_2 firebaseApp = g_2.b();
        firebaseApp.a();
        i_2 crashlytics = firebaseApp.d_5.a(i_2.class);
        if (crashlytics == null) {
            // Startup stops here if the component cannot be obtained.
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        firebaseCrashlytics = crashlytics;
        p2.z(this);
        p2.M(getResources().getString(R.string.one_signal));
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);
        // Needs the application context, so it runs after super.onCreate().
        initImageLoader();

        mInstance = this;
        LinkedList<Typeface> list = new LinkedList<>();
        FontProvider fontProvider = new FontProvider();
        int fontCount = fontProvider.fonts.size();
        for (int i = 0; i < fontCount; i++) {
            Typeface typeface = null;
            FontResource fontResource = fontProvider.fonts.get(i);
            Context context = getApplicationContext();
            // Only asset fonts get a typeface; others add null, so list positions stay aligned
            // with fontProvider.fonts.
            if (fontResource.source != null && fontResource.source == ResourceItem.SourceType.ASSERT) {
                try {
                    if (fontResource.getName().equals("Default")) {
                        typeface = Typeface.DEFAULT;
                    } else {
                        // A failed load is printed and leaves null at this position, so startup
                        // continues.
                        typeface = Typeface.createFromAsset(context.getAssets(), fontResource.fontPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            list.add(typeface);

        }
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);

        // Memory class is in MB: 32 or less is low, 33 to 63 is middle, 64 or more is large.
        lowMemory = am.getMemoryClass() <= 32;
        isLowMemoryDevice = lowMemory;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // memory class is in MB
        if (am.getMemoryClass() > 32 && (am.getMemoryClass() < 64)) {
            // This flag is only ever set to true, never cleared.
            isMiddleMemoryDevice = true;
        }
        islargeMemoryDevice = am.getMemoryClass() >= 64;
        try {
            // If this fails, TextFont stays null.
            TextFont = Typeface.createFromAsset(getAssets(), "font/Regular.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
