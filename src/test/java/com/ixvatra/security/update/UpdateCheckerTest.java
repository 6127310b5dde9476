package com.ixvatra.security.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private HttpServer server;
    private final List<String> asked = new ArrayList<String>();

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(final String name, final String body) {
        server.createContext("/" + name, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    asked.add(ex.getRequestURI().toString());
                    byte[] bytes = body.getBytes("UTF-8");
                    ex.sendResponseHeaders(200, bytes.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(bytes);
                    os.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test
    public void dataVersionCheckAsksTheServerTheSettingNamesAndListsNewerFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File held = new File(UpdateConfig.getInstance().getDataDir() + "junk_rules.db");
        FileOutputStream out = new FileOutputStream(held);
        out.write(1);
        out.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("version_data.ini", "[version]\ndata=2.0.1\ndata_switch=2\njunk_rules.db=2.0.1\n[info]\npath=data_info.ini\n");
        serve("data_info.ini", "[global]\ndescription=new rules\n[junk_rules.db]\npath=junk_rules.db\nsize=2048\n");
        server.start();
        app.getSharedPreferences(UpdateConfig.PREFS, 0).edit()
                .putString(UpdateConfig.KEY_SERVER, "http://127.0.0.1:" + server.getAddress().getPort()).commit();

        UpdateChecker checker = new UpdateChecker(3);
        checker.run();

        assertEquals(0, checker.getSubStatus());
        UpdateChecker.UpdateInfo info = checker.getResult();
        assertNotNull(info);
        assertEquals("2.0.1", info.dataVersion);
        assertEquals("new rules", info.dataDescription);
        assertEquals(1, info.fileNames.size());
        assertEquals("junk_rules.db", info.fileNames.get(0));
        assertEquals(2048, info.totalSize);
        assertTrue(asked.get(0), asked.get(0).startsWith("/version_data.ini?v="));
    }

    @Test
    public void withoutAServerTheCheckEndsOfflineWithNoResult() {
        RuntimeEnvironment.getApplication().getSharedPreferences(UpdateConfig.PREFS, 0).edit().clear().commit();
        UpdateChecker checker = new UpdateChecker(3);
        checker.run();
        assertNull(checker.getResult());
        assertEquals(10, checker.getSubStatus());
    }
}
