package com.alterel.junk.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JunkDataManagerTest {

    /** A request of the type whose results nobody collects. */
    private static IJunkRequest request(final EM_JUNK_DATA_TYPE type) {
        return new IJunkRequest() {
            public EM_JUNK_DATA_TYPE getDataType() { return type; }
            public RequestCallback getRequestInfo() { return null; }
            public ItemStore getDataSource() { return null; }
            public StringProvider getProvider() { return null; }
        };
    }

    /** The scan ends when every requested type is complete, or at the first completion after a stop. */
    @Test
    public void scanEndsWhenAllRequestedTypesCompleteOrAfterAStop() {
        JunkDataManager data = new JunkDataManager();
        data.registerRequest(request(EM_JUNK_DATA_TYPE.SYSCACHE));
        data.registerRequest(request(EM_JUNK_DATA_TYPE.APKFILE));
        assertFalse(data.isTypeReady(EM_JUNK_DATA_TYPE.SYSCACHE));
        data.completeType(EM_JUNK_DATA_TYPE.SYSCACHE);
        assertFalse(data.isFinished());
        data.completeApkAndTemp();
        assertTrue(data.isFinished());

        JunkDataManager stopped = new JunkDataManager();
        stopped.registerRequest(request(EM_JUNK_DATA_TYPE.SYSCACHE));
        stopped.registerRequest(request(EM_JUNK_DATA_TYPE.APKFILE));
        stopped.requestStop();
        stopped.completeType(EM_JUNK_DATA_TYPE.SYSCACHE);
        assertTrue(stopped.isFinished());
    }
}
