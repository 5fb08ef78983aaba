/*
 * Drives the launcher screens under Robolectric: the splash countdown and its skip button, the
 * first-run flag kept through SPUtils, the three-page guide, and the tab screen's fragment
 * switching, recreation, back-key confirmation and coach-tab buttons. Each test builds its screen
 * with Robolectric.buildActivity(...).setup(). It then checks which activity was started next
 * through the application's shadow, using next(), which fails when nothing was started. fragment()
 * finds a tab's fragment by type in the support fragment manager, so tests can check visibility
 * and identity across tab clicks and recreation.
 */
package com.selviro.heiniubus.start;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Button;

import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.car.CarListActivity;
import com.selviro.heiniubus.activity.guide.GuideActivity;
import com.selviro.heiniubus.activity.guide.GuidesActivity;
import com.selviro.heiniubus.activity.guide.IndexActivity;
import com.selviro.heiniubus.activity.ticket.TicketBusinessActivity;
import com.selviro.heiniubus.fragment.BusFragment;
import com.selviro.heiniubus.fragment.HomeFragment;
import com.selviro.heiniubus.uitl.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's splash, the first-run guide and the main tabs. */
public class StartTest extends AppTest {

    /**
     * The shadow of this application queues the intents these screens start; next() and the null
     * check in the back-press test both read that queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFirstLaunchCountsDownThenSkipsToTheGuideWhichOpensTheTabs() {
        GuideActivity splash = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Button skip = splash.findViewById(R.id.skip_btn);
        // Waiting for the 3s label shows the countdown is already ticking when skip is tapped, so
        // the tap interrupts a running timer rather than racing its start.
        await(() -> skip.getText().toString().equals("跳 过 3s"));
        skip.performClick();
        assertEquals(GuidesActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Because true is passed as the default, this holds only if the skip wrote false, which is
        // what turns later launches away from the guide.
        assertEquals(false, SPUtils.get(app, "firstFlag", true));

        GuidesActivity guides = Robolectric.buildActivity(GuidesActivity.class).setup().get();
        // The guide pager must hold exactly three pages before its start button is tapped.
        assertEquals(3, ((ViewPager) guides.findViewById(R.id.vp_guides)).getAdapter().getCount());
        guides.findViewById(R.id.btn_guides_start).performClick();
        assertEquals(IndexActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(guides.isFinishing());
    }

    @Test
    public void laterLaunchesOpenTheTabsWhenTheCountdownEnds() {
        // With firstFlag already false, the splash's countdown ends on the tab screen instead of
        // the guide.
        SPUtils.put(app, "firstFlag", false);
        GuideActivity splash = Robolectric.buildActivity(GuideActivity.class).setup().get();
        await(splash::isFinishing);
        assertEquals(IndexActivity.class.getName(), next().getComponent().getClassName());
        // The label reads 0s after finishing, so the countdown ran to its end rather than being
        // cut short.
        assertEquals("跳 过 0s", ((Button) splash.findViewById(R.id.skip_btn)).getText().toString());
    }

    @Test
    public void backOnTheSplashStopsTheCountdown() {
        SPUtils.put(app, "firstFlag", false);
        ActivityController<GuideActivity> splash = Robolectric.buildActivity(GuideActivity.class).setup();
        splash.get().onBackPressed();
        // Back, then the full pause, stop and destroy, followed by 6.5 seconds of wall time, gives
        // any pending countdown time to fire; an empty start queue means nothing was launched from
        // the destroyed splash.
        splash.pause().stop().destroy();
        long end = System.currentTimeMillis() + 6500;
        await(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theTabsComeBackOnceWhenTheScreenIsRecreated() {
        ActivityController<IndexActivity> screen = Robolectric.buildActivity(IndexActivity.class).setup();
        screen.get().findViewById(R.id.rb_travel).performClick();
        await(() -> fragment(screen.get(), BusFragment.class) != null);
        // recreate() rebuilds the activity while the fragment manager restores the attached
        // fragments; after switching to home there must be exactly two, so restored tabs are
        // reused and not added a second time.
        screen.recreate();
        IndexActivity tabs = screen.get();
        tabs.findViewById(R.id.rb_home).performClick();
        // Idling the main looper runs the pending fragment transaction before the fragment list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = tabs.getSupportFragmentManager().getFragments();
        assertEquals(2, shown.size());
        assertTrue(fragment(tabs, HomeFragment.class).isVisible());
        assertTrue(fragment(tabs, BusFragment.class).isHidden());
    }

    @Test
    public void theTabsSwitchKeepingEachAndBackClosesOnlyOnConfirm() {
        IndexActivity tabs = Robolectric.buildActivity(IndexActivity.class).setup().get();
        HomeFragment home = fragment(tabs, HomeFragment.class);
        assertTrue(home.isVisible());
        tabs.findViewById(R.id.rb_travel).performClick();
        await(() -> fragment(tabs, BusFragment.class) != null);
        assertTrue(home.isHidden());
        tabs.findViewById(R.id.rb_home).performClick();
        await(home::isVisible);
        // assertSame shows the home fragment is kept while hidden and shown again, not replaced by
        // a new one.
        assertSame(home, fragment(tabs, HomeFragment.class));
        assertTrue(fragment(tabs, BusFragment.class).isHidden());

        // Back reaches the screen as onKeyUp and opens a confirmation dialog; the negative button
        // must leave the screen open, and only the positive one finishes it.
        tabs.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("真的要退出吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !ask.isShowing());
        assertFalse(tabs.isFinishing());
        tabs.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(tabs::isFinishing);
    }

    @Test
    public void theCoachTabOpensTheTicketHubAndTheCharterCars() {
        IndexActivity tabs = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tabs.findViewById(R.id.rb_travel).performClick();
        // The ticket and charter buttons belong to the fragment's view, so the wait also requires
        // getView() to be non-null before clicking.
        await(() -> fragment(tabs, BusFragment.class) != null && fragment(tabs, BusFragment.class).getView() != null);
        tabs.findViewById(R.id.btn_bus_ticket).performClick();
        assertEquals(TicketBusinessActivity.class.getName(), next().getComponent().getClassName());
        tabs.findViewById(R.id.btn_bus_charter).performClick();
        Intent cars = next();
        assertEquals(CarListActivity.class.getName(), cars.getComponent().getClassName());
        // The charter button hands the car list a type extra of L.
        assertEquals("L", cars.getStringExtra("type"));
    }

    private Intent next() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Returns the first attached fragment that is an instance of type, or null when none is
     * attached yet; after a tab click its transaction may not have run, which is why the tests
     * await a non-null result.
     */
    static <F extends Fragment> F fragment(AppCompatActivity tabs, Class<F> type) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
