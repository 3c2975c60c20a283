/*
 * Modal dialog on the dialog_finger layout that either collects one line of text or shows a title
 * and subtitle for confirmation. Both constructors run initViews first, which sets the layout and
 * caches the views, then configure the widgets and wire the two buttons. Results leave only
 * through the empty hooks onVerified, onCancel and onConfirm, which callers override. Neither
 * button dismisses the dialog, and setCancelable(false) blocks back press and outside taps, so an
 * overriding hook has to close it.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dell.xiaoyu.tools.TextFilters;

/**
 * 指纹界面弹出框
 */
public class FingerDialog extends Dialog {
    private TextView okTv;
    private TextView cancelTv;

    private TextView subtitleTv;
    private TextView titleTv;

    private View inputLine;
    private EditText inputEt;
    private Context context;

    /**
     * When text is non-null it is prefilled with the cursor at its end; otherwise hint is shown.
     */
    public FingerDialog(Context context, String title, String hint, String text) {
        super(context, com.example.dell.xiaoyu.R.style.custom_dialog);
        // Must run before any view is touched, since it sets the content view that every
        // findViewById lookup depends on.
        initViews(context);

        titleTv.setText(title);
        subtitleTv.setVisibility(View.GONE);
        inputEt.setVisibility(View.VISIBLE);
        // Prefilled text gets the cursor placed at its end and input focus; otherwise only the
        // hint shows.
        if (text != null) {
            inputEt.setText(text);
            inputEt.setSelection(text.length());
            inputEt.requestFocus();
        } else {
            inputEt.setHint(hint);
        }
        // Filters are installed after the prefill, so they screen later edits but not the
        // prefilled text.
        applyInputFilters(inputEt);

        // The cancel button only calls the onCancel hook.
        findViewById(com.example.dell.xiaoyu.R.id.finger_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        findViewById(com.example.dell.xiaoyu.R.id.finger_ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current text, which may be empty, to onVerified.
                onVerified(inputEt.getText().toString());
            }
        });

    }

    /**
     * Empty hook for the OK button in the text-input constructor; override it to use the entered
     * text.
     */
    public void onVerified(String text) {

    }

    public void onCancel() {

    }

    public void setCancelText(String text) {
        cancelTv.setText(text);
    }

    public void setOkText(String text) {
        okTv.setText(text);
    }

    /**
     * Switches the field to the numeric keyboard; the filters installed earlier stay in place.
     */
    public void setNumericInput() {
        inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void initViews(Context context) {
        setContentView(com.example.dell.xiaoyu.R.layout.dialog_finger);
        setCancelable(false);
        this.context = context;
        titleTv = (TextView) findViewById(com.example.dell.xiaoyu.R.id.finger_dialog_title_tv);
        subtitleTv = (TextView) findViewById(com.example.dell.xiaoyu.R.id.finger_dialog_subtitle_tv);
        inputLine = findViewById(com.example.dell.xiaoyu.R.id.finger_edit_line);
        inputEt = (EditText) findViewById(com.example.dell.xiaoyu.R.id.finger_edit);

        okTv = (TextView) findViewById(com.example.dell.xiaoyu.R.id.finger_ok_tv);
        cancelTv = (TextView) findViewById(com.example.dell.xiaoyu.R.id.finger_cancel_tv);

        subtitleTv2 = (TextView) findViewById(com.example.dell.xiaoyu.R.id.finger_dialog_subtitle_tv2);

    }

    /**
     * Hides the underline and the cancel button; the EditText itself keeps its visibility.
     */
    public void hideInputControls() {
        inputLine.setVisibility(View.GONE);
        cancelTv.setVisibility(View.GONE);
    }


    /**
     * 输入过滤
     */
    public void applyInputFilters(final EditText editText) {
        // Replaces any earlier filters with the two from TextFilters, which run in this order on
        // each edit.
        editText.setFilters(new InputFilter[]{
                TextFilters.removeEmojiFilter(context),
                TextFilters.hyphenUnderscoreFilter(context)
        });
    }

    private TextView subtitleTv2;

    public FingerDialog(Context context, String description, String title, boolean isEditable) {
        super(context, com.example.dell.xiaoyu.R.style.custom_dialog);
        initViews(context);
        // Editable mode prefills description for renaming. Otherwise description becomes the title
        // and title becomes the subtitle, with the input hidden.
        if (isEditable) {
            titleTv.setText("修改名称");
            subtitleTv.setVisibility(View.GONE);
            inputEt.setVisibility(View.VISIBLE);
            inputEt.setText(description);
            applyInputFilters(inputEt);
            inputLine.setVisibility(View.VISIBLE);
        } else {
            titleTv.setText(description);
            subtitleTv.setVisibility(View.VISIBLE);
            subtitleTv.setText(title);
            inputEt.setVisibility(View.GONE);
            inputLine.setVisibility(View.GONE);

        }

        findViewById(com.example.dell.xiaoyu.R.id.finger_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        findViewById(com.example.dell.xiaoyu.R.id.finger_ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEditable is captured by the listener, so OK sends the text to onVerified in
                // edit mode and calls onConfirm otherwise.
                if (isEditable) {
                    onVerified(inputEt.getText().toString());
                } else {
                    onConfirm();
                }
            }
        });

    }

    /**
     * Empty hook for OK in the non-editable mode.
     */
    public void onConfirm() {

    }
}
