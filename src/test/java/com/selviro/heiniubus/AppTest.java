package com.selviro.heiniubus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.activity.guide.IndexActivity;
import com.selviro.heiniubus.cons.Cons;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend stand-in, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pointAtBackend() {
        Cons.BASE_URL = backend.baseUrl();
    }

    /**
     * Lets the screens' requests end within their test. Robolectric clears the main looper after
     * each test: an answer still on its way would reach the next test's screens, and a cached
     * answer that xUtils hands to the main thread to be judged (CacheCallback.onCache) would be
     * waited for for good, keeping one of xUtils' five workers.
     */
    @After
    public void letRequestsEnd() {
        long end = System.currentTimeMillis() + 2000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        } while (requestRunning() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether an xUtils request (or its handing on of the answer to the main thread) is under way. */
    protected static boolean requestRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("org.xutils.common.task.TaskProxy")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Idles the main looper, where xUtils posts its answers, until done holds (10 s at most). */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Counts the stand-in's answers to a call from now on; the call keeps its handler. */
    protected static AtomicInteger answers(String key) {
        AtomicInteger answered = new AtomicInteger();
        Handler handler = backend.handler(key);
        backend.route(key, r -> {
            Object answer = handler.handle(r);
            answered.incrementAndGet();
            return answer;
        });
        return answered;
    }

    /** Waits for that many answers, then lets the last one reach the screen. */
    protected static void await(AtomicInteger answered, int count) {
        await(() -> answered.get() >= count && !requestRunning());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for that many answers to leave the stand-in without running the main looper, so the
     * screen has not seen them yet (a second tap then comes before the first answer).
     */
    protected static void awaitUnseen(AtomicInteger answered, int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; answered.get() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
    }

    /** The main tabs as the splash opens them, on the tab of that radio button. */
    protected static IndexActivity mainTabs(int tab) {
        IndexActivity tabs = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tabs.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /** Opens the screen that the activity started last, with that intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps the view and opens the screen that the tap started, with its intent. */
    protected static <T extends Activity> T tapOpen(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return follow(from, screen);
    }

    /** Pulls the list's end (up) or its start (down) past the release distance. */
    protected static void pull(Activity a, int id, boolean up) {
        pull(a.getWindow().getDecorView(), id, up);
    }

    /** Pulls the list of that id within the view (one tab of a screen that has several). */
    protected static void pull(View parent, int id, boolean up) {
        PullToRefreshListView p = (PullToRefreshListView) parent.findViewById(id);
        p.getRefreshableView().setSelection(up ? p.getRefreshableView().getCount() - 1 : 0);
        await(() -> p.getRefreshableView().getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        float[] ys = up ? new float[]{400, 200, 10, 10} : new float[]{10, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 10, ys[i], 0));
        }
    }

    /** Confirms this time (year, month, day, hour, minute) on the time picker dialog shown last. */
    protected static void confirmTime(Calendar time) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        int[] values = {time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)};
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setMaxValue(Math.max(wheels.get(i).getMaxValue(), values[i]));
            wheels.get(i).setValue(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
