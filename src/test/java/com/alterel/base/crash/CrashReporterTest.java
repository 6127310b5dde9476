package com.alterel.base.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void reportIsWrittenKeptAndSentToTheServerThatTheSettingNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(CrashReporter.PREFS, 0).edit()
                .putString(CrashReporter.KEY_SERVER_URL, "http://127.0.0.1:8099/crash").commit();
        final List<String> sent = new ArrayList<String>();
        final List<Throwable> told = new ArrayList<Throwable>();
        CrashReporter.setCallback(new CrashReporter.Callback() {
            @Override
            public void onCrash(Throwable e, boolean fatal) {
                told.add(e);
            }

            @Override
            public void sendReport(String url) {
                sent.add(url);
            }
        });
        CrashReporter reporter = CrashReporter.getInstance();
        reporter.init(app);

        IllegalStateException e = new IllegalStateException("boom");
        reporter.reportException(e, false);

        File[] files = new File(reporter.getCrashDir()).listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("exception_"));
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("IllegalStateException: boom"));
        assertTrue(CrashReporter.getCrashLog().contains("fatal=false"));
        assertTrue(CrashReporter.getLastCrashTime() > 0);
        assertEquals(1, told.size());
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("http://127.0.0.1:8099/crash?error=java.lang.IllegalStateException&fatal=0&file=exception_"));
        CrashReporter.setCallback(null);
    }
}
