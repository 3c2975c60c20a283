/*
 * Pages through a list of image addresses, each page holding a zoomable PhotoView filled by Glide.
 * instantiateItem creates pages on demand and destroyItem removes them. The page view itself
 * serves as the key object ViewPager tracks.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.example.dell.xiaoyu.R;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> images;

    public ImagePagerAdapter(Context context, List<String> imgList) {
        this.context = context;
        // Stored by reference; getCount reads this list directly.
        this.images = imgList;
    }

    private View inflateView(int layoutResID) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied
        // before addView.
        return LayoutInflater.from(context).inflate(layoutResID, null, false);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = inflateView(R.layout.view_pager_img);
        PhotoView imageView = (PhotoView) convertView.findViewById(R.id.img_iv);
        Glide.with(context)
                .load(images.get(position))
                .into(imageView);
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so
        // all pages are recreated and their images reloaded.
        return POSITION_NONE;
    }
}
