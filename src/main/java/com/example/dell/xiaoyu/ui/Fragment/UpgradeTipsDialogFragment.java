/*
 * Shows the popup_upgrade_tips layout as a dialog in the custom_dialog style that cannot be
 * cancelled. onStart sizes it to 85% of the screen width, with height wrapping its content.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.example.dell.xiaoyu.R;

public class UpgradeTipsDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popup_upgrade_tips, container, false);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.custom_dialog);
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        /**
         * 宽度设为屏宽的85%，高度包裹内容
         */
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The layout is set in onStart because the dialog window only exists by then. For
            // example, a 1080 px wide screen gives (int)(1080 × 0.85) = 918 px. getDialog is null
            // when the fragment is not shown as a dialog, so this step is skipped.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
