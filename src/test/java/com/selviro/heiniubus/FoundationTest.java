package com.selviro.heiniubus;

import android.os.Looper;

import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.cons.Cons;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class FoundationTest extends AppTest {

    @Test
    public void theAppsApplicationStarts() {
        assertSame(RuntimeEnvironment.getApplication(), ExitActivityApplication.getInstance());
    }

    @Test
    public void aRequestReachesTheBackendAndAnswersOnTheMainThread() {
        final AtomicReference<String> answer = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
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
        await(() -> answer.get() != null);
        assertTrue(answer.get(), answer.get().contains("\"lists\":[{"));
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }
}
