/*
 * Tests the voice screen of a lock's cabinet. The lock is added to the place and moved into a room
 * through the server's PlaceState, the screen opens with the device and place codes, and sentences
 * are fed to it. Results are read from the screen's text views and from the stored Item. The
 * second test hands the recognizer listener one sentence in two pieces.
 */
package com.example.dell.xiaoyu.supplies;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.article.IatDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Reply;
import stubserver.state.PlaceState;
import stubserver.state.StorageState.Item;

/** Storing, taking out and finding items of a lock's cabinet by voice (IatDemo). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VoiceTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void itemIsStoredTakenAndFoundByVoice() throws Exception {
        Family owner = Family.owner();
        String hall = owner.room("Hall");
        // The phone's digits from the eighth on make the device code differ for each owner.
        String lock = "P9LK" + owner.phone.substring(7);
        PlaceState places = TestApp.server.store().part(PlaceState.class);
        places.addDevice(owner.placeCode, lock, Reply.object("device_name", "Door"));
        // The lock's room becomes the location of the items stored in it, which is checked below.
        places.moveDevices(places.rooms.get(Long.valueOf(hall)), java.util.Collections.singletonList(lock));
        Activity screen = Robolectric.buildActivity(IatDemo.class, new Intent().putExtra("deviceCode", lock)
                .putExtra("placeCode", owner.placeCode)).setup().get();
        TestApp.say(screen, "存放牛奶3盒。");
        Family.await(() -> "牛奶".equals(text(screen, R.id.iat_name_text)));
        assertEquals("3", text(screen, R.id.iat_num_text));
        Item milk = Family.storage().itemsOf(null, lock).get(0);
        assertEquals(hall, milk.placeLocationId);
        TestApp.say(screen, "取出牛奶1盒");
        Family.await(() -> "2".equals(text(screen, R.id.iat_num_text2)));
        // milk was fetched before the take-out, so the storage must change that Item in place; 3
        // less 1 is 2.
        assertEquals(2, milk.num);
        // Asking where milk is lists the one stored item.
        TestApp.say(screen, "牛奶在哪");
        RecyclerView found = screen.findViewById(R.id.iat_article_rv);
        Family.await(() -> found.getAdapter().getItemCount() == 1);
    }

    @Test
    public void sentenceHeardInPiecesIsStoredWhole() throws Exception {
        Family owner = Family.owner();
        String lock = "P9LK" + owner.phone.substring(7);
        PlaceState places = TestApp.server.store().part(PlaceState.class);
        places.addDevice(owner.placeCode, lock, Reply.object("device_name", "Door"));
        places.moveDevices(places.rooms.get(Long.valueOf(owner.room("Hall"))), java.util.Collections.singletonList(lock));
        Activity screen = Robolectric.buildActivity(IatDemo.class, new Intent().putExtra("deviceCode", lock)
                .putExtra("placeCode", owner.placeCode)).setup().get();
        // The listener is private, so reflection reads it off the screen to feed results to it
        // directly.
        java.lang.reflect.Field field = IatDemo.class.getDeclaredField("recognizerListener");
        field.setAccessible(true);
        com.iflytek.cloud.RecognizerListener listener = (com.iflytek.cloud.RecognizerListener) field.get(screen);
        long now = android.os.SystemClock.uptimeMillis();
        // A touch-down on the voice button, as when speaking starts, is sent before any result
        // comes.
        screen.findViewById(R.id.iat_btn).dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The cloud engine hands a sentence over in numbered pieces; only the last has isLast set.
        String[] pieces = {"存放牛奶", "3盒。"};
        for (int i = 0; i < pieces.length; i++) {
            // sn numbers the pieces from 1, and ls is true only on the last; each piece wraps its
            // text in ws, cw and w arrays.
            org.json.JSONObject piece = new org.json.JSONObject().put("sn", i + 1).put("ls", i == pieces.length - 1)
                    .put("ws", new org.json.JSONArray().put(new org.json.JSONObject().put("cw",
                            new org.json.JSONArray().put(new org.json.JSONObject().put("w", pieces[i])))));
            listener.onResult(new com.iflytek.cloud.RecognizerResult(piece.toString()), i == pieces.length - 1);
        }
        // The name and the count 3 come out only if the pieces are joined before the sentence is
        // read.
        Family.await(() -> "牛奶".equals(text(screen, R.id.iat_name_text)));
        assertEquals("3", text(screen, R.id.iat_num_text));
    }
}
