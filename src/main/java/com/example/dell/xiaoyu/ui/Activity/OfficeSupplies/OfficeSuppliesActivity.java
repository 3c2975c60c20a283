package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Fragment.OfficeItemFragment;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.google.android.material.tabs.TabLayout;

/**
 * Office supplies of one enterprise place, opened from the home screen for its administrators:
 * the {@link OfficeItemFragment} screen on a page of its own. The place comes in the extras
 * "code", "role" and "hasNewApprove"; the back button closes the page, every other button is
 * handled by the fragment.
 */
public class OfficeSuppliesActivity extends BaseActivity {
    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    LinearLayout authNullFa;
    LinearLayout ll_add;
    ImageButton back;
    ImageView iv_menu;
    TextView tvArticleDelete;
    TextView tvArticleAll;
    LinearLayout articleListDelete;
    TextView tvArticleCancel;
    ImageView articleListSearch;
    LinearLayout articleListVoice;
    TabLayout mTabLayout;
    RecyclerView reArticleType;
    LinearLayout suppliesApplyLl;
    LinearLayout suppliesProcureLl;
    ImageView ivRedPoint;
    LinearLayout bottom;
    TextView tvSuppliesApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment in the layout reads the place while the layout is inflated.
        AppState.placeCode = getIntent().getStringExtra("code");
        AppState.placePermission = getIntent().getIntExtra("role", 0);
        AppState.isBackupMode = getIntent().getBooleanExtra("hasNewApprove", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.office_supplies_ac;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void releaseData() {
    }

    void onViewClicked(View view) {
        if (view.getId() == R.id.supplies_list_back) {
            finish();
            return;
        }
        OfficeItemFragment fragment = (OfficeItemFragment) getSupportFragmentManager().findFragmentById(R.id.office_item_fragment);
        if (fragment != null) {
            fragment.onViewClicked(view);
        }
    }
}
