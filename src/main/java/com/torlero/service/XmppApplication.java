package com.torlero.service;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.b.a.b.a.e;
import com.b.a.b.c.c;
import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.h;
import com.b.a.b.j;
import com.torlero.R;
import com.torlero.entity.JoinedMeet;
import com.torlero.util.ChatDbManager;
import com.torlero.util.NetworkUtil;
import com.torlero.util.SdCardUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmppApplication extends Application {
    public static String deviceName;
    public static String appVersion;
    public static String appTag;
    public static int retryCount = 0;
    public static boolean isDebug = false;
    public static boolean noNetwork = false;
    public static String defaultTitle;
    public static String defaultName;
    private String imageSubPath = "/yuegebusiness/images";
    private String recordSubPath = "/yuegebusiness/record";
    public static String imageDir;
    public static String recordDir;
    public static ChatDbManager appUtil;
    public static XmppApplication instance;
    public static Context appContext;
    public static HashMap<String, List<JoinedMeet>> joinedMeetings;
    public static Map<String, String> settingsMap;
    public static d_2 displayOptions;

    public static d_2 defaultDisplayOptions() {
        d_2 options = new f_2()
                .a(R.drawable.default_empty_bg)
                .b(R.drawable.default_empty_bg)
                .c(R.drawable.default_empty_bg)
                .b(true)
                .c(true)
                .e(true)
                .a(e.EXACTLY_STRETCHED)
                .a(Bitmap.Config.RGB_565)
                .a(true)
                .a(new c(20))
                .a(new com.b.a.b.c.b(0))
                .a();

        return options;
    }

    public static void initImageLoader(Context context) {
        h configuration = new j(
                context)
                .a(480, 800)
                .a(5)
                .b(3)
                .a()
                .a(new com.b.a.a.b.a.c(2 * 1024 * 1024))
                .c(2 * 1024 * 1024)
                .d(50 * 1024 * 1024)

                .a(new com.b.a.a.a.b.c())
                .a(com.b.a.b.a.h.LIFO)
                .f(100)
                .a(new com.b.a.a.a.a.b(new File(
                        Environment.getExternalStorageDirectory()
                                + "/YueGeBusiness/imgCache")))
                .a(defaultDisplayOptions())
                .a(
                        new com.b.a.b.d.a_2(
                                context, 5000, 30000)).b().c();

        g_2.a().a(configuration);
    }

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
        if (SdCardUtil.hasSdCard()) {
            imageDir = Environment.getExternalStorageDirectory() + imageSubPath;
            recordDir = Environment.getExternalStorageDirectory()
                    + recordSubPath;
            createDirectories();
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            noNetwork = true;
        }
        appUtil = ChatDbManager.getInstance(getApplicationContext());
        joinedMeetings = new HashMap<String, List<JoinedMeet>>();
        settingsMap = new HashMap<String, String>();
        initImageLoader(getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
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
