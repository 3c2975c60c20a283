/*
 * Lets the user control a colour light. State reported through LightController fills the switch,
 * tabs, RGB sliders and effect/speed radio groups. User edits on those controls go back through
 * sendLightCommand, which sends the current red, green, blue, effect, speed and singleMode fields.
 * The three tabs switch between a preset grid, the slider panel and a mode that shows neither, and
 * they set singleMode. sendMode records which kind of command was last sent, and onResult reads it
 * to decide how to react to a reply. The loading flag blocks sending while a received state is
 * pushed into the controls, so those programmatic changes are not sent back as commands.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ColorLightState;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.device.LightController;
import com.example.dell.xiaoyu.ui.adapter.ColorTagAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives preset taps from ColorTagAdapter through onColorSelected and controller replies through
 * onResult.
 */
public class ColorLightSetActivity extends BaseActivity implements ColorTagAdapter.OnColorSelectListener, LightController.ResultListener {

    @BindView(R.id.sw_color_set)
    Switch swColorSet;
    @BindView(R.id.color_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.color_tag_gridView)
    RecyclerView colorTagGridView;
    @BindView(R.id.sb_red)
    SeekBar sbRed;
    @BindView(R.id.sb_green)
    SeekBar sbGreen;
    @BindView(R.id.sb_blue)
    SeekBar sbBlue;
    private List<String> tabTitles = new ArrayList<>();
    private ColorTagAdapter tagAdapter;
    /**
     * Position of the last preset applied via onColorSelected, or -1 for none; a repeated tap on
     * that position is ignored.
     */
    private int selectedTag = -1;
    /**
     * Last command kind sent; onResult checks it to choose between re-querying, toasting or
     * staying silent.
     */
    private int sendMode = 0;            //0-调色 1-设置 2-返回 3-关闭彩灯 4-打开彩灯
    private RecyclerView.ItemDecoration itemDecoration;
    @BindView(R.id.color_seekBar_ll)
    LinearLayout colorSeekBarLl;
    private LightController lightController;
    /**
     * Sent with every command and set both by the tabs and by received state; selectPresetByHex
     * does nothing while it is false.
     */
    private boolean singleMode = true;   //true-单色/自定义 false-幻彩
    /**
     * effect 0–3 corresponds to rb_1..rb_4 and speed 0–2 to rb_11..rb_33, both in the radio
     * listeners and in onResult.
     */
    private int effect = 0;
    private int speed = 0;
    /**
     * Kept in step with slider progress by the slider listeners; onResult also writes them
     * directly from the received state.
     */
    private int red;
    private int green;
    private int blue;
    @BindView(R.id.color_ll)
    LinearLayout colorLl;
    @BindView(R.id.rg1)
    RadioGroup rg1;
    @BindView(R.id.rg2)
    RadioGroup rg2;  //速度

    /**
     * Starts true, so nothing is sent before the first state arrives. onResult sets it true again
     * while restoring controls, because setProgress, check and updateTabStyle fire listeners that
     * would otherwise send commands.
     */
    private boolean loading = true;
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_color_light_set;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lightController.unregister();
        // Also drops any delayed finish still pending from the back handlers.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends mode 2 and finishes only 200 ms later. Returning true consumes the key, so
        // the default back handling does not close the screen first. While loading is true nothing
        // is sent, but the screen still finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendMode = 2;
            sendLightCommand(sendMode);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.light_set_back, R.id.color_set_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Same return flow as the back key.
            case R.id.light_set_back:
                sendMode = 2;
                sendLightCommand(sendMode);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
                break;
            // The reply to mode 1 is shown as a toast by onResult.
            case R.id.color_set_btn:
                sendMode = 1;
                sendLightCommand(sendMode);
                break;
        }
    }


    @Override
    protected void initView() {

        // Tab order matters: updateTabStyle tests positions 0, 1 and 2, and onResult selects tabs
        // by position.
        mTabLayout.addTab(mTabLayout.newTab().setText("单色"));
        mTabLayout.addTab(mTabLayout.newTab().setText("自定义"));
        mTabLayout.addTab(mTabLayout.newTab().setText("幻彩"));
        tabTitles.add("单色");
        tabTitles.add("自定义");
        tabTitles.add("幻彩");
        //遍历tab 设置自定义tabView
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
            ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab);
            if (i == 0) {
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.tabtext));
                textView.getPaint().setFakeBoldText(true);
                imageView.setVisibility(View.VISIBLE);
            } else {
                textView.setTextSize(14);
                imageView.setVisibility(View.GONE);
            }
            textView.setText(tabTitles.get(i));
        }

        // Only selection switches panels; reselecting does nothing, which is why onResult calls
        // updateTabStyle directly after select().
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }
        });
        // Four columns. With spacing of 5dp, each item gets 10dp above it and 5dp on each side, so
        // neighbouring items end up 10dp apart.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        int spacing = DensityUtils.dp2px(ColorLightSetActivity.this, 5f);
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = spacing * 2;
                outRect.left = spacing;
                outRect.right = spacing;

            }
        };
        colorTagGridView.addItemDecoration(itemDecoration);

        colorTagGridView.setLayoutManager(layoutManager);
        // Taps on grid items come back to onColorSelected.
        tagAdapter = new ColorTagAdapter(this, this);
        colorTagGridView.setAdapter(tagAdapter);

        swColorSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a touch, so setChecked from onResult sends nothing.
                // Switching on sends mode 4 without showing colorLl; onResult answers the mode-4
                // reply by re-querying, and the state that comes back makes colorLl visible.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        sendMode = 4;
                        sendLightCommand(sendMode);
                    } else {
                        colorLl.setVisibility(View.GONE);
                        sendMode = 3;
                        sendLightCommand(sendMode);
                    }
                }
            }
        });


        // While dragging, only the field and the thumb colour change; the command is sent once,
        // when the drag ends. setProgress from setSliderValues and onResult also lands here when
        // the value changes.
        sbRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                red = progress;
                tintRedThumb(progress); // tint 滑块颜色
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 拖动开始时无需处理
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // applyRgb first checks whether the new colour equals a preset, then mode 0 is
                // sent with the updated fields.
                applyRgb(red, green, blue);
                sendMode = 0;
                sendLightCommand(sendMode);

            }
        });

        // 绿色
        sbGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                green = progress;
                tintGreenThumb(progress); // tint 滑块颜色
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 拖动开始时无需处理
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyRgb(red, green, blue);
                sendMode = 0;
                sendLightCommand(sendMode);

            }
        });

        // 蓝色
        sbBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blue = progress;
                tintBlueThumb(progress); // tint 滑块颜色
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 拖动开始时无需处理
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyRgb(red, green, blue);
                sendMode = 0;
                sendLightCommand(sendMode);

            }
        });


        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id outside the four leaves effect unchanged but still sends; check()
                // calls during loading are suppressed in sendLightCommand.
                int id = group.getCheckedRadioButtonId();
                if (id == R.id.rb_1) {
                    effect = 0;
                } else if (id == R.id.rb_2) {
                    effect = 1;
                } else if (id == R.id.rb_3) {
                    effect = 2;
                } else if (id == R.id.rb_4) {
                    effect = 3;
                }
                sendMode = 0;
                sendLightCommand(sendMode);
            }
        });
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same pattern for speed: an unknown id keeps the previous speed.
                int id = group.getCheckedRadioButtonId();
                if (id == R.id.rb_11) {
                    speed = 0;
                } else if (id == R.id.rb_22) {
                    speed = 1;
                } else if (id == R.id.rb_33) {
                    speed = 2;
                }
                sendMode = 0;
                sendLightCommand(sendMode);
            }
        });
        // The controller is created last, after all listeners are wired, and then the state is
        // requested; its reply comes back through onResult.
        lightController = new LightController(this, this);
        queryLightState();
    }

    // 设置绿色滑块 tint
    private void tintGreenThumb(int progress) {
        // Assumes the thumb is a GradientDrawable, otherwise the cast throws. Below 128 the thumb
        // runs from black to full green (green = 2·progress); from 128 it stays full green and
        // fades toward white. For example, progress 100 gives rgb(0,200,0) and progress 200 gives
        // rgb(144,255,144).
        if (progress < 128) {
            GradientDrawable gradientDrawable = (GradientDrawable) sbGreen.getThumb();
            int colorValue = 0;
            int greenValue = progress * 2;
            int blueValue = 0;
            gradientDrawable.setColor(Color.rgb(colorValue, greenValue, blueValue));
        } else {
            GradientDrawable gradientDrawable = (GradientDrawable) sbGreen.getThumb();
            int colorValue = 2 * (progress - 128);
            int greenValue = 255;
            int blueValue = 2 * (progress - 128);
            gradientDrawable.setColor(Color.rgb(colorValue, greenValue, blueValue));
        }
    }

    // 设置红色滑块 tint
    private void tintRedThumb(int progress) {
        // Same scheme for red: progress 50 gives rgb(100,0,0) and progress 200 gives
        // rgb(255,144,144).
        if (progress < 128) {
            GradientDrawable gradientDrawable = (GradientDrawable) sbRed.getThumb();
            int redValue = 2 * progress;
            int colorValue = 0;
            int blueValue = 0;
            gradientDrawable.setColor(Color.rgb(redValue, colorValue, blueValue));
        } else {
            GradientDrawable gradientDrawable = (GradientDrawable) sbRed.getThumb();
            int redValue = 255;
            int colorValue = 2 * (progress - 128);
            int blueValue = 2 * (progress - 128);
            gradientDrawable.setColor(Color.rgb(redValue, colorValue, blueValue));
        }
    }

    // 设置蓝色滑块 tint
    private void tintBlueThumb(int progress) {
        // Same scheme for blue: progress 64 gives rgb(0,0,128) and progress 160 gives
        // rgb(64,64,255).
        if (progress < 128) {
            GradientDrawable gradientDrawable = (GradientDrawable) sbBlue.getThumb();
            int greenValue = 0;
            int colorValue = 0;
            int blueValue = 2 * progress;
            gradientDrawable.setColor(Color.rgb(greenValue, colorValue, blueValue));
        } else {
            GradientDrawable gradientDrawable = (GradientDrawable) sbBlue.getThumb();
            int greenValue = 2 * (progress - 128);
            int colorValue = 2 * (progress - 128);
            int blueValue = 255;
            gradientDrawable.setColor(Color.rgb(greenValue, colorValue, blueValue));
        }
    }

    /**
     * Maps a colour string from applyRgb to one of eight grid positions and records in
     * presetMatched whether any matched; onResult uses that flag to choose the preset tab over the
     * custom one. Keys must be uppercase and unpadded, the form applyRgb builds. With no match,
     * the grid keeps its current highlight. When singleMode is false, it returns without touching
     * presetMatched or the grid.
     */
    private void selectPresetByHex(String hex) {
        if (!singleMode) {
            return;
        }
        boolean matched = false;


        switch (hex) {
            case "#FFFFFF":
                matched = true;
                tagAdapter.setSelectedIndex(0);
                break;
            case "#FF4E0":
                matched = true;
                tagAdapter.setSelectedIndex(1);
                break;
            case "#FF120":
                matched = true;
                tagAdapter.setSelectedIndex(2);
                break;
            case "#9D00":
                matched = true;
                tagAdapter.setSelectedIndex(3);
                break;
            case "#29CC0":
                matched = true;
                tagAdapter.setSelectedIndex(4);
                break;
            case "#2665FC":
                matched = true;
                tagAdapter.setSelectedIndex(5);
                break;
            case "#34FEFE":
                matched = true;
                tagAdapter.setSelectedIndex(6);
                break;
            case "#47055":
                matched = true;
                tagAdapter.setSelectedIndex(7);
                break;
        }

        this.presetMatched = matched;
    }

    /**
     * Accepts a hex colour with or without '#', splits it into its three bytes and moves the
     * sliders. The slider listeners then update red, green, blue and the tints. For example,
     * "#FFFFFF" becomes 0xFFFFFF and then 255, 255, 255. Non-hex text, or text too long for an
     * int, makes parseInt throw.
     */
    public void applyHexColor(String hex) {
        // 去除 # 前缀
        hex = hex.replace("#", "");

        // 转 int 值
        int color = Integer.parseInt(hex, 16);

        // 解析 RGB 分量
        int red = (color & 0xFF0000) >> 16;   // 高8位
        int green = (color & 0x00FF00) >> 8;  // 中8位
        int blue = color & 0x0000FF;          // 低8位

        System.out.println("red=" + red + "--green=" + green + "--blue=" + blue);


        // 设置 SeekBar 的进度
        setSliderValues(red, green, blue);
    }

    /**
     * Highlights the tag and moves the sliders to its colour, which updates red, green and blue
     * through the listeners. Only then is mode 0 sent, so the command carries the new colour.
     */
    @Override
    public void onColorSelected(int position, String hex) {
        if (position != selectedTag) {
            selectedTag = position;
            tagAdapter.setSelectedIndex(position);
            applyHexColor(hex);
            sendMode = 0;
            sendLightCommand(sendMode);
        }

    }


    private boolean presetMatched = false;

    /**
     * 更新自定义tabView
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isbolder) {

        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab);
        if (isbolder) {
            textView.setTextSize(18);
            textView.setTextColor(getResources().getColor(R.color.tabtext));
            textView.getPaint().setFakeBoldText(true);
            imageView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(R.color.grey_66));
            textView.getPaint().setFakeBoldText(false);
            imageView.setVisibility(View.GONE);
        }
        if (isbolder) {
            if (tab.getPosition() == 0) {
                colorTagGridView.setVisibility(View.VISIBLE);
                colorSeekBarLl.setVisibility(View.GONE);
                // The label of rb_2 depends on which mode tab is selected.
                rb_2.setText("奔跑");
                singleMode = true;
            } else if (tab.getPosition() == 1) {
                colorTagGridView.setVisibility(View.GONE);
                colorSeekBarLl.setVisibility(View.VISIBLE);
                rb_2.setText("奔跑");
                singleMode = true;
            } else if (tab.getPosition() == 2) {
                colorTagGridView.setVisibility(View.GONE);
                colorSeekBarLl.setVisibility(View.GONE);
                rb_2.setText("渐变呼吸");
                singleMode = false;
                sendMode = 0;
                sendLightCommand(sendMode);
            }
        }

    }

    /**
     * Each setProgress fires that slider's onProgressChanged when the value changes, which updates
     * the field and the tint but sends nothing.
     */
    private void setSliderValues(int red, int green, int blue) {
        // 设置红色通道的滑块值
        sbRed.setProgress(red);

        // 设置绿色通道的滑块值
        sbGreen.setProgress(green);

        // 设置蓝色通道的滑块值
        sbBlue.setProgress(blue);
    }


    /**
     * Builds the colour string from toHexString without zero padding, so 0 becomes "0", not "00",
     * and passes it uppercase to selectPresetByHex; it sends nothing itself. For example,
     * (255,255,255) gives "#FFFFFF", which is preset 0, while (10,0,255) gives "#A0FF", which
     * matches no preset.
     */
    public void applyRgb(int red, int green, int blue) {
        // 转换为 Hex 格式
        String hexRed = Integer.toHexString(red);
        String hexGreen = Integer.toHexString(green);
        String hexBlue = Integer.toHexString(blue);
        // A slider or restored colour may differ from the last tapped tag, so the next tap sends again.
        selectedTag = -1;

        // 打印结果
        System.out.println("#" + hexRed + hexGreen + hexBlue);
        selectPresetByHex(("#" + hexRed + hexGreen + hexBlue).toUpperCase());
    }



    /**
     * Every user edit goes through here. While loading is true the command is dropped without
     * notice. The current fields are what get sent, so they must be updated before the call.
     */
    private void sendLightCommand(int mode) {
        if (loading) {
            return;
        }
        lightController.sendColorCommand(mode, red, green, blue, effect, speed, singleMode);
    }

    /**
     * The state comes back through onResult, which restores all controls from it.
     */
    private void queryLightState() {
        lightController.requestState();
    }

    /**
     * Used when the switch is shown off: rb_4 sets effect 3 through its listener, speed becomes 0
     * and the sliders go to 0. It runs under loading, so the listeners it fires send nothing.
     */
    private void resetControls() {
        rg1.check(R.id.rb_4);
        rg2.check(R.id.rb_11);
        sbRed.setProgress(0);
        sbGreen.setProgress(0);
        sbBlue.setProgress(0);
    }

    @Override
    public void onResult(LightController.CommandResult result) {
        // Handling is posted to the UI thread because it touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A message with a code is a command reply: mode 4 re-queries, mode 1 toasts, and
                // modes 0, 2 and 3 stay silent; any state in that reply is ignored. A message
                // without a code is toasted, and handling continues to the state below.
                if (result.getMessage() != null) {
                    if (result.getCode() != null) {
                        if (sendMode != 0 && sendMode != 3) {
                            if (sendMode == 4) {
                                queryLightState();
                            } else if (sendMode == 1) {
                                ToastUtil.showToast(ColorLightSetActivity.this, result.getMessage());
                            }
                        }
                        return;
                    } else {
                        ToastUtil.showToast(ColorLightSetActivity.this, result.getMessage());
                    }
                }
                if (result.getState() != null) {
                    // Raised before any control is touched, so the listeners fired below cannot
                    // send.
                    loading = true;
                    ColorLightState state = result.getState();
                    effect = state.getEffect();
                    // singleMode must be set before applyRgb, because selectPresetByHex skips when
                    // it is false and presetMatched then keeps its earlier value.
                    singleMode = state.isSingle();
                    speed = state.getSpeed();
                    red = state.getR();
                    green = state.getG();
                    blue = state.getB();



                    // A result of 3 is shown as the light off: switch unchecked, panel hidden and
                    // controls reset. loading is cleared before the early return.
                    if (state.getResult() == 3) {
                        swColorSet.setChecked(false);
                        colorLl.setVisibility(View.GONE);
                        resetControls();
                        applyRgb(red, green, blue);
                        loading = false;
                        return;
                    } else {
                        colorLl.setVisibility(View.VISIBLE);
                        swColorSet.setChecked(true);
                        applyRgb(red, green, blue);
                        // Tab choice: tab 2 when singleMode is false, else tab 0 on a preset
                        // match, otherwise tab 1. updateTabStyle is called directly because
                        // select() on an already-selected tab only raises onTabReselected, which
                        // does nothing.
                        if (!singleMode) {
                            mTabLayout.getTabAt(2).select();
                            updateTabStyle(mTabLayout.getTabAt(2), true);
                        } else if (presetMatched) {
                            mTabLayout.getTabAt(0).select();
                            updateTabStyle(mTabLayout.getTabAt(0), true);
                        } else {
                            mTabLayout.getTabAt(1).select();
                            updateTabStyle(mTabLayout.getTabAt(1), true);
                        }

                    }

                    // The tints are set explicitly because setProgress fires no listener when the
                    // progress is already at that value.
                    colorLl.setVisibility(View.VISIBLE);
                    sbGreen.setProgress(green);
                    tintGreenThumb(green);
                    sbRed.setProgress(red);
                    tintRedThumb(red);
                    sbBlue.setProgress(blue);
                    tintBlueThumb(blue);

                    // An effect outside 0–3 or a speed outside 0–2 leaves that radio group as it
                    // was.
                    if (effect == 0) {
                        rg1.check(R.id.rb_1);
                    } else if (effect == 1) {
                        rg1.check(R.id.rb_2);
                    } else if (effect == 2) {
                        rg1.check(R.id.rb_3);
                    } else if (effect == 3) {
                        rg1.check(R.id.rb_4);
                    }
                    // 设置 rg2 的选中项
                    if (speed == 0) {
                        rg2.check(R.id.rb_11);
                    } else if (speed == 1) {
                        rg2.check(R.id.rb_22);
                    } else if (speed == 2) {
                        rg2.check(R.id.rb_33);
                    }
                    // From here on, user edits send commands again.
                    loading = false;
                }
            }
        });
    }
    /**
     * Relabelled by updateTabStyle depending on the selected mode tab.
     */
    @BindView(R.id.rb_2)
    RadioButton rb_2;
}
