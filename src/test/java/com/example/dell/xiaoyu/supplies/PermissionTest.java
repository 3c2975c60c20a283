package com.example.dell.xiaoyu.supplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilySuppliesHomeAc;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.PermissionManagerAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.PermissionUserInformationAC;
import com.example.dell.xiaoyu.ui.Activity.article.ArticlePermissonAC;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The owner shares the items with a member of the place and takes the permission back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PermissionTest {

    /** A registered user made a member of the owner's place (userFamily/saveUserUsersFamily). */
    private static Family member(Family owner) throws Exception {
        Family member = Family.register();
        Family.post("userFamily/saveUserUsersFamily", "familyCode", owner.placeCode, "grantorId", owner.userId,
                "phone", member.phone, "trueName", "Ann", "status", "0");
        member.placeCode = owner.placeCode;
        return member;
    }

    private static Activity home(Family user) throws Exception {
        user.use();
        return Robolectric.buildActivity(FamilySuppliesHomeAc.class, new Intent()
                .putExtra("code", user.placeCode).putExtra("master", 2)).setup().get();
    }

    @Test
    public void memberGivenViewPermissionSeesItemsButCannotAdd() throws Exception {
        Family owner = Family.owner();
        Family ann = member(owner);
        Activity before = home(ann);
        Family.await(() -> before.findViewById(R.id.family_ly_null_permission).getVisibility() == View.VISIBLE);
        owner.use();
        Activity screen = Robolectric.buildActivity(ArticlePermissonAC.class, new Intent()
                .putExtra("placeCode", owner.placeCode).putExtra("users", new ArrayList<Member>())).setup().get();
        screen.findViewById(R.id.permission_manager_add_rl_user).performClick();
        Member picked = new Member();
        picked.setUser_id(ann.userId);
        // The member picker's answer (PermissionManagerAddAC): the members chosen.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("selecteds", new ArrayList<>(Collections.singletonList(picked))));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.permission_manager_add_bun_ok).performClick();
        Family.await(screen::isFinishing);
        assertEquals(Integer.valueOf(1), Family.storage().permissions.get(owner.placeCode).get(ann.userId));
        Activity after = home(ann);
        RecyclerView types = after.findViewById(R.id.re_family_supplies_home_type);
        Family.await(() -> types.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, after.findViewById(R.id.family_article_list_add).getVisibility());
    }

    @Test
    public void ownerTakesPermissionBack() throws Exception {
        Family owner = Family.owner();
        Family ann = member(owner);
        Family.post("deviceStorageItems/allotPermission", "placeCode", owner.placeCode, "userIds", ann.userId + "_",
                "permission", "2");
        owner.use();
        Activity list = Robolectric.buildActivity(PermissionManagerAC.class, new Intent()
                .putExtra("placeCode", owner.placeCode)).setup().get();
        RecyclerView members = list.findViewById(R.id.user_manager_recycler_view);
        Family.await(() -> members.getAdapter().getItemCount() == 2);
        members.measure(0, 0);
        members.layout(0, 0, 1000, 2000);
        members.getChildAt(1).findViewById(R.id.show_item).performClick();
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ann.userId, ((Member) opened.getSerializableExtra("member")).getUser_id());
        Activity info = Robolectric.buildActivity(PermissionUserInformationAC.class, opened).setup().get();
        info.findViewById(R.id.tv_delete_permission_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Family.await(info::isFinishing);
        assertNull(Family.storage().permissions.get(owner.placeCode).get(ann.userId));
    }
}
