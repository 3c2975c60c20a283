/*
 * Collects a whole-number quantity and a price in a non-cancelable dialog and hands both to
 * onSubmit when ok is tapped; cancel calls onCancel. Empty fields count as 0, and text that fails
 * to parse leaves the dialog open with no callback. The price field's filter keeps at most two
 * digits after the decimal point, and setInitialValues fills the fields in the same two-decimal
 * form. initViews must run before the title and click listeners are set, since it assigns the view
 * fields they use.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

import java.util.Locale;

public class ProcureDialog extends Dialog {

    private EditText numInput, priceInput;
    private TextView okButton, cancelButton, titleText;

    public ProcureDialog(Context context, String title) {
        super(context,R.style.custom_dialog);
        initViews(context);
        titleText.setText(title);

        okButton.setOnClickListener(v -> {
            String numStr = numInput.getText().toString();
            if(TextUtils.isEmpty( numStr)) numStr="0";

            String priceStr = priceInput.getText().toString();
            if(TextUtils.isEmpty(priceStr)) priceStr="0";
            // Integer.valueOf and Double.valueOf throw NumberFormatException on text they cannot
            // parse; such input is not submitted.
            int num;
            double price;
            try {
                // A count beyond Integer.MAX_VALUE, such as 3000000000, fails here as well, so
                // nothing is submitted.
                num = Integer.valueOf(numStr);
                price = Double.valueOf(priceStr);
            } catch (NumberFormatException e) {
                return;
            }
            onSubmit(num, price);
        });

        cancelButton.setOnClickListener(v -> {
            onCancel();
        });
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_procure);
        setCancelable(false);

        titleText = findViewById(R.id.procure_dialog_title_tv);
        numInput = findViewById(R.id.procure_edit_num);
        numInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        priceInput = findViewById(R.id.procure_edit_price);

// 设置输入过滤器
        priceInput.setFilters(new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // 处理首个字符为"."的情况
                        if (source.equals(".") && dest.toString().length() == 0) {
                            return "0.";
                        }

                        // 检查输入是否合法
                        if (dest.toString().contains(".")) {
                            int index = dest.toString().indexOf(".");
                            // 小数点后保留两位
                            if (dstart > index && dest.toString().substring(index).length() == 3) {
                                return "";
                            }
                        }
                        return null;
                    }
                }
        });
        okButton = findViewById(R.id.procure_ok_tv);
        cancelButton = findViewById(R.id.procure_cancel_tv);
    }

    /**
     * @param num 数量
     * @param myprice 价格
     */
    public void setInitialValues( int num,  double myprice) {

        // 设置数据（可选）
        if (num != 0) {
            // Zero leaves a field empty, and an empty field submits as 0, so zero values
            // round-trip.
            numInput.setText(String.valueOf(num));
        }
        if (myprice != 0) {
            // Locale.US forces a dot separator, which the filter and Double.valueOf expect; 3.456
            // is shown as "3.46".
            priceInput.setText(String.format(Locale.US, "%.2f", myprice));
        }

    }
    public void setOkLabel(String okLabel){
        okButton.setText(okLabel);
    }

    public void onSubmit(int num,  double myprice) {
        throw null;
    }
    public void onCancel() {
        throw null;
    }

}
