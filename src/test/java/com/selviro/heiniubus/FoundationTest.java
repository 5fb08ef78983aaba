/*
 * Checks the app's groundwork under Robolectric, one area per test. The areas are the application
 * instance and one screen inflating from the app's resources, the application's exit list, the
 * typed preference helper, calendar day counting in TimeUtils, and one raw xUtils POST to the test
 * backend. The request test depends on AppTest's await, which idles the main looper so the
 * callback posted there can run. AppTest points Cons.BASE_URL at the backend before each test.
 */
package com.selviro.heiniubus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selviro.heiniubus.activity.hotel.ActivityLink;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.cons.Cons;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class FoundationTest extends AppTest {

    @Test
    public void theApplicationStartsAndAScreenInflatesThroughTheAppsResources() {
        // getInstance must hand back the very object Robolectric created as the application, not a
        // second instance.
        assertSame(RuntimeEnvironment.getApplication(), ExitActivityApplication.getInstance());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLink.class)
                .putExtra("link_url", Cons.BASE_URL + "/img/car.png").putExtra("linkNums", 3);
        ActivityLink screen = Robolectric.buildActivity(ActivityLink.class, intent).setup().get();
        assertEquals("酒店", ((TextView) screen.findViewById(R.id.tv_title_link)).getText().toString());
        screen.findViewById(R.id.iv_back_link).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitFinishesTheRegisteredScreensOnly() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // other is never added to the list, so it must still be running after exit. This shows
        // that exit acts only on the registered screens.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        ExitActivityApplication.getInstance().addActivity(first.get());
        ExitActivityApplication.getInstance().addActivity(second.get());
        ExitActivityApplication.getInstance().exit();
        assertTrue(first.get().isFinishing());
        assertTrue(second.get().isFinishing());
        assertFalse(other.get().isFinishing());
    }

    @Test
    public void spUtilsGivesBackWhatWasStoredInTheDefaultsType() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is stored yet, so the default comes back. Each later get passes a default of the
        // same type the value was put with: boolean, int or String.
        assertEquals(true, SPUtils.get(context, "firstFlag", true));
        SPUtils.put(context, "firstFlag", false);
        SPUtils.put(context, "id", 42);
        SPUtils.put(context, "token", "abc");
        // A null value is put here; reading it back with a String default must give the empty
        // default.
        SPUtils.put(context, "nick", null);
        assertEquals(false, SPUtils.get(context, "firstFlag", true));
        assertEquals(42, (int) SPUtils.get(context, "id", -1));
        assertEquals("abc", SPUtils.get(context, "token", ""));
        assertEquals("", SPUtils.get(context, "nick", ""));
        SPUtils.remove(context, "token");
        assertEquals("", SPUtils.get(context, "token", ""));
    }

    @Test
    public void daysBetweenCountsCalendarDaysAcrossMonthAndYearEnds() {
        // Months are zero-based, so (2016, 0, 31, 23, 0) is 31 January at 23:00. To 2 February at
        // 01:00 is only 26 hours, which would truncate to 1 if divided by 24 h. The expected 2
        // therefore requires counting calendar dates.
        assertEquals(2, TimeUtils.daysBetween(new GregorianCalendar(2016, 0, 31, 23, 0).getTime(),
                new GregorianCalendar(2016, 1, 2, 1, 0).getTime()));
        // Ten hours across New Year's Eve still counts as one calendar day.
        assertEquals(1, TimeUtils.daysBetween(new GregorianCalendar(2016, 11, 31, 22, 0).getTime(),
                new GregorianCalendar(2017, 0, 1, 8, 0).getTime()));
        // 2016 is a leap year, so the whole year spans 366 days.
        assertEquals(366, TimeUtils.daysBetween(new GregorianCalendar(2016, 0, 1).getTime(),
                new GregorianCalendar(2017, 0, 1).getTime()));
    }

    @Test
    public void aRequestReachesTheBackendAndAnswersOnTheMainThread() {
        final AtomicReference<String> answer = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        // menuId 12 is the one whose answer must contain a non-empty lists array, as checked
        // below.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!commodity");
        params.addBodyParameter("commodity.menuId", "12");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                thread.set(Thread.currentThread());
                answer.set(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                answer.set("error " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        // The answer arrives on the main looper, which await idles repeatedly; without that idling
        // onSuccess would never run in this test.
        await(() -> answer.get() != null);
        assertTrue(answer.get(), answer.get().contains("\"lists\":[{"));
        // xUtils does the network work elsewhere but must deliver onSuccess on the main thread;
        // the thread captured in the callback proves it.
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }
}
