package com.alterel.function.security.service;

import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.ISecurityService;
import com.alterel.synipc.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecurityServiceTest {

    /** The binder manager serves the security service: trusting a package and taking it back. */
    @Test
    public void trustsAndUntrustsThroughTheBinderManager() throws Exception {
        com.alterel.function.security.SecurityTestSupport.resetSingletons();
        ISecurityService service = (ISecurityService) BinderServiceManager.getInstance()
                .getService(ServiceRegistry.securityServiceName);
        assertFalse(service.isSecured("com.example.app"));
        assertTrue(service.tryUnlock("com.example.app"));
        assertTrue(service.isSecured("com.example.app"));
        assertTrue(service.isProtected("com.example.app"));
        assertFalse(service.isSecured("com.example.app"));
        assertFalse(service.isSecured(""));
    }
}
