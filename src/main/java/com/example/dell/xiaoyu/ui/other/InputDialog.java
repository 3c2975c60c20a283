/*
 * Shows a dialog that the back key does not dismiss, with a title and a text field that starts
 * filled from text or else shows hint. A text watcher keeps the ok view grey and disabled while
 * the field is empty, and it trims input to 100 characters. A tap on ok hides the soft keyboard
 * and passes the field's text to onOkClick; a tap on cancel calls onCancelClick.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * 输入对话框
 * {@link InputDialog#onCancelClick()} 取消按钮{接口回调}
 * {@link InputDialog#onOkClick(String)} 确定按钮{接口回调}
 */

public class InputDialog extends Dialog {

    private TextView titleView;//标题
    private EditText inputEdit;//输入框
    private TextView okView;//确定按钮
    private TextView cancelView;//取消按钮

    /**
     * 输入对话框
     * @param context
     * @param title
     * @param hint
     * @param text
     */
    public InputDialog(Context context, String title, String hint, String text) {
        super(context, R.style.custom_dialog);
        initViews(context);
        titleView.setText(title);//设置输入主题
        // A non-null text, even an empty one, wins over hint: the hint is then never set, and the
        // cursor goes to the end of the text.
        if (text != null) {
            inputEdit.setText(text);//输入内容填充
            inputEdit.setSelection(text.length());//光标位置设置
            inputEdit.requestFocus();//设置焦点
        } else {
            inputEdit.setHint(hint);//输入框Hint内容
        }

        // The watcher is added after the prefill, so the setText above does not trigger it; the ok
        // view keeps the state the layout gives it until the first edit.
        inputEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Reads the field itself rather than the callback arguments, and always changes
                // the color and the enabled state together.
                if (inputEdit.getText().length() == 0) {
                    okView.setTextColor(context.getResources().getColor(R.color.grey_66));
                    okView.setEnabled(false);
                } else {
                    okView.setTextColor(context.getResources().getColor(R.color.yellow_4A));
                    okView.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Replacing the text runs this watcher again, but the second pass sees exactly 100
                // characters and stops. For example, pasting 120 characters keeps the first 100
                // and moves the cursor to the end.
                if (editable.length() > 100) {//限制最多输入100个字符
                    String newString = editable.toString().substring(0, 100);
                    inputEdit.setText(newString);
                    inputEdit.setSelection(newString.length());
                }
            }
        });

        findViewById(R.id.message_input_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelClick();
            }
        });
        findViewById(R.id.message_input_ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(context, inputEdit);
                // The text handed over is at most 100 characters long, because the watcher trims
                // it.
                onOkClick(inputEdit.getText().toString());
            }
        });
    }

    /**
     * 初始化页面
     * @param context
     */
    private void initViews(Context context) {
        setContentView(R.layout.message_input_dialog);
        setCancelable(false);
        titleView = (TextView) findViewById(R.id.message_input_dialog_title_tv);
        inputEdit = (EditText) findViewById(R.id.message_input_edit);
        okView = (TextView) findViewById(R.id.message_input_ok_tv);
        cancelView = (TextView) findViewById(R.id.message_input_cancel_tv);
    }

    public void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void onCancelClick() {
        throw null;
    }

    public void onOkClick(String inputText) {
        throw null;
    }
}
