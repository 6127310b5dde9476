package com.alterel.boost.powerengine.depsdefaultimpl.whitelist;

import android.content.Context;

import com.alterel.boost.powerengine.deps.EngineHostCallback;
import com.alterel.boost.powerengine.depsdefaultimpl.deps.IWhiteConfig;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.scan.PowerScanner;
import com.alterel.boost.powerengine.scan.ScanRequest;
import com.alterel.function.boost.RunningApps;
import com.alterel.provider.DatebaseProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The user's uncheck of an app is kept in the whitelist table (the manifest's DatebaseProvider):
 * the next scan lists the app unchecked, without whitelisting it.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {
    static final String URI = DatebaseProvider.commonUri;

    private final Context context = RuntimeEnvironment.getApplication();
    private final IWhiteConfig whiteConfig = new IWhiteConfig() {
        public Context getContext() { return context; }
        public TYPE getType() { return TYPE.boost; }
        public String getName() { return URI; }
    };

    @Before
    public void setUp() {
        new RunningApps().run("com.example.game", 10060, false).run("com.example.chat", 10061, false);
    }

    private ProcessModel scannedChat() {
        ProcessConfig config = new ProcessConfig();
        config.reporter = new AnimationEndListener();
        config.monitor = new WhiteListIndex(context, false, URI);
        config.sampler = () -> null;
        config.callback = new EngineHostCallback() {
            public boolean isCleanAllowed(int level) { return false; }
            public boolean isRecentlyCleaned(int level) { return false; }
            public void markCleanTime(int level) { }
            public List<String> getCandidatePackages(int level) { return Collections.emptyList(); }
            public long getIntervalMillis(int configId) { return 0; }
            public long getFreeMemory() { return 0; }
            public byte[] getBatteryStatsBytes(boolean flag) { return null; }
        };
        ScanRequest request = new ScanRequest();
        request.configMap.put(config.defaultLevel, config);
        final ProcessCollection[] result = new ProcessCollection[1];
        new PowerScanner(context, request).scan(new PowerScanner.ScanCallback() {
            public void onScanStart(int flag) { }
            public void onScanProgress(int flag, Object object) { }
            public void onScanPreFinish(int flag, Object object) { }
            public void onScanFinish(int flag, Object object) { result[0] = (ProcessCollection) object; }
        });
        for (ProcessModel m : result[0].getProcessList()) {
            if (m.getPackageName().equals("com.example.chat")) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void uncheckingAnAppKeepsItListedButUnchecked() {
        ProcessModel chat = scannedChat();
        assertTrue(chat.isChecked());

        ProcessPowerHelper.changeCheckState(chat, false, whiteConfig);

        ProcessModel again = scannedChat();
        assertFalse(again.selected);
        assertFalse(again.isChecked());
        assertEquals(0, ProcessPowerHelper.getWhiteListCount(whiteConfig));
    }
}
