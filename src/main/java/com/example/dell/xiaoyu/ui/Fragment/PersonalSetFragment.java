/*
 * A settings page. Three rows open the feedback, help and XiaoYuAC screens. A fourth row clears
 * the cache after a confirmation. A text view shows the total cache size from CacheUtils,
 * refreshed when the view is created, when the fragment is shown again, and after clearing.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.CacheUtils;
import com.example.dell.xiaoyu.ui.Activity.XiaoYuAC;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpAC;
import com.example.dell.xiaoyu.ui.Activity.personal.OinionFeedbackAC;

import java.io.File;

public class PersonalSetFragment extends Fragment {


    /**
     * Null until onCreateView runs. onHiddenChanged uses it to tell whether the views exist yet.
     */
    private View rootView;
    private RelativeLayout opinionLayout;//意见反馈RelativeLayout
    private RelativeLayout helpLayout;//帮助RelativeLayout
    private RelativeLayout cacheLayout;//清除缓存RelativeLayout
    private RelativeLayout xiaoyuLayout;//XiaoYuAC入口RelativeLayout
    private TextView cacheSizeText;//缓存大小TextView

    /**
     * 重新显示时刷新缓存大小
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called only when the fragment is shown or hidden through a transaction, not when it is
        // first added. If computing the size throws, the text keeps its old value.
        if (rootView != null) {
            if (!hidden) {

                try {
                    String s = CacheUtils.getTotalCacheSize(getActivity());
                    cacheSizeText.setText(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.personal_set_fragment, container, false);
      /*
        * 意见反馈布局点击监听器
        * */
        opinionLayout = (RelativeLayout) rootView.findViewById(R.id.re_opinion);
        opinionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OinionFeedbackAC.class));
            }
        });
         /*
        * 帮助布局点击监听器
        * */
        helpLayout = (RelativeLayout) rootView.findViewById(R.id.re_help);
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HelpAC.class));
            }
        });
        /*
        * 清除缓存布局点击监听器
        * */
        cacheLayout = (RelativeLayout) rootView.findViewById(R.id.re_cache);
        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("确认清除？");
                // The negative button, labelled confirm, does the clearing. The positive button,
                // labelled cancel, has a null listener, so it only closes the dialog.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the yuqidata folder under the external storage root.
                        // clearAllCache runs only if that delete returns true. In both branches
                        // the size text is recomputed.
                        if (CacheUtils.deleteDir(new File(Environment.getExternalStorageDirectory().getPath()+ File.separator+"yuqidata"))) {
                            CacheUtils.clearAllCache(getActivity());
                            try {
                                String s = CacheUtils.getTotalCacheSize(getActivity());
                                cacheSizeText.setText(s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            try {
                                String s = CacheUtils.getTotalCacheSize(getActivity());
                                cacheSizeText.setText(s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                builder.setPositiveButton("取消", null);
                builder.show();
            }
        });
        /*
        * XiaoYuAC入口布局点击监听器
        * */
        xiaoyuLayout = (RelativeLayout) rootView.findViewById(R.id.re_xiaoyu);
        xiaoyuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), XiaoYuAC.class));
            }
        });
        /*
        * 显示缓存大小
        * */
        cacheSizeText = (TextView) rootView.findViewById(R.id.tv_num);
        // cacheSizeText is set before this returns. The click and hide handlers use it later,
        // after creation has finished.
        try {
            String s = CacheUtils.getTotalCacheSize(getActivity());
            cacheSizeText.setText(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }



}
