/*
 * Builds a fixed table, once when the class loads, that pairs each of seven service implementation
 * classes with a proxy class and an interface name. The public name constants hold the same
 * strings as the entries' interfaceName fields. Entries can only be created inside
 * ServiceRegistry, since ServiceEntry's constructor is private.
 */
package com.alterel.synipc;

import com.alterel.boost.autostarts.core.AutostartService;
import com.alterel.cloudconfig.CloudConfigServer;
import com.alterel.function.boost.watcher.MemoryWatcherImpl;
import com.alterel.function.security.service.SecurityService;
import com.alterel.function.watcher.BoostDataManagerImpl;
import com.alterel.function.watcher.ProcessCPUWatcher;
import com.alterel.notification.normal.NotifyManager;

public class ServiceRegistry {

    /**
     * Each name is the fully qualified class name of its interface, so renaming or moving an
     * interface changes the string.
     */
    public static final String cloudConfigGetterName = ICloudConfigGetter.class.getName();
    public static final String notifyManagerName = INotifyManager.class.getName();
    public static final String boostDataManagerName = IBoostDataManager.class.getName();
    public static final String memoryWatcherName = IMemoryWatcher.class.getName();
    public static final String securityServiceName = ISecurityService.class.getName();
    public static final String autostartServiceName = IAutostartService.class.getName();
    public static final String processCpuManagerName = IProcessCpuManager.class.getName();
    /**
     * Seven entries, one for each name constant above, each listing the implementation, then the
     * proxy, then the interface name.
     */
    protected static final ServiceEntry[] serviceEntries = new ServiceEntry[]{
            new ServiceEntry(CloudConfigServer.class, ICloudConfigGetter.Stub.Proxy.class, ICloudConfigGetter.class.getName()),
            new ServiceEntry(NotifyManager.class, INotifyManager.Stub.Proxy.class, INotifyManager.class.getName()),
            new ServiceEntry(BoostDataManagerImpl.class, IBoostDataManager.Stub.Proxy.class, IBoostDataManager.class.getName()),
            new ServiceEntry(MemoryWatcherImpl.class, IMemoryWatcher.Stub.Proxy.class, IMemoryWatcher.class.getName()),
            new ServiceEntry(SecurityService.class, ISecurityService.Stub.Proxy.class, ISecurityService.class.getName()),
            new ServiceEntry(AutostartService.class, IAutostartService.Stub.Proxy.class, IAutostartService.class.getName()),
            new ServiceEntry(ProcessCPUWatcher.class, IProcessCpuManager.Stub.Proxy.class, IProcessCpuManager.class.getName()),
    };

    /**
     * Plain holder for one row of the table, with protected, non-final fields.
     */
    protected static class ServiceEntry {
        protected Class serviceClass;
        protected Class proxyClass;
        protected String interfaceName;

        /**
         * Private, so only ServiceRegistry creates entries, though the nested class itself stays
         * visible to ServiceRegistry subclasses and package code.
         */
        private ServiceEntry(Class serviceClass, Class proxyClass, String interfaceName) {
            this.serviceClass = serviceClass;
            this.proxyClass = proxyClass;
            this.interfaceName = interfaceName;
        }
    }
}
