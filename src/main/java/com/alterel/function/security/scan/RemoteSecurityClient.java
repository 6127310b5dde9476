package com.alterel.function.security.scan;

import android.os.RemoteException;

import com.alterel.function.security.scan.engine.SecurityScanEngine;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.ISecurityService;
import com.alterel.synipc.ServiceRegistry;

/**
 * Thin wrapper over the security binder service; each call returns false when the service is
 * unavailable or the remote call fails.
 */
public class RemoteSecurityClient {
    
    public boolean isWhitelisted(String pkgName){
        boolean unlock = false;
        ISecurityService service = (ISecurityService)BinderServiceManager.getInstance().getService(ServiceRegistry.securityServiceName);
        if(service != null){
            try{
                // The result reflects the service's tryUnlock answer for the package.
                unlock = service.tryUnlock(pkgName);
            }catch(RemoteException e){
                e.printStackTrace();
            }
        }
        return unlock;
    }
    
    public boolean isBlacklisted(String pkgName){
        boolean isProtect = false;
        ISecurityService service = (ISecurityService)BinderServiceManager.getInstance().getService(ServiceRegistry.securityServiceName);
        if(service != null){
            try{
                // The result reflects the service's isProtected answer for the package.
                isProtect = service.isProtected(pkgName);
            }catch(RemoteException e){
                e.printStackTrace();
            }
        }
        return isProtect;
    }
    
    /**
     * Trusts the package: the service then no longer counts it as malware, the install monitor
     * skips it, and the trusted-apps screen lists it (an app's trust item, level 1, type 1).
     */
    public boolean addTrustedPackage(String pkgName) {
        return SecurityScanEngine.getInstance().addTrustItem(pkgName, 1, 1);
    }

}
