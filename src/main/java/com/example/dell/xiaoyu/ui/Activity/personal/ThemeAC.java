/*
 * Lets the user choose one of five wallpaper drawables. initView loads the saved index "theme_id"
 * from the "gestures" preference store (default 0), shows that image, and sets up a horizontal
 * ThemeAdapter list. Selecting an item only updates the preview and currentTheme. The choice is
 * saved only when theme_btn is pressed.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ThemeAdapter;

/**
 * 程序主题背景设置
 */
public class ThemeAC extends BaseActivity implements ThemeAdapter.OnThemeSelectedListener {

    @BindView(R.id.theme_titleBar)
    Titlebar titlebar;

    @BindView(R.id.theme_gallery_viewpager)
    RecyclerView mRecyclerView;

    @BindView(R.id.theme_img)
    ImageView themeImg;

    @BindView(R.id.theme_btn)
    Button themeBtn;

    private ThemeAdapter themeAdapter;

    /**
     * Preference store named "gestures", which holds the saved "theme_id".
     */
    private PreferenceHelper preferenceStore;
    /**
     * Index into themeDrawables, from 0 to 4; it is changed by selection and saved only by the
     * button.
     */
    private int currentTheme;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }
    /**
     * The array order defines the stored indices; reordering it changes which image a saved value
     * shows.
     */
    private int[] themeDrawables = {R.drawable.theme01, R.drawable.theme02, R.drawable.theme03, R.drawable.theme04,
            R.drawable.theme05};
    @Override
    protected void initView() {
        titlebar.setActivity(this);
        titlebar.setTvTitle("主题壁纸");
        titlebar.setDefaultBackground();

        preferenceStore = new PreferenceHelper(this, "gestures");
        currentTheme = preferenceStore.getInt("theme_id", 0);
        // The stored value must be 0 to 4, or this array access throws.
        themeImg.setImageResource(themeDrawables[currentTheme]);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives this activity, which implements OnThemeSelectedListener, along with
        // the starting index to mark.
        themeAdapter=new ThemeAdapter(this,this, currentTheme);
        mRecyclerView.setAdapter(themeAdapter);

    }

    @Override
    protected void releaseData() {

    }


    @Override
    public void onThemeSelected(int position) {
        // The list position is used directly as the drawable index, for preview only.
        themeImg.setImageResource(themeDrawables[position]);
        currentTheme = position;

    }
    @OnClick(R.id.theme_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.theme_btn:
                // Saves the previewed index; leaving without pressing the button keeps the old
                // theme.
                preferenceStore.putValue("theme_id", currentTheme);
                ToastUtil.showToastWithDuration(this, "设置成功", Toast.LENGTH_SHORT);
                break;
        }
    }
}
