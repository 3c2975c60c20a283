/*
 * Opens the item detail screen for items made through Family and checks its quantity change, edit
 * and delete against the stub server's StorageState. The assertions read the server's Item objects
 * directly. The screen gets its Article the way the lists give it, fetched by id from the server.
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
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleDetailAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.state.StorageState.Item;

/** One item's detail screen: its quantity, an edit, a delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ItemDetailTest {

    /** The item as the lists hand it to the detail screen (deviceStorageItems/getInfoById). */
    static Article article(long id) throws Exception {
        // The server's data object is converted with the app's JsonUtils, so the extra carries the
        // same fields a list would pass.
        return JsonUtils.fromJson(Family.post("deviceStorageItems/getInfoById", "id", "" + id)
                .getJSONObject("data").toString(), Article.class);
    }

    static Activity detail(long id) throws Exception {
        // Extras as passed here for the owner: "master" 1 and "upv" 2.
        return Robolectric.buildActivity(ArticleDetailAC.class, new Intent().putExtra("article", article(id))
                .putExtra("master", 1).putExtra("upv", 2)).setup().get();
    }

    @Test
    public void quantityAndNameAreChanged() throws Exception {
        Family owner = Family.owner();
        // This is the server's own Item object, so later reads of milk.num and milk.content show
        // the server's changes without another query.
        Item milk = Family.storage().items.get(owner.item(owner.room("Cook"), "食品", "Milk"));
        Activity screen = detail(milk.id);
        screen.findViewById(R.id.tv_article_detail_num_add).performClick();
        TextView num = screen.findViewById(R.id.tv_article_num_detail);
        // The plus button raises the quantity from the 1 that item() stores to 2, both on the
        // server and on screen.
        Family.await(() -> "2".equals(num.getText().toString()));
        assertEquals(2, milk.num);
        // The idle plus one await let every reply to the quantity change be handled before the
        // edit begins.
        shadowOf(Looper.getMainLooper()).idle();
        Family.await(() -> true);
        // The app acts as the owner again before the edit's request.
        owner.use();
        screen.findViewById(R.id.tv_article_detail_edit).performClick();
        ((EditText) screen.findViewById(R.id.ed_article_add)).setText("Oat milk");
        screen.findViewById(R.id.btn_edit_post).performClick();
        // The stored content changes first, then the title on the detail screen.
        Family.await(() -> "Oat milk".equals(milk.content));
        Family.await(() -> ((TextView) screen.findViewById(R.id.article_detail_txt)).getText().toString().equals("Oat milk"));
    }

    @Test
    public void pastExpiryIsRefusedForItemThatHadNone() throws Exception {
        Family owner = Family.owner();
        Item milk = Family.storage().items.get(owner.item(owner.room("Cook"), "食品", "Milk"));
        Activity screen = detail(milk.id);
        Family.await(() -> true);
        screen.findViewById(R.id.tv_article_detail_edit).performClick();
        // The expiry date dialog is opened from the edit form.
        screen.findViewById(R.id.tv_edit_remind).performClick();
        // The date wheels: a year back, then 确定.
        android.view.ViewGroup wheels = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.NumberPicker) ((android.view.ViewGroup) ((android.view.ViewGroup) wheels.getChildAt(1)).getChildAt(0))
                .getChildAt(0)).setValue(java.time.LocalDate.now().getYear() - 1);
        ((android.view.ViewGroup) wheels.getChildAt(2)).getChildAt(1).performClick();
        // The past date is refused on the device: the toast is read at once, and after the looper
        // has run the item still has no overdueDate.
        screen.findViewById(R.id.btn_edit_post).performClick();
        assertEquals("过期日期不能早于当前日期", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Family.await(() -> true);
        org.junit.Assert.assertNull(milk.overdueDate);
    }

    @Test
    public void itemIsDeleted() throws Exception {
        Family owner = Family.owner();
        long id = owner.item(owner.room("Cook"), "食品", "Bread");
        Activity screen = detail(id);
        screen.findViewById(R.id.article_detail_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_ok_tv).performClick();
        // The screen finishes after the delete reply and returns "hasUpdate" true.
        Family.await(screen::isFinishing);
        assertFalse(Family.storage().items.containsKey(id));
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("hasUpdate", false));
    }
}
