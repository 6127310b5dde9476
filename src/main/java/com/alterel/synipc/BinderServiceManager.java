/*
 * Builds one process-wide table of service objects, keyed by interface name, from
 * ServiceRegistry.serviceEntries. The singleton fills the table in its constructor. In the main
 * process it creates each entry's service class through its no-argument constructor. In any other
 * process it wraps one shared SocketBinderClient in each entry's proxy class. getService looks
 * objects up by name, and startServices later runs onCreate then onStart on the main-process
 * services that implement ServiceLifecycle, at most once.
 */
package com.alterel.synipc;

import android.os.IBinder;
import android.os.IInterface;

import com.alterel.bitloader.collection.KeyValueMap;
import com.ixvatra.security.runtime.FeatureFlags;
import com.alterel.sync.binder.server.SocketBinderClient;

import java.lang.reflect.InvocationTargetException;

public class BinderServiceManager {
	private static BinderServiceManager instance = null;
	private KeyValueMap<String, IInterface> interfaces = new KeyValueMap<>();
	private KeyValueMap<String, ServiceLifecycle> binders = new KeyValueMap<>();
	private SocketBinderClient binderClient = null;
	private boolean started = false;

	private BinderServiceManager() {
		binderClient = new SocketBinderClient(com.alterel.sync.binder.server.BinderServerConfig.ADDRESS);
		registerServices();
	}

	public static BinderServiceManager getInstance() {
		if (instance != null) {
			return instance;
		}

		// The null check is repeated inside the lock so that two threads racing past the first
		// check still build only one manager.
		synchronized (BinderServiceManager.class) {
			if (instance == null) {
				instance = new BinderServiceManager();
			}
		}

		return instance;
	}

	public IInterface getService(String name) {
		return interfaces.get(name);
	}

	public synchronized void startServices() {
		FeatureFlags.init();
		// FeatureFlags.init runs on every call, before the started check; only the lifecycle loop
		// is limited to the first call.
		if (started)
			return;

		for (ServiceLifecycle service : binders.values()) {
			service.onCreate();
			service.onStart();
		}
		started = true;
	}

	private void registerServices() {
		// A single reflection failure leaves the loop, so entries after the failing one are never
		// registered; the exception is only printed.
		try {
			for (ServiceRegistry.ServiceEntry entry : ServiceRegistry.serviceEntries) {
				if (FeatureFlags.isMainProcess()) {
					Object service = entry.serviceClass.getConstructor().newInstance();
					if (service instanceof IInterface)
						interfaces.put(entry.interfaceName, (IInterface) service);

					if (service instanceof ServiceLifecycle)
						binders.put(entry.interfaceName, (ServiceLifecycle) service);
				} else {
					Object service = entry.proxyClass.getConstructor(IBinder.class).newInstance(binderClient);
					if (service instanceof IInterface)
						interfaces.put(entry.interfaceName, (IInterface) service);
				}
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
}
