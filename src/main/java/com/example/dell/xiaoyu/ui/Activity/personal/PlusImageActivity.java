package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen viewer of the pictures in extra "img_list" (paths or addresses), opened at extra
 * "position"; pages are swiped. Unless extra "isEdit" is set (pictures of a sent feedback), the
 * shown picture can be removed; the remaining list then goes back as result 11, extra "img_list".
 */
public class PlusImageActivity extends Activity {
    private static final int RESULT_IMAGES_CHANGED = 11;

    private ArrayList<String> images;
    private ViewPager pager;
    private TextView counter;
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra("img_list");
        if (images == null) {
            images = new ArrayList<>();
        }
        boolean readOnly = getIntent().getBooleanExtra("isEdit", false);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setAdapter(new ImagePagerAdapter());
        root.addView(pager);
        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setPadding(pad, pad, pad, pad);
        counter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        if (!readOnly) {
            TextView delete = new TextView(this);
            delete.setText("删除");
            delete.setTextColor(Color.WHITE);
            delete.setPadding(pad, pad, pad, pad);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCounter();
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        updateCounter();
    }

    private void updateCounter() {
        counter.setText("〈 " + (images.isEmpty() ? 0 : pager.getCurrentItem() + 1) + "/" + images.size());
    }

    private void deleteCurrent() {
        if (images.isEmpty()) {
            return;
        }
        int position = pager.getCurrentItem();
        images.remove(position);
        changed = true;
        if (images.isEmpty()) {
            finish();
            return;
        }
        pager.setAdapter(new ImagePagerAdapter());
        pager.setCurrentItem(Math.min(position, images.size() - 1));
        updateCounter();
    }

    @Override
    public void finish() {
        if (changed) {
            setResult(RESULT_IMAGES_CHANGED, new Intent().putStringArrayListExtra("img_list", images));
        }
        super.finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PlusImageActivity.this).load(images.get(position)).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
