/*
 * Dialog for naming a fingerprint: the user types a name or taps one of six preset chips that fill
 * it in. initViews inflates finger_input_dialog and caches the views. The constructor then
 * prefills the field or shows a hint, installs input filters, registers the dialog as the chips'
 * click listener, and adds a watcher that shows the chip list only while the field is empty. OK
 * hides the soft keyboard and hands the text to onConfirm, while cancel calls onCancel. Neither
 * button dismisses the dialog, and setCancelable(false) blocks back press and outside taps.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.TextFilters;

/**
 * 指纹界面弹出框
 */
public class FingerInputDialog extends Dialog implements View.OnClickListener {
    private TextView okTv;
    private TextView cancelTv;

    private TextView titleTv;
    private EditText inputEt;
    private Context context;

    private LinearLayout fingerList;

    /**
     * When text is non-null it is prefilled with the cursor at its end; otherwise hint is shown.
     */
    public FingerInputDialog(Context context, String title, String hint, String text) {
        super(context, R.style.Transparent);
        initViews(context);

        titleTv.setText(title);
        // The prefill runs before the TextWatcher is added, so the chip list's visibility is not
        // updated for the initial text.
        if (text != null) {
            inputEt.setText(text);
            inputEt.setSelection(text.length());
            inputEt.requestFocus();
        } else {
            inputEt.setHint(hint);
        }
        // Installed after the prefill, so the filters screen later edits but not the prefilled
        // text.
        applyInputFilters(inputEt);
        bindFingerClicks();


        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field's full length, so any edit that empties the field brings the
                // list back and any non-empty text hides it.
                int len = inputEt.getText().length();
                if (len == 0) {
                    fingerList.setVisibility(View.VISIBLE);
                } else {
                    fingerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.finger_input_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        findViewById(R.id.finger_input_ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first, using inputEt's window token, then passes the text,
                // which may be empty, to onConfirm.
                hideKeyboard(context, inputEt);
                onConfirm(inputEt.getText().toString());
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each chip replaces the text with a three-character label and puts the cursor at index 3,
        // its end. setText also fires the watcher, which hides the chip list.
        switch (v.getId()) {
            case R.id.finger1:
                inputEt.setText("右拇指");
                inputEt.setSelection(3);
                break;
            case R.id.finger2:
                inputEt.setText("右食指");
                inputEt.setSelection(3);
                break;
            case R.id.finger3:
                inputEt.setText("右中指");
                inputEt.setSelection(3);
                break;
            case R.id.finger4:
                inputEt.setText("左拇指");
                inputEt.setSelection(3);
                break;
            case R.id.finger5:
                inputEt.setText("左食指");
                inputEt.setSelection(3);
                break;
            case R.id.finger6:
                inputEt.setText("左中指");
                inputEt.setSelection(3);
                break;
        }
    }

    /**
     * Empty hook for OK; override it to receive the entered name.
     */
    public void onConfirm(String s) {

    }


    // 由子类覆盖，处理取消
    public void onCancel() {
        throw null;
    }

    private void initViews(Context context) {
        setContentView(R.layout.finger_input_dialog);
        setCancelable(false);
        this.context = context;
        titleTv = (TextView) findViewById(R.id.finger_input_dialog_title_tv);
        inputEt = (EditText) findViewById(R.id.finger_input_edit);
        okTv = (TextView) findViewById(R.id.finger_input_ok_tv);
        cancelTv = (TextView) findViewById(R.id.finger_input_cancel_tv);
        fingerList = (LinearLayout) findViewById(R.id.finger_list_ll);
    }

    /**
     * The dialog itself is the listener, so all six chips land in onClick and are told apart by
     * view id.
     */
    private void bindFingerClicks() {

        findViewById(R.id.finger1).setOnClickListener(this);
        findViewById(R.id.finger2).setOnClickListener(this);
        findViewById(R.id.finger3).setOnClickListener(this);
        findViewById(R.id.finger4).setOnClickListener(this);
        findViewById(R.id.finger5).setOnClickListener(this);
        findViewById(R.id.finger6).setOnClickListener(this);
    }

    /**
     * 输入过滤
     */
    public void applyInputFilters(final EditText editText) {
        editText.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(context),
                TextFilters.hyphenUnderscoreFilter(context)
        });
    }

    public void hideKeyboard(Context context, EditText edit) {

        // Closes the soft keyboard for the window that holds edit; flag 0 adds no extra
        // conditions.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }


}
