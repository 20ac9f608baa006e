/*
 * Runs Retrofit calls from ApiClient against a local ApiServer that is started before each test
 * and stopped after it. await enqueues a call and keeps running the main looper until the callback
 * fires, because the callback is delivered there. The tests then check the paging fields of a
 * response and the failure path.
 */
package com.norsavo.shayari.all_in_one_shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the URL that start returns is set as
        // ApiClient's base URL.
        ApiClient.baseUrl = ApiServer.start(0);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** Enqueues the call and runs the main looper until its callback gives a Response or a Throwable. */
    private static <T> Object await(Call<T> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                result.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                result.set(t);
            }
        });
        // At most 500 rounds of 10 ms, about five seconds of waiting, before the assert below
        // fails the test.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", result.get());
        return result.get();
    }

    @Test
    public void pagedCallReturnsAskedPageOfCategoryAndSaysItIsLast() throws Exception {
        Response<?> response = (Response<?>) await(ApiClient.getClient().create(ShayariApi.class)
                .getShayaris("", 2, "1", "2"));

        // Love ("1") in English ("2") has five shayari: page 2 of four per page holds the fifth.
        ShayariListResponse body = (ShayariListResponse) response.body();
        assertEquals(1, body.getShayaris().size());
        assertEquals("Even the moon asks me about you tonight.", body.getShayaris().get(0).getText());
        assertEquals(2, body.getCurrentPage());
        assertEquals(2, body.getTotalPages());
    }

    @Test
    public void failedCallReachesOnFailure() throws Exception {
        // Stopped before the call so the request cannot connect and ends in onFailure; the @After
        // stop runs again anyway.
        ApiServer.stop();

        Object result = await(ApiClient.getClient().create(QuotesApi.class).getQuotes("", 1));

        assertTrue(result instanceof Throwable);
    }
}
