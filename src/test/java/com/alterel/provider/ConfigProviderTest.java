package com.alterel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.cloudconfig.CloudConfigServer;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.ServiceRegistry;
import com.drarivik.cloudconfig.deepcloudconfig.DeepCloudConfigLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {

    @Test
    public void valuesWrittenThroughTheProviderAreReadBackThroughItAndByThePrefs() {
        Context app = RuntimeEnvironment.getApplication();
        ConfigProvider.setBoolean("core_test_flag", true);
        ConfigProvider.setLong("core_test_time", 1234567890123L);
        ConfigProvider.setString("core_test_name", "alpha");

        assertTrue(ConfigProvider.getBoolean("core_test_flag", false));
        assertEquals(1234567890123L, ConfigProvider.getLong("core_test_time", 0));
        assertEquals("alpha", ConfigProvider.getString("core_test_name", null));
        assertEquals(7, ConfigProvider.getInt("core_test_missing", 7));
        assertTrue(CmConfigPrefs.getInstance(app).getBooleanPref("core_test_flag", false));
    }

    @Test
    public void cloudConfigServiceRegisteredByNameAnswersTheConfigReaders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(com.drarivik.cloudconfig.env.CloudConfigEnv.getContext().getFilesDir(), "cloudconfig/config.json");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write("{\"2\":{\"config\":{\"check_valid\":1},\"cpu_setting\":[{\"cpu_cool_title_plan\":2}]}}".getBytes("UTF-8"));
        out.close();
        assertFalse(CloudConfigManager.isCheckValid());

        assertEquals(2, DeepCloudConfigLoader.getInstance().load());

        assertTrue(BinderServiceManager.getInstance().getService(ServiceRegistry.cloudConfigGetterName)
                instanceof CloudConfigServer);
        assertTrue(CloudConfigManager.isCheckValid());
        assertEquals(2, CloudConfigManager.getIntValue("cpu_setting", "cpu_cool_title_plan", 0));
    }
}
