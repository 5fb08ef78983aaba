/*
 * Drives the main screen's mine tab with Robolectric and checks what it shows and which screens it
 * starts in three cases: logged out, logged in from values written with SPUtils, and with a file
 * in the app cache. Every test first sets up preferences or files, then calls mineTab. mineTab
 * builds a fresh IndexActivity, taps the tab and returns the tab's root view. The test then clicks
 * views and reads the intents the application's shadow has queued.
 */
package com.selviro.heiniubus.mine;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.guide.IndexActivity;
import com.selviro.heiniubus.activity.hotel.WebViewActivity;
import com.selviro.heiniubus.activity.mine.HnOrdersActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.activity.mine.MySetActivity;
import com.selviro.heiniubus.activity.mine.MyTravelActivity;
import com.selviro.heiniubus.activity.mine.PersonalInformationActivity;
import com.selviro.heiniubus.uitl.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs' mine tab: the login state, the screens it opens and the cache line. */
public class MineTabTest extends AppTest {

    /**
     * Its shadow queues every activity started in the test, and next() reads that same queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loggedOutItShowsSoAndSendsTheAvatarToLogin() {
        View mine = mineTab();
        assertEquals("未登录", text(mine, R.id.tv_mine_nick));
        mine.findViewById(R.id.ll_mine_dingdan).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        // The orders row only shows a toast while logged out, and no intent is queued. So the next
        // intent read comes from the avatar tap.
        assertNull(shadowOf(app).getNextStartedActivity());
        mine.findViewById(R.id.iv_mine_icon).performClick();
        assertEquals(MyLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loggedInItShowsTheUserAndOpensTheirScreens() {
        // These values must be stored before mineTab builds the activity, because the tab reads
        // them when it is first shown.
        SPUtils.put(app, "login_status", true);
        SPUtils.put(app, "nick", "小海");
        SPUtils.put(app, "sex", 0);
        // The avatar URL points at the test backend, so loading the image requests it from there.
        SPUtils.put(app, "avatar", backend.url("/img/car.png"));
        View mine = mineTab();
        assertEquals("昵称：小海", text(mine, R.id.tv_mine_nick));
        assertEquals(R.mipmap.nan, shadowOf(((ImageView) mine.findViewById(R.id.iv_sexicon)).getDrawable()).getCreatedFromResId());
        // The two arrays are parallel: the tap at index i must start the class at index i. next()
        // takes one intent per tap, so a tap that starts nothing would shift every later check.
        int[] taps = {R.id.iv_mine_icon, R.id.ll_mine_dingdan, R.id.ll_mine_xingcheng, R.id.ll_mine_shezhi, R.id.rl_about_me};
        Class<?>[] opens = {PersonalInformationActivity.class, HnOrdersActivity.class, MyTravelActivity.class, MySetActivity.class, WebViewActivity.class};
        for (int i = 0; i < taps.length; i++) {
            mine.findViewById(taps[i]).performClick();
            assertEquals(opens[i].getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void theCacheLineShowsTheCacheAndClearingEmptiesIt() throws Exception {
        // A file of 3 * 1024 = 3072 bytes is shown as "3.0KB", which means the line counts in
        // units of 1024 with one decimal place.
        File cached = new File(app.getCacheDir(), "img/a.jpg");
        // The img folder does not exist yet in the cache directory.
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        View mine = mineTab();
        assertEquals("3.0KB", text(mine, R.id.tv_cache));
        mine.findViewById(R.id.ll_mine_cache).performClick();
        // The text is read straight after the click, so clearing updates the line before the click
        // returns.
        assertEquals("0.0Byte", text(mine, R.id.tv_cache));
        assertFalse(cached.exists());
    }

    private View mineTab() {
        IndexActivity tabs = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tabs.findViewById(R.id.rb_my).performClick();
        // The tab's views exist only after the tap has taken effect, so this waits for the
        // nickname view.
        await(() -> tabs.findViewById(R.id.tv_mine_nick) != null);
        // The root view lets later lookups reach any view of the tab.
        return tabs.findViewById(R.id.tv_mine_nick).getRootView();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
