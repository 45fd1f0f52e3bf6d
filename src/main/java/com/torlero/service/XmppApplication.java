/*
 * On process start, sets up static state shared across the app. It stores the instance and context
 * and reads the saved user id. It creates the image and record folders when external storage is
 * mounted, flags a missing network, and opens the chat database. It then creates the meeting and
 * package maps and configures the image loader. Other code reads these through static fields,
 * which stay null until onCreate has run.
 */
package com.torlero.service;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.torlero.R;
import com.torlero.entity.JoinedMeet;
import com.torlero.util.ChatDbManager;
import com.torlero.util.NetworkUtil;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.SdCardUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmppApplication extends Application {
    public static String friendNickName;
    public static String friendHeadUrl;
    public static String userId;
    public static int soundCooldown = 0;
    public static boolean soundCooldownStarted = false;
    public static boolean noNetwork = false;
    public static String latitude;
    public static String longitude;
    /**
     * Relative to the external storage root; joined to it only when the SD card is mounted.
     */
    private String imageSubPath = "/yuegebusiness/images";
    private String recordSubPath = "/yuegebusiness/record";
    /**
     * Stays null when no SD card is mounted at startup.
     */
    public static String imageDir;
    public static String recordDir;
    public static ChatDbManager chatDb;
    /**
     * Set at the start of onCreate and reachable from anywhere through the class.
     */
    public static XmppApplication instance;
    public static Context appContext;
    /**
     * Created empty in onCreate; null before that.
     */
    public static HashMap<String, List<JoinedMeet>> joinedMeetings;
    public static Map<String, String> chosenPackageIds;
    public static DisplayImageOptions displayOptions;

    /**
     * Builds new options on every call. One placeholder drawable covers loading, empty URIs and
     * failures, and images are cached in memory and on disk. RGB_565 takes 2 bytes per pixel
     * instead of 4, and resetViewBeforeLoading clears the target view so a recycled row does not
     * briefly show an older image.
     */
    public static DisplayImageOptions defaultDisplayOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_empty_bg)
                .showImageForEmptyUri(R.drawable.default_empty_bg)
                .showImageOnFail(R.drawable.default_empty_bg)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(0))
                .build();

        return options;
    }

    /**
     * Must run once before ImageLoader.getInstance() is used; onCreate calls it. Decoded images
     * for the memory cache are capped at 480x800, and the memory cache is 2*1024*1024 = 2,097,152
     * bytes. LIFO loads the most recently requested image first, and downloads use a 5 s connect
     * and 30 s read timeout.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(5)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)

                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100)
                .diskCache(new UnlimitedDiskCache(new File(
                        Environment.getExternalStorageDirectory()
                                + "/YueGeBusiness/imgCache")))
                .defaultDisplayImageOptions(defaultDisplayOptions())
                .imageDownloader(
                        new BaseImageDownloader(
                                context, 5000, 30000)).writeDebugLogs().build();

        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Needs imageDir and recordDir set, so onCreate calls it only inside the mounted-card branch;
     * mkdirs also creates missing parent folders.
     */
    private void createDirectories() {
        File imageFile = new File(imageDir);
        File recordFile = new File(recordDir);
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }
        if (!recordFile.exists()) {
            recordFile.mkdirs();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = XmppApplication.this;
        userId = PreferenceUtil.getString(this, "userId");
        if (SdCardUtil.isSdCardMounted()) {
            imageDir = Environment.getExternalStorageDirectory() + imageSubPath;
            recordDir = Environment.getExternalStorageDirectory()
                    + recordSubPath;
            createDirectories();
        }
        // Only ever set to true here, from the state at startup.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            noNetwork = true;
        }
        chatDb = ChatDbManager.getInstance(getApplicationContext());
        joinedMeetings = new HashMap<String, List<JoinedMeet>>();
        chosenPackageIds = new HashMap<String, String>();
        // Runs last and with the application context, so the loader does not hold an activity.
        initImageLoader(getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only logs, under the tag home; no memory is released.
        Log.e("home", "onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.e("home", "onTerminate");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e("home", "onTrimMemory");
    }
}
