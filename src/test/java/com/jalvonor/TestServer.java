/*
 * Shared test helpers. get starts one stub server and routes the JVM's HTTP traffic to it, while
 * await, result and idleFor drive Robolectric's main looper until a callback arrives or a delay
 * has passed. The server lives in a static field, so the data it keeps between requests carries
 * over from test to test.
 */
package com.jalvonor;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server once per test class loader, points the app's hosts at it, and waits for results. */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() {
        try {
            if (server == null) server = StubServer.start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Set on every call, not only the first, so a test that changed the proxy port restores it
        // by calling get again.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("api.url", "http://m.api.meeting-service.example/api/");   // the replacement speaks plain http
        System.setProperty("agora.rest.url", "http://127.0.0.1:" + server.port() + "/dev/v2/project/");
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first delivers results posted to the main thread, such as LiveData values,
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // fail throws, ending the loop after about 15 seconds.
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The first value a LiveData hands back. */
    public static <T> T result(LiveData<T> live) {
        AtomicReference<T> value = new AtomicReference<>();
        // The observer is never removed, and a null value keeps the wait going.
        live.observeForever(value::set);
        await(() -> value.get() != null);
        return value.get();
    }

    /** Lets the main looper's clock run, for timers and count-downs. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
