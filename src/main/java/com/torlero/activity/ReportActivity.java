/*
 * Lets the user tick report reasons, add an optional note and send a report as JSON on a
 * background thread. Each checkbox change stores or clears a fixed reason string in its own field.
 * Tapping a reason row flips its checkbox, which runs the same change callback, so the rows and
 * checkboxes stay in step. The note dialog starts from the current noteText, and submitReport
 * reads noteText as the description and joins the reasons with semicolons.
 */
package com.torlero.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.util.PreferenceUtil;
import com.torlero.view.AlertDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报列表
 */
public class ReportActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private TextView confirmText, noteTitleText;// 确认按钮
    TextView noteText;
    private ImageView backButton;// 后退按钮
    private CheckBox checkboxPorn, checkboxHarass, checkboxAds, checkboxPolitics, checkboxMaterial;
    private RelativeLayout layoutNote;
    private LinearLayout layoutPorn, layoutHarass, layoutAds, layoutPolitics, layoutMaterial;

    /**
     * Each field holds its reason label while the box is checked and "" after it is unchecked.
     * Before the first change it is null, which TextUtils.isEmpty treats the same as empty.
     */
    private String pornReason, harassReason, adsReason, politicsReason, materialReason;

    Handler uiHandler = new ReportResultHandler(this);

    private void initViews() {
        checkboxPorn = (CheckBox) findViewById(R.id.checkbox_report_porn);
        checkboxHarass = (CheckBox) findViewById(R.id.checkbox_report_harass);
        checkboxAds = (CheckBox) findViewById(R.id.checkbox_report_ads);
        checkboxPolitics = (CheckBox) findViewById(R.id.checkbox_report_politics);
        checkboxMaterial = (CheckBox) findViewById(R.id.checkbox_report_material);
        checkboxPorn.setOnCheckedChangeListener(this);
        checkboxHarass.setOnCheckedChangeListener(this);
        checkboxAds.setOnCheckedChangeListener(this);
        checkboxPolitics.setOnCheckedChangeListener(this);
        checkboxMaterial.setOnCheckedChangeListener(this);
        layoutPorn = (LinearLayout) findViewById(R.id.layout_report_porn);
        layoutHarass = (LinearLayout) findViewById(R.id.layout_report_harass);
        layoutAds = (LinearLayout) findViewById(R.id.layout_report_ads);
        layoutPolitics = (LinearLayout) findViewById(R.id.layout_report_politics);
        layoutMaterial = (LinearLayout) findViewById(R.id.layout_report_material);
        layoutPorn.setOnClickListener(this);
        layoutHarass.setOnClickListener(this);
        layoutAds.setOnClickListener(this);
        layoutPolitics.setOnClickListener(this);
        layoutMaterial.setOnClickListener(this);
        confirmText = (TextView) findViewById(R.id.report_confirm_button);
        backButton = (ImageView) findViewById(R.id.header_back_button);
        noteTitleText = (TextView) findViewById(R.id.note_title_text);
        noteText = (TextView) findViewById(R.id.note_content_text);
        layoutNote = (RelativeLayout) findViewById(R.id.layout_report_note_layout);
        confirmText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        layoutNote.setOnClickListener(this);
    }

    /**
     * Prefills the dialog with the current note and fixes the edit box at four lines. Its confirm
     * and cancel listeners are given this activity, and the confirm listener also gets the edit
     * box.
     */
    private void showNoteDialog() {
        View noteView = LayoutInflater.from(this).inflate(R.layout.et_dialog_layout, null);
        final EditText noteEdit = (EditText) noteView.findViewById(R.id.et_dialog_edit);
        noteEdit.setText(noteText.getText().toString());
        //控制输入文本的长度
        noteEdit.setMaxLines(4);
        noteEdit.setMinLines(4);
        // LengthFilter caps the note at 100 characters, whether typed or pasted.
        noteEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        new AlertDialogBuilder(this)
                .setTitle("补充说明")
                .setView(noteView)
                .setPositiveButton("确定", new ReportTextConfirmListener(this, noteEdit))
                .setNegativeButton("取消", new DismissDialogListener(this))
                .show();
    }

    /**
     * Each non-empty reason except the last is followed by ";". Porn and ads give "色情;垃圾广告;", porn
     * and material give "色情;资料不当", material alone gives "资料不当", and nothing ticked gives "".
     */
    private String buildReasonText() {
        String reasonStr = "";
        // The first line assigns rather than appends, so any earlier value of reasonStr is
        // discarded.
        reasonStr = TextUtils.isEmpty(pornReason) ? "" : pornReason + ";";
        reasonStr += TextUtils.isEmpty(harassReason) ? "" : harassReason + ";";
        reasonStr += TextUtils.isEmpty(adsReason) ? "" : adsReason + ";";
        reasonStr += TextUtils.isEmpty(politicsReason) ? "" : politicsReason + ";";
        reasonStr += TextUtils.isEmpty(materialReason) ? "" : materialReason;
        return reasonStr;
    }

    private void submitReport() {
        String shopId = PreferenceUtil.getString(this, "shopId");
        // The callers pass the order or meet id as the String KEY_INFORMED_ID; no caller passes
        // inform_type, so it keeps its default 10.
        int informedId = Integer.parseInt(getIntent().getStringExtra("KEY_INFORMED_ID"));
        int informType = getIntent().getIntExtra("inform_type", 10);
        String itemText = buildReasonText();
        String descText = noteText.getText().toString();
        // Shape: {"inform_info":{inform_item, inform_desc, inform_user_id, informed_id,
        // inform_type}}. The reporter id is the shop id from preferences.
        JSONObject json = new JSONObject();
        try {
            JSONObject attestationInfo = new JSONObject();
            attestationInfo.put("inform_item", itemText);
            attestationInfo.put("inform_desc", descText);
            attestationInfo.put("inform_user_id", shopId);
            attestationInfo.put("informed_id", informedId);
            attestationInfo.put("inform_type", informType);
            json.put("inform_info", attestationInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("ReportActivity", "submitAction : e=" + e);
        }
        // The request runs on a new thread so the UI thread is not blocked; ReportResultHandler is
        // created with this activity.
        new Thread(new ReportRequestTask(this, json)).start();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.checkbox_report_porn:
                if (isChecked) {
                    pornReason = "色情";
                } else {
                    pornReason = "";
                }
                break;
            case R.id.checkbox_report_harass:
                if (isChecked) {
                    harassReason = "骚扰信息";
                } else {
                    harassReason = "";
                }
                break;
            case R.id.checkbox_report_ads:
                if (isChecked) {
                    adsReason = "垃圾广告";
                } else {
                    adsReason = "";
                }
                break;
            case R.id.checkbox_report_politics:
                if (isChecked) {
                    politicsReason = "政治";
                } else {
                    politicsReason = "";
                }
                break;
            case R.id.checkbox_report_material:
                if (isChecked) {
                    materialReason = "资料不当";
                } else {
                    materialReason = "";
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_confirm_button:
                submitReport();
                break;
            case R.id.layout_report_porn:
                // setChecked triggers onCheckedChanged, so flipping the box here also updates the
                // matching reason field.
                if (checkboxPorn.isChecked()) {
                    checkboxPorn.setChecked(false);
                } else {
                    checkboxPorn.setChecked(true);
                }
                break;
            case R.id.layout_report_harass:
                if (checkboxHarass.isChecked()) {
                    checkboxHarass.setChecked(false);
                } else {
                    checkboxHarass.setChecked(true);
                }
                break;
            case R.id.layout_report_ads:
                if (checkboxAds.isChecked()) {
                    checkboxAds.setChecked(false);
                } else {
                    checkboxAds.setChecked(true);
                }
                break;
            case R.id.layout_report_politics:
                if (checkboxPolitics.isChecked()) {
                    checkboxPolitics.setChecked(false);
                } else {
                    checkboxPolitics.setChecked(true);
                }
                break;
            case R.id.layout_report_material:
                if (checkboxMaterial.isChecked()) {
                    checkboxMaterial.setChecked(false);
                } else {
                    checkboxMaterial.setChecked(true);
                }
                break;
            case R.id.header_back_button:
                finish();
                break;

            case R.id.layout_report_note_layout:
                showNoteDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, as Android requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_report);
        initViews();
    }
}
