/*
 * Collects a merchant's shop details, a business-licence photo and a shop avatar, then submits
 * them as a JSON attestation request on a background thread. A photo is taken or picked, passed
 * through the system crop activity, saved as a JPEG to photoFilePath and uploaded by the task that
 * photoMode selects; photoMode is set by the licence or avatar label click beforehand. auditTag
 * from the launching intent chooses a first application ("1") or a resubmission ("2"), and only
 * "2" loads and sends the stored shopId. The "updatePoint" receiver registered in onCreate is
 * unregistered in onDestroy, so the two calls must stay paired.
 */
package com.torlero.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.torlero.R;
import com.torlero.imgbrowser.activity.ImagePagerActivity;
import com.torlero.service.XmppApplication;
import com.torlero.util.ActionSheetDialog;
import com.torlero.util.ApiUrls;
import com.torlero.util.CustomProgressDialog;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.SdCardUtil;
import com.torlero.util.ThemeColor;
import com.torlero.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户注册
 */
public class RegistNextActivity extends Activity implements View.OnClickListener {
    // 上下文Context
    Context context;
    // 加载框
    CustomProgressDialog waitDialog;
    // UI Handler
    Handler uiHandler = new RegistNextHandler(this);
    // 定位服务
    LocationClient locationClient = null;
    /**
     * Server paths of the uploaded images. All three go into shop_info; licensePhotoUrl and
     * smallPhotoUrl are also appended to ApiUrls.resourceUrl to preview the images.
     */
    String photoUrl, licensePhotoUrl, smallPhotoUrl;

    EditText addressEdit;
    TextView locationText;
    String licenceUploadUrl, headUploadUrl;
    // 选点经纬度
    String longitude, latitude;
    /**
     * shopId is filled only on resubmission (auditTag "2") and is then sent as shop_id.
     */
    String shopId, userHeadUrl, shopLongitude, shopLatitude,
            userName, shopName;

    private EditText avgPriceEdit, phoneEdit, shopNameEdit, introEdit;
    private TextView licenseLabel, avatarLabel, viewLicenseText, viewAvatarText;
    private Button locateButton, submitButton;
    private LinearLayout loginLayout, mapLayout;
    String auditTag;

    private String assistantId, loginPhone;
    /**
     * Submission endpoints: licenseAuditAction is used when auditTag is "1" and shopAuditAction
     * when it is "2"; onClick picks one and passes it through checkAndSubmit.
     */
    private String licenseAuditAction, shopAuditAction;
    private boolean sdCardReady;
    /**
     * 1 means the licence photo and 2 the shop avatar. It is read by uploadPhotos only after
     * cropping returns, so the most recent label click decides where a crop result is uploaded.
     */
    private int photoMode;
    private PointUpdateReceiver pointReceiver;
    private LocationReceiver locationListener = new LocationReceiver(this);

    /**
     * Both counters must be nonzero before checkAndSubmit lets a submission through, and both
     * start at 0 for every new activity instance.
     */
    int licenseUploadCount = 0, avatarUploadCount = 0;

    /**
     * codeCrop is the request code startCropIntent uses; onActivityResult switches on the literals
     * 0, 1 and 2, which have the same values as these constants.
     */
    private final int codeNone = 0;
    private final int codeCamera = 1;
    private final int codeCrop = 2;

    private String photoDirPath = Environment.getExternalStorageDirectory()
            + "/yuegebusiness/user/check/";
    /**
     * Computed once when the instance is built, so every saved crop in this activity overwrites
     * the same timestamped file. It depends on photoDirPath being declared above it, because field
     * initializers run in declaration order.
     */
    final String photoFilePath = photoDirPath + createPhotoFileName();

    /**
     * Must run after setContentView, because it looks views up, and after auditTag is read,
     * because it checks auditTag to decide whether to load shopId.
     */
    private void initViews() {
        // 初始化等待框
        waitDialog = CustomProgressDialog.showLoading(this);
        waitDialog.setMessage("照片上传中...");
        waitDialog.setCanceledOnTouchOutside(true);
        // 从配置文件获取数据
        assistantId = PreferenceUtil.getString(context, "userId");
        loginPhone = PreferenceUtil.getString(context, "phoneNumber");
        licenceUploadUrl = ApiUrls.shopLicencePhotoUploadUrl;
        headUploadUrl = ApiUrls.shopHeadUploadUrl;
        licenseAuditAction = ApiUrls.applyAttestationUrl;
        shopAuditAction = ApiUrls.reApplyAttestationUrl;
        shopNameEdit = (EditText) findViewById(R.id.reg_shop_name);
        addressEdit = (EditText) findViewById(R.id.reg_shop_address);
        phoneEdit = (EditText) findViewById(R.id.reg_phone_number);
        locateButton = (Button) findViewById(R.id.palce_location_button);
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        mapLayout = (LinearLayout) findViewById(R.id.map_layout);
        locationText = (TextView) findViewById(R.id.location_str_text);
        licenseLabel = (TextView) findViewById(R.id.license_photo_label);
        introEdit = (EditText) findViewById(R.id.shop_introduce_edit);
        avgPriceEdit = (EditText) findViewById(R.id.avg_price_edit);
        submitButton = (Button) findViewById(R.id.reg_shop_button);
        avatarLabel = (TextView) findViewById(R.id.shop_avatar_label);
        viewLicenseText = (TextView) findViewById(R.id.view_license_photo_text);
        viewAvatarText = (TextView) findViewById(R.id.view_shop_avatar_text);

        // 判断是否是二次提交
        if (auditTag != null && auditTag.equals("2")) {
            // 如果是二次提交获取商户ID
            shopId = PreferenceUtil.getString(context, "shopId");
        }

        longitude = XmppApplication.longitude;
        latitude = XmppApplication.latitude;
        // A missing coordinate labels the point "未选". checkAndSubmit blocks submission on exactly
        // that label text, not on the coordinates themselves.
        if (longitude == null || latitude == null) {
            locationText.setText("未选");
        } else {
            locationText.setText("已选");
        }
    }

    /**
     * startCropIntent asks for return-data, so the cropped bitmap arrives under the "data" extra.
     * When there are no extras, nothing is saved or uploaded.
     */
    private void handleCropData(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap headPhoto = extras.getParcelable(
                    "data");
            saveBitmap(headPhoto);
            uploadPhotos();
        }
    }

    /**
     * Creates the photo directory if it is missing and writes the bitmap as a quality-100 JPEG to
     * photoFilePath. I/O errors are only printed, so the caller still goes on to upload.
     */
    private void saveBitmap(Bitmap bitmap) {
        File dir = new File(photoDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(photoFilePath);
        Uri.fromFile(file);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first failure only. When every
     * check passes, it changes the wait dialog message, shows the dialog and starts the request.
     */
    private void checkAndSubmit(String action) {
        String priceStr = avgPriceEdit.getText().toString();
        // matches() with [0-9]* requires the whole text to be digits: "25" passes, while "12.5" or
        // "25元" fails. Empty text would also match, which is why the empty check comes first.
        Pattern pricePattern = Pattern.compile("[0-9]*");
        Matcher priceMatcher = pricePattern.matcher(priceStr);

        if (shopNameEdit.getText().toString().length() <= 0) {
            ToastUtil.showWithIcon(context, R.drawable.app_tip, "企业名不能为空");
        } else if (addressEdit.getText().toString().length() <= 0) {
            ToastUtil.showWithIcon(context, R.drawable.app_tip, "地址不能为空");
        } else if (locationText.getText().toString().equals("未选")) {
            ToastUtil.showWithIcon(context, R.drawable.app_tip, "您未选点");
        } else if (phoneEdit.getText().toString().length() <= 0) {
            ToastUtil.showWithIcon(context, R.drawable.app_tip, "电话不能为空");
        } else if (avgPriceEdit.getText().toString().length() <= 0) {
            ToastUtil.showWithIcon(context, R.drawable.app_tip, "人均消费不能为空");
        } else if (!priceMatcher.matches()) {
            ToastUtil.showWithIcon(context, R.drawable.app_tip, "人均消费只能为数字");
        } else if (licenseUploadCount == 0) {// 上传营业执照
            ToastUtil.showWithIcon(context, R.drawable.app_tip, "请上传营业执照");
        } else if (avatarUploadCount == 0) {// 上传头像
            ToastUtil.showWithIcon(context, R.drawable.app_tip, "请上传商家头像");
        } else if (introEdit.getText().toString().length() <= 0) {// 商家简介
            ToastUtil.showWithIcon(context, R.drawable.app_tip, "商家简介不能为空");
        } else {
            waitDialog.setMessage("审核提交中。。。");
            waitDialog.show();
            submitShopInfo(action);
        }
    }

    private void bindClickListeners() {
        locateButton.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        licenseLabel.setOnClickListener(this);
        avatarLabel.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        viewLicenseText.setOnClickListener(this);
        viewAvatarText.setOnClickListener(this);
    }

    /**
     * Runs AttestationInfoRequest with the endpoint chosen in onClick on a new thread, which keeps
     * the request off the UI thread.
     */
    private void submitShopInfo(String action) {
        new Thread(new AttestationInfoRequest(this, action)).start();

    }

    /**
     * The sheet itself does not record which photo is wanted, so the caller must set photoMode
     * before opening it.
     */
    private void showPhotoChooser() {
        new ActionSheetDialog(context).build()
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addItem("拍照", ThemeColor.Blue, new CameraCaptureCallback(this))
                .addItem("去相册选择", ThemeColor.Blue, new AlbumListener(this)).show();
    }

    /**
     * 文件命名规则采用：前缀+年月日+时分秒
     */
    @SuppressLint("SimpleDateFormat")
    private String createPhotoFileName() {
        // Produces "IMG_" followed by the 8-digit year-month-day, an underscore, the 6-digit
        // 24-hour time and ".jpg"; the quotes keep IMG literal.
        String fileName = "";
        Date date = new Date(System.currentTimeMillis()); // 系统当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        fileName = dateFormat.format(date) + ".jpg";
        return fileName;
    }

    /**
     * Each call creates a new LocationClient and registers locationListener on it before starting,
     * so results reach the LocationReceiver created with this activity.
     */
    private void startLocation() {
        locationClient = new LocationClient(context); // 实例化LocationClient类
        locationClient.registerLocationListener(locationListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption(); // 使用LocationClientOption类做相关设置
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The scan span is in milliseconds: 1,000,000 ms is about 16.7 minutes between location
        // requests.
        option.setScanSpan(1000000); // 设置扫描间隔
        option.setIsNeedAddress(true); // 设置获取位置语义化信息
        locationClient.setLocOption(option); // 给LocationClient配置定位参数
        locationClient.start(); // 调用此方法开始定位
    }

    /**
     * Builds {"assistant_info":{"assistant_id"}, "shop_info":{...}}. A JSONException is only
     * printed, and the object built up to that point is returned.
     */
    final JSONObject buildShopJson() {
        JSONObject shopInfoJson = new JSONObject();
        JSONObject shopInfo = new JSONObject();
        JSONObject userJson = new JSONObject();
        try {
            shopInfo.put("shop_name", shopNameEdit.getText().toString());
            shopInfo.put("shop_address", addressEdit.getText().toString());
            // Reads the app-wide coordinate strings again here, rather than the copies taken in
            // initViews, so a point chosen later is the one sent. parseDouble needs numeric text
            // in both.
            shopInfo.put("shop_longitude", Double.parseDouble(XmppApplication.longitude));
            shopInfo.put("shop_latitude", Double.parseDouble(XmppApplication.latitude));
            shopInfo.put("shop_introduction", introEdit.getText().toString());
            shopInfo.put("shop_phone", phoneEdit.getText().toString());
            shopInfo.put("shop_type", 1);
            shopInfo.put("shop_licence_photo", licensePhotoUrl);
            shopInfo.put("photo_url", photoUrl);
            shopInfo.put("s_photo_url", smallPhotoUrl);
            shopInfo.put("avg_price", avgPriceEdit.getText().toString());
            userJson.put("assistant_id", assistantId);
            shopInfoJson.put("assistant_info", userJson);
            // shop_id is added only for a resubmission, matching the shopId load in initViews.
            if (auditTag.equals("2")) {
                shopInfo.put("shop_id", shopId);
            }
            shopInfoJson.put("shop_info", shopInfo);
            Log.e("attestationInfo", "" + shopInfoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shopInfoJson;
    }

    /**
     * Shows the wait dialog before starting the task: mode 1 runs the licence upload and mode 2
     * runs the head upload.
     */
    private void uploadPhotos() {
        waitDialog.show();
        if (photoMode == 1) {
            new Thread(new LicenseUploadTask(this)).start();
        }
        if (photoMode == 2) {
            new Thread(new ShopHeadUploadTask(this)).start();
        }
    }

    /**
     * Crop output is 320×320 and is returned inline as a bitmap, since return-data is true.
     * Request code codeCrop routes the result to handleCropData.
     */
    public void startCropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.3);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, codeCrop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent
                                            data) {
        // Cancelled results are ignored, but super.onActivityResult is still called for every
        // result.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 0: // 从相册返回
                    // Album result: the picked image's Uri is forwarded to the cropper.
                    Uri fromMedia = data.getData();
                    startCropIntent(fromMedia);
                    break;
                case 1:
                    // 拍照
                    if (SdCardUtil.isSdCardMounted()) {
                        // Camera result: the captured image is expected at this fixed path, which
                        // is separate from photoFilePath, and that file is cropped.
                        startCropIntent(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/yuegebusiness/user/camera/camera.jpg")));
                    } else {
                        ToastUtil.showWithIcon(context, R.drawable.tip_error, "未找到存储卡，无法存储照片！");
                    }
                    break;
                case 2:
                    // Crop result: it is handled only when data is present.
                    if (data != null) {
                        handleCropData(data);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.palce_location_button:// 获取定位信息
                startLocation(); // 开始获取定位信息
                break;
            case R.id.login_layout:// 使用其他账号登入
                Intent loginIntent = new Intent(context, LoginActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.map_layout:// 商家地址
                Intent mapIntent = new Intent(context, MapLocationActivity.class);
                startActivity(mapIntent);
                break;
            case R.id.license_photo_label:// 拍摄营业执照
                photoMode = 1;
                showPhotoChooser();
                break;
            case R.id.view_license_photo_text:// 查看营业执照
                Intent licenseIntent = new Intent(context, ImagePagerActivity.class);
                // The preview address is the resource base URL plus the stored relative path. It
                // is built even if no licence has been uploaded yet.
                licenseIntent.putExtra("image_index", ApiUrls.resourceUrl + licensePhotoUrl);
                startActivity(licenseIntent);
                break;
            case R.id.shop_avatar_label:// 拍摄头像图片
                photoMode = 2;
                showPhotoChooser();
                break;
            case R.id.view_shop_avatar_text:// 查看商家头像
                Intent avatarIntent = new Intent(context, ImagePagerActivity.class);
                // The avatar preview uses the small photo path, not photoUrl.
                avatarIntent.putExtra("image_index", ApiUrls.resourceUrl + smallPhotoUrl);
                startActivity(avatarIntent);
                break;
            case R.id.reg_shop_button:// 完成商户注册
                // Any auditTag other than "1" or "2" makes the submit button do nothing.
                if (auditTag.equals("1")) {
                    checkAndSubmit(licenseAuditAction);
                }
                if (auditTag.equals("2")) {
                    checkAndSubmit(shopAuditAction);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The map SDK is initialized with the application context before the layout is inflated.
        SDKInitializer.initialize(getApplicationContext()); // 使用百度地图前用于注册授权
        setContentView(R.layout.activity_regist_next);

        context = this;
        // auditTag must be read before initViews, which uses it.
        auditTag = getIntent().getStringExtra("auditTag"); // 获取审核标记
        // 实例化控件
        initViews();
        // 绑定点击事件监听器
        bindClickListeners();
        // Listens for "updatePoint" broadcasts for as long as the activity exists; onDestroy
        // unregisters it.
        pointReceiver = new PointUpdateReceiver(this);
        IntentFilter filter = new IntentFilter("updatePoint");
        registerReceiver(pointReceiver, filter);
        if (SdCardUtil.isSdCardMounted()) {// 检查SD卡状态
            sdCardReady = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(pointReceiver);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 关闭键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard when a touch reaches the activity itself rather than being consumed
        // by a child view. getCurrentFocus is null when nothing has focus.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

}
