/*
 * Base fragment that turns the visibility hint into onVisibleChanged calls for subclasses.
 * onCreate clears both flags. onViewCreated reports "shown" if the hint is already true and no
 * hint has marked the view ready. Later hint changes report shown, or hidden only after a shown.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/*
* Fragment 懒加载BASE
* */
public abstract class LazyFragment extends Fragment {
    protected View rootView;
    private boolean lazyLoaded;
    private boolean viewReady;


    private void resetFlags() {
        lazyLoaded = false;
        viewReady = false;
    }

    @Override
    public void onViewCreated(View launchMode, Bundle transitionElements) {
        super.onViewCreated(launchMode, transitionElements);
        if (!viewReady && getUserVisibleHint()) {
            onVisibleChanged(true);
            lazyLoaded = true;
        }
    }

    @Override
    public void onCreate(Bundle callback) {
        super.onCreate(callback);
        resetFlags();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives while rootView is null is dropped, so it neither marks the view
        // ready nor fires a callback.
        if (rootView == null) {
            return;
        }
        viewReady=true;
        if(isVisibleToUser){
            onVisibleChanged(true);
            lazyLoaded = true;
        }else{
            if(lazyLoaded){
                onVisibleChanged(false);
                lazyLoaded = false;
            }
        }
    }


    protected abstract void onVisibleChanged(boolean b);
}
