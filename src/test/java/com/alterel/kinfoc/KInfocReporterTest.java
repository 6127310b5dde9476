package com.alterel.kinfoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alterel.kinfoc.base.InfocEnvironment;
import com.alterel.policy.gdpr.events.GdprOutAdsEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KInfocReporterTest {

    @After
    public void tearDown() {
        ReportSwitch.setReportAllowed(true);
        InfocEnvironment.setProvider(null);
    }

    private static List<String> rows(Context context) throws Exception {
        File file = new File(new File(context.getFilesDir(), KInfocReporter.STORE_DIR), KInfocReporter.STORE_FILE);
        return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : java.util.Collections.<String>emptyList();
    }

    @Test
    public void tableRowsWaitForTheContextAndStopWhenTheUserTurnsReportingOff() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        InfocEnvironment.setProvider(null);

        new GdprOutAdsEvent().setOp((byte) 3).report();
        assertTrue(rows(context).isEmpty());

        InfocEnvironment.setProvider(new InfocEnvironment.Provider() {
            @Override
            public Context getContext() {
                return context;
            }
        });
        KInfocReporter.init();
        List<String> rows = rows(context);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("cleanmasterlite_gdpr_out_ads|op=3|"));

        ReportSwitch.setReportAllowed(false);
        assertFalse(KInfocReporter.getInstance().report("click_main_junk"));
        assertEquals(1, rows(context).size());
    }

    @Test
    public void buildDataPairsNamesWithValuesUpToTheShorterArray() {
        assertEquals("source=main&type=2", KInfocReporter.buildData(
                new String[]{"source", "type", "action"}, new String[]{"main", "2"}));
    }
}
