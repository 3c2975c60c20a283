/*
 * Tests the item-type screens of a place under Robolectric: saving a new type, and, on the type
 * list, hiding one by its switch, renaming it in edit mode and deleting selected types. Outcomes
 * are read from the server-side storage through Family. One test also posts to the server directly
 * to show that a type holding items is refused there too.
 */
package com.example.dell.xiaoyu.supplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyCommonTypeAddAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilySuppliesType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A place's item types: add, rename, hide, delete (not while items use it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TypesTest {

    @Test
    public void newTypeIsSaved() throws Exception {
        Family owner = Family.owner();
        Activity screen = Robolectric.buildActivity(FamilyCommonTypeAddAC.class, new Intent()
                .putExtra("placeCode", owner.placeCode)).setup().get();
        ((EditText) screen.findViewById(R.id.et_type_name)).setText("Toys");
        screen.findViewById(R.id.common_type_save).performClick();
        Family.await(screen::isFinishing);
        // Looking the new type up by name is the test's only check that the save reached the
        // place.
        owner.type("Toys");
    }

    /**
     * Expects five rows, then lays them out in 1000 by 3000 so that each row has a child view for
     * getChildAt.
     */
    private static RecyclerView typeList(Activity screen) throws Exception {
        RecyclerView types = screen.findViewById(R.id.family_article_type_recycler_view);
        Family.await(() -> types.getAdapter().getItemCount() == 5);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 3000);
        return types;
    }

    @Test
    public void typeIsRenamedAndHidden() throws Exception {
        Family owner = Family.owner();
        // Row 0 is taken to be this type; its stored enable flag and name are checked below.
        String first = owner.type("食品");
        Activity screen = Robolectric.buildActivity(FamilySuppliesType.class, new Intent()
                .putExtra("placeCode", owner.placeCode)).setup().get();
        RecyclerView types = typeList(screen);
        types.getChildAt(0).findViewById(R.id.sw_hide).setPressed(true);
        types.getChildAt(0).findViewById(R.id.sw_hide).performClick();
        // Hiding shows as the stored enable flag dropping to 0.
        Family.await(() -> Family.storage().types.get(Long.valueOf(first)).enable == 0);
        screen.findViewById(R.id.family_article_type_update).performClick();
        // Idling the main looper runs the work that edit mode posted, and laying out again gives
        // rows with the rename and select controls.
        shadowOf(Looper.getMainLooper()).idle();
        types.layout(0, 0, 1000, 3000);
        types.getChildAt(0).findViewById(R.id.item_article_type_update).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.finger_edit)).setText("Snacks");
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Family.await(() -> "Snacks".equals(Family.storage().types.get(Long.valueOf(first)).content));
    }

    @Test
    public void typeInUseStaysAndEmptyTypeIsDeleted() throws Exception {
        Family owner = Family.owner();
        // Rice makes the first type in use, while the second type holds nothing.
        owner.item(owner.room("Cook"), "食品", "Rice");
        String used = owner.type("食品");
        String empty = owner.type("药品");
        Activity screen = Robolectric.buildActivity(FamilySuppliesType.class, new Intent()
                .putExtra("placeCode", owner.placeCode)).setup().get();
        RecyclerView types = typeList(screen);
        screen.findViewById(R.id.family_article_type_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        types.layout(0, 0, 1000, 3000);
        types.getChildAt(0).findViewById(R.id.img_item_article_type_gou).performClick();
        screen.findViewById(R.id.family_article_type_delete).performClick();
        // Deleting the in-use type brings up a second dialog whose subtitle refuses: the type has
        // items, which must be deleted or moved to another type first.
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("该分类下有物品，不可直接删除，请先删除物品或修改物品分类",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.finger_dialog_subtitle_tv)).getText().toString());
        // Row 0 is deselected and row 1, the empty type, is selected, so only the empty type is
        // deleted.
        types.getChildAt(0).findViewById(R.id.img_item_article_type_gou).performClick();
        types.getChildAt(1).findViewById(R.id.img_item_article_type_gou).performClick();
        screen.findViewById(R.id.family_article_type_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        Family.await(() -> !Family.storage().types.containsKey(Long.valueOf(empty)));
        assertTrue(Family.storage().types.containsKey(Long.valueOf(used)));
        // Deleting the used type straight on the server fails too, so the rule does not rest on
        // the app.
        assertFalse(Family.post("deviceStorageItems/delItemType2", "id", used, "placeCode", owner.placeCode,
                "userId", owner.userId).getInt("retCode") == 200);
    }
}
