/*
 * Installs a recording default handler, then lets CrashHandler.init take over, and throws from a
 * fresh thread. The exception must reach the recorder exactly once. It must also leave exactly one
 * file in CrashHandler.CRASH_DIR that names the thread and carries a time line and the exception's
 * class and message.
 */
package com.engine.tool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An uncaught exception leaves a crash log, then reaches the handler that was there before. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Read when the test instance is built, before the test replaces it, so restore can put the
     * runner's own handler back.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void crashIsLoggedThenHandedOn() throws Exception {
        List<Throwable> earlier = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> earlier.add(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());

        // The nanoTime suffix tells this run's log apart from files that earlier runs left in
        // CRASH_DIR.
        String name = "crash-test-" + System.nanoTime();
        RuntimeException boom = new IllegalStateException("boom " + name);
        Thread thread = new Thread(() -> {
            throw boom;
        }, name);
        thread.start();
        // The uncaught handler runs on the dying thread before it ends, so once join returns, its
        // log and its hand-on have happened.
        thread.join();

        assertEquals(List.of(boom), earlier);
        List<String> logs = new ArrayList<>();
        for (File file : new File(CrashHandler.CRASH_DIR).listFiles()) {
            String text = Files.readString(file.toPath());
            if (text.contains("thread: " + name)) logs.add(text);
        }
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).contains("time: ") && logs.get(0).contains("IllegalStateException: boom " + name));
    }
}
