/*
 * First-run guide of three swipeable pages. initView inflates the pages into pageViews and hands
 * them to GuidePagerAdapter, and a page-change listener drives updatePointIndicator so the dot for
 * the current page is lit. Reaching the third page swaps the dot row for the go button. That
 * button and the back key both open HomeFragmentAC and finish this screen.
 */
package com.example.dell.xiaoyu.ui.Activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.point1)
    ImageView point1;
    @BindView(R.id.point2)
    ImageView point2;
    @BindView(R.id.point3)
    ImageView point3;
    @BindView(R.id.btn_goto)
    Button btnGoto;
    @BindView(R.id.ll_guide)
    LinearLayout llGuide;
    private View guidePage1, guidePage2, guidePage3;
    /**
     * Holds the inflated pages for the activity's lifetime; the adapter adds and removes these
     * same views rather than inflating new ones.
     */
    private List<View> pageViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * The back key is reported as handled; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not return to the previous screen; like the go button, it moves forward to
        // HomeFragmentAC.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(GuideActivity.this, HomeFragmentAC.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {

        guidePage1 = View.inflate(this, R.layout.pager_item_one, null);
        guidePage2 = View.inflate(this, R.layout.pager_item_two, null);
        guidePage3 = View.inflate(this, R.layout.pager_item_three, null);
        // This can run before the pager exists because the dot views were bound in
        // BaseActivity.onCreate before initView; it lights the first dot for the starting page.
        updatePointIndicator(true, false, false);
        pageViews.add(guidePage1);
        pageViews.add(guidePage2);
        pageViews.add(guidePage3);
        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions map one-to-one to the three pages; any other position leaves the dots
                // unchanged.
                switch (position) {
                    case 0:
                        updatePointIndicator(true, false, false);
                        break;
                    case 1:
                        updatePointIndicator(false, true, false);
                        break;
                    case 2:
                        updatePointIndicator(false, false, true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

        });
    }

    /**
     * Serves the prebuilt views from pageViews, so getCount is their number, three, and no view is
     * created on demand.
     */
    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);

        }
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Each flag turns one dot on or off; only p3 also decides whether btnGoto or the llGuide row
     * is visible. For example, (false, false, true) lights the third dot, shows the button and
     * hides the row.
     */
    private void updatePointIndicator(boolean p1, boolean p2, boolean p3) {
        if (p1) {
            point1.setBackgroundResource(R.drawable.point_on);
        } else {
            point1.setBackgroundResource(R.drawable.point_off);
        }
        if (p2) {
            point2.setBackgroundResource(R.drawable.point_on);
        } else {
            point2.setBackgroundResource(R.drawable.point_off);
        }
        if (p3) {
            point3.setBackgroundResource(R.drawable.point_on);
            btnGoto.setVisibility(View.VISIBLE);
            llGuide.setVisibility(View.GONE);
        } else {
            point3.setBackgroundResource(R.drawable.point_off);
            btnGoto.setVisibility(View.GONE);
            llGuide.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called through GuideActivity_ViewBinding, which wraps it in a debouncing click listener.
     */
    @OnClick(R.id.btn_goto)
    public void onViewClicked() {
        Intent intent = new Intent(GuideActivity.this, HomeFragmentAC.class);
        startActivity(intent);
        finish();
    }
}
