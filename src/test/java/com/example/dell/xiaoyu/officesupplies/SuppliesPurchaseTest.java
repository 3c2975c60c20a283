/*
 * Tests buying supplies, correcting purchase records and the statistics screen with its Excel
 * export, under Robolectric against the server. The purchase helper posts a one-line purchase
 * record as a JSON string, stamped with the current time in yyyy-MM-dd HH:mm. The item helper
 * reads a supply's current count back from the server. Tests act through the screens and dialogs,
 * wait for the success toast or the screen to finish, then check stock as the starting count plus
 * purchased minus corrected or taken amounts.
 */
package com.example.dell.xiaoyu.officesupplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.StatisticsAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesProcureAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesProcureListAC;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesProcureListDetailAC;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

/** Purchases, their correction and the statistics with the Excel export. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SuppliesPurchaseTest {

    private static JSONObject item(int itemId) throws Exception {
        // The supply sits two "data" levels deep in the answer.
        return Supplies.post("placeItem/getItemInfoById", "id", String.valueOf(itemId)).getJSONObject("data").getJSONObject("data");
    }

    /**
     * Builds the body by joining strings. The buyer is BaseActivity.userId, so it must run after
     * Supplies.login().
     */
    private static void purchase(String place, int itemId, int num, double price) throws Exception {
        Supplies.post("placeItemPurchaseRecord/addPurchaseRecord", "{\"placeCode\":\"" + place + "\",\"buyer\":\"" + BaseActivity.userId
                + "\",\"purchaseTime\":\"" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())
                + "\",\"details\":[{\"itemId\":" + itemId + ",\"num\":" + num + ",\"price\":" + price + "}]}");
    }

    @Test
    public void purchaseOfChosenItemsAddsToStock() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        int itemId = Supplies.addItem(place, "文件夹", 2, "10");
        SuppliesProcureAC screen = Robolectric.buildActivity(SuppliesProcureAC.class, new Intent().putExtra("code", place)).setup().get();
        // Tapping add starts the item picker. The picker is built from that same intent so its
        // result can be handed back against it.
        screen.findViewById(R.id.procure_add).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        SuppliesProcureListAC picker = Robolectric.buildActivity(SuppliesProcureListAC.class, pick).setup().get();
        RecyclerView items = picker.findViewById(R.id.suppliesProList_recycler_view);
        Supplies.await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        // Tapping the first item opens the amount dialog, where 3 at 4.5 is entered and confirmed.
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.procure_edit_num)).setText("3");
        ((EditText) dialog.findViewById(R.id.procure_edit_price)).setText("4.5");
        dialog.findViewById(R.id.procure_ok_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The procure button sets the picker's result. That result intent is passed to the first
        // screen as its answer, and idling lets the screen show the chosen line before posting.
        picker.findViewById(R.id.procure).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_procure_post).performClick();
        Supplies.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Stock goes from 2 to 2 + 3 = 5, and the record's total is 3 × 4.5 = 13.5.
        assertEquals(5, item(itemId).getInt("num"));
        JSONArray records = Supplies.post("placeItemPurchaseRecord/findPurchaseRecordList", "placeCode", place)
                .getJSONObject("data").getJSONArray("data");
        assertEquals(13.5, records.getJSONObject(0).getDouble("totalPrice"), 0.001);
    }

    @Test
    public void purchaseRecordCorrectedOnItsDetailMovesStockByTheDifference() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        int itemId = Supplies.addItem(place, "剪刀", 1, "5");
        // Buying 4 raises stock from 1 to 5. Correcting the line to 2 takes away the difference of
        // 2, so 3 is expected.
        purchase(place, itemId, 4, 5);
        JSONObject record = Supplies.post("placeItemPurchaseRecord/findPurchaseRecordList", "placeCode", place)
                .getJSONObject("data").getJSONArray("data").getJSONObject(0);
        SuppliesProcureListDetailAC screen = Robolectric.buildActivity(SuppliesProcureListDetailAC.class,
                new Intent().putExtra("recordId", record.getInt("id"))).setup().get();
        TextView count = screen.findViewById(R.id.procure_detail_num);
        Supplies.await(() -> "共1件".equals(count.getText().toString()));
        // The line's dialog is opened by calling the screen's handler directly, as the adapter
        // would on a tap.
        screen.onItemClick(0); // the row's tap, which the adapter hands to the screen
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.procure_edit_num)).setText("2");
        ((EditText) dialog.findViewById(R.id.procure_edit_price)).setText("6");
        dialog.findViewById(R.id.procure_ok_tv).performClick();
        Supplies.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(3, item(itemId).getInt("num"));
        int lineId = record.getJSONArray("details").getJSONObject(0).getInt("id");
        // Setting the same line's num to 0 is expected to be answered with retCode 201.
        assertEquals(201, Supplies.post("placeItemPurchaseRecord/updateRecord",
                "{\"id\":" + lineId + ",\"itemId\":" + itemId + ",\"num\":0,\"price\":6}").getInt("retCode"));

        screen.findViewById(R.id.procure_detail_date_ll).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        int lastYear = java.time.LocalDate.now().getYear() - 1;
        // Reaches the date dialog's wheels by position: content, its first child, then that
        // child's second. The first wheel's first child is the year picker, set to last year.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ((NumberPicker) ((ViewGroup) wheels.getChildAt(0)).getChildAt(0)).setValue(lastYear); // the year wheel
        // Confirming the date closes the screen. The stored purchaseTime must then start with last
        // year followed by a dash.
        Supplies.clickText(picker.getWindow().getDecorView(), "确定");
        Supplies.await(screen::isFinishing);
        assertTrue(Supplies.post("placeItemPurchaseRecord/findRecordInfoById", "recordId", record.getString("id"))
                .getJSONObject("data").toString().contains("\"purchaseTime\":\"" + lastYear + "-"));
    }

    @Test
    public void purchaseLineCorrectedOnAPhoneWritingDecimalCommasKeepsItsPrice() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        int itemId = Supplies.addItem(place, "胶水", 1, "5");
        purchase(place, itemId, 4, 2.5);
        int recordId = Supplies.post("placeItemPurchaseRecord/findPurchaseRecordList", "placeCode", place)
                .getJSONObject("data").getJSONArray("data").getJSONObject(0).getInt("id");
        java.util.Locale locale = java.util.Locale.getDefault();
        // Under the German default locale decimals are written with a comma, as 2,5. The price is
        // left untouched to check it still saves as 2.5.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            SuppliesProcureListDetailAC screen = Robolectric.buildActivity(SuppliesProcureListDetailAC.class,
                    new Intent().putExtra("recordId", recordId)).setup().get();
            TextView count = screen.findViewById(R.id.procure_detail_num);
            Supplies.await(() -> "共1件".equals(count.getText().toString()));
            screen.onItemClick(0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.procure_edit_num)).setText("2"); // the price is left as shown
            dialog.findViewById(R.id.procure_ok_tv).performClick();
            Supplies.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restores the earlier default locale even if the steps above fail, so later tests
            // keep it.
            java.util.Locale.setDefault(locale);
        }
        JSONObject line = Supplies.post("placeItemPurchaseRecord/findRecordInfoById", "recordId", String.valueOf(recordId))
                .getJSONObject("data").getJSONObject("data").getJSONArray("details").getJSONObject(0);
        assertEquals("2 2.5", line.getInt("num") + " " + line.getDouble("price"));
    }

    @Test
    public void statisticsShowTheMonthAndExportItToAnExcelFile() throws Exception {
        Supplies.login();
        String place = Supplies.place();
        int itemId = Supplies.addItem(place, "笔记本", 10, "50");
        purchase(place, itemId, 5, 5);
        // A request to take 3 is posted and then checked with operation "1". The counts below
        // expect it to have left stock: 10 + 5 − 3 = 12.
        Supplies.post("itemApplyRecord/apply", "{\"userId\":\"" + BaseActivity.userId + "\",\"applyReason\":\"办公\",\"placeCode\":\""
                + place + "\",\"details\":[{\"itemId\":" + itemId + ",\"itemNum\":3}]}");
        String recordId = Supplies.post("itemApplyRecord/applyList", "placeCode", place, "userId", BaseActivity.userId)
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        Supplies.post("itemApplyRecord/checkApplyRecord", "recordId", recordId, "userId", BaseActivity.userId,
                "placeCode", place, "operation", "1", "refuseReason", "");
        StatisticsAC screen = Robolectric.buildActivity(StatisticsAC.class, new Intent().putExtra("code", place)).setup().get();
        // The last figure to arrive is awaited. Then the purchased 5 and taken 3 are read from
        // their own fields.
        Supplies.await(() -> "12".equals(((TextView) screen.findViewById(R.id.basic_data4)).getText().toString()));
        assertEquals("5", ((TextView) screen.findViewById(R.id.basic_data2)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.basic_data3)).getText().toString());
        screen.findViewById(R.id.statistics_export).performClick();
        Supplies.await(() -> "导出Excel成功".equals(ShadowToast.getTextOfLatestToast()));

        // The export writes into an "excel" folder under the external files directory, and exactly
        // one file is expected there.
        File[] files = new File(screen.getExternalFilesDir(null), "excel").listFiles();
        assertEquals(1, files.length);
        Sheet sheet = Workbook.getWorkbook(files[0]).getSheet(0);
        // The supply's row is the sheet's third row. Its columns 7 to 10 hold the starting 10, the
        // purchased 5, the taken 3 and the resulting 12.
        assertEquals("笔记本", sheet.getCell(0, 2).getContents());
        assertEquals("10", sheet.getCell(7, 2).getContents());
        assertEquals("5", sheet.getCell(8, 2).getContents());
        assertEquals("3", sheet.getCell(9, 2).getContents());
        assertEquals("12", sheet.getCell(10, 2).getContents());
        // After writing the file, the export is expected to start another activity.
        assertTrue(shadowOf(screen).getNextStartedActivity() != null);
    }
}
