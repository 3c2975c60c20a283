/*
 * Hosts one child fragment that shows the place view matching the current place in AppState.
 * selectPlaceType turns AppState into a selector, and showPlaceFragment swaps in a new child
 * through the child fragment manager. This runs when the view is created and again each time the
 * fragment is unhidden, so a place change made elsewhere appears when the user comes back.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.other.AppState;

public class PlaceSwitchFragment extends Fragment {
    private FrameLayout container;
    private Fragment currentFragment;

    Fragment placeFragment;
    String placeFragmentTag;
    private String placeType = "";

    /**
     * Codes starting with CP are corporate. enterpriseFlag 1 or placePermission 2 picks the single
     * office view, and anything else picks the office list; every other code picks the personal
     * view. For example, a CP code with placePermission 2 gives selector 2.
     */
    private void selectPlaceType() {
        placeType = AppState.placeCode;

        if (placeType.startsWith("CP")) {
            if (AppState.enterpriseFlag == 1 || AppState.placePermission == 2) {
                showPlaceFragment("2");  // 企业地点
            } else {
                showPlaceFragment("3");  // 企业地点列表
            }
        } else {
            showPlaceFragment("1");  // 个人地点
        }
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_manager_fragment, container, false);
        this.container = view.findViewById(R.id.property_content_container);

        // 根据用户类型显示不同的地点列表
        selectPlaceType();

        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onHiddenChanged(boolean flag) {
        super.onHiddenChanged(flag);
        if (!flag) {
            selectPlaceType();
        }
    }
    /**
     * The parameter is the selector 1, 2 or 3, not the place code held in the field. An unknown
     * selector returns without touching the container. Each call builds a new child instance, so
     * the view is recreated even when the type has not changed.
     */
    public void showPlaceFragment(String placeType) {
        switch (placeType) {
            case "1":  // 个人地点
                placeFragment = new FamilyItemFragment();
                placeFragmentTag = "PersonalPlaceFragment";
                break;
            case "2":  // 企业地点
                placeFragment = new OfficeItemFragment();
                placeFragmentTag = "CorporatePlaceFragment";
                break;
            case "3":  // 企业地点列表
                placeFragment = new OfficeItemListFragment();
                placeFragmentTag = "CorporatePlaceListFragment";
                break;
            default:
                return;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (currentFragment != null) {
            ft.remove(currentFragment);
        }

        ft.replace(R.id.property_content_container, placeFragment, placeFragmentTag);
        ft.commit();
        currentFragment = placeFragment;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
