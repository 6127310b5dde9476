/*
 * Builds a list of RunningAppProcessInfo entries for running processes, choosing the source by
 * Android release. Below Lollipop it copies each entry of ActivityManager.getRunningAppProcesses.
 * Above Marshmallow it builds one entry per running service and fills package lists from the
 * PackageManager. On Lollipop and Marshmallow it tries three sources in turn: the system list, if
 * it shows other apps; then the RootCheckBridge given to setRtStub; then a ProcessFinder listing
 * narrowed to children of zygote. The returned list is never null, but it may be empty.
 */
package com.alterel.activitymanagerhelper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.alterel.activitymanagerhelper.a.ProcessFinder;
import com.alterel.activitymanagerhelper.a.ProcessInfo;
import com.cmcm.rtstub.RTRunningAppProcessInfo;
import com.cmcm.rtstub.RootCheckBridge;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RunningProcessCollector {
	/**
	 * Set through setRtStub. While it is null, the Lollipop and Marshmallow path skips the bridge
	 * and goes straight to the process listing.
	 */
	RootCheckBridge rtStub = null;

	public void setRtStub(RootCheckBridge value) {
		rtStub = value;
	}

	/**
	 * The outer branch depends only on SDK_INT. Each path copies its data into new
	 * RunningAppProcessInfo objects, skipping null source entries where it checks for them.
	 */
	public List<RunningAppProcessInfo> getRunningProcesses(Context context) {
		List<RunningAppProcessInfo> pis = new ArrayList<RunningAppProcessInfo>();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				List<ActivityManager.RunningAppProcessInfo> pis_system = null;
				pis_system = am.getRunningAppProcesses();
				if (pis_system != null && pis_system.size() != 0) {

					for (ActivityManager.RunningAppProcessInfo p : pis_system) {
						if (p == null)
							continue;

						RunningAppProcessInfo p2 = new RunningAppProcessInfo();
						p2.processName = p.processName;
						p2.pid = p.pid;
						p2.uid = p.uid;
						p2.importance = p.importance;
						p2.pkgList = p.pkgList;

						// lastTrimLevel is read only on Jelly Bean and later, so older releases
						// record 0.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							p2.lastTrimLevel = 0;
						} else {
							p2.lastTrimLevel = p.lastTrimLevel;
						}

						p2.lru = p.lru;
						p2.importanceReasonCode = p.importanceReasonCode;
						p2.importanceReasonComponent = p.importanceReasonComponent;
						p2.importanceReasonPid = p.importanceReasonPid;

						// processState is hidden, so it is read by reflection
						Field field;
						try {
							field = p.getClass().getDeclaredField(
									"processState");
							field.setAccessible(true);
							// field.get boxes the int field as an Integer. If the field cannot be
							// found or read, processState becomes -1 and the entry is still added.
							Integer value = (Integer) (field.get(p));
							if (value != null) {
								p2.processState = value;
							}
						} catch (NoSuchFieldException e) {
							p2.processState = -1;
						} catch (IllegalAccessException e) {
							p2.processState = -1;
						} catch (IllegalArgumentException e) {
							p2.processState = -1;
						}

						pis.add(p2);
					}

				}
			}
		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				List<ActivityManager.RunningServiceInfo> serviceList = null;
				try {
					// Integer.MAX_VALUE asks for the service list without a cap. A
					// RuntimeException from the system is logged and treated like an empty list,
					// so the result stays empty.
					serviceList = am.getRunningServices(Integer.MAX_VALUE);
				} catch (RuntimeException e) {
					e.printStackTrace();
					serviceList = null;
				}
				if (serviceList != null && serviceList.size() != 0) {
					for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
						if (serviceInfo == null)
							continue;

						RunningAppProcessInfo app = new RunningAppProcessInfo();

						app.processName = serviceInfo.process;
						app.pid = serviceInfo.pid;
						app.uid = serviceInfo.uid;

						// The name is normalised so that system_server is reported as system.
						if (app.processName.equals("system_server")) {
							app.processName = "system";
						}

						String[] pkgList = null;
						try {
							// Any exception from the package lookup is swallowed, and pkgList
							// stays as it was. Null names are stripped from a returned array.
							pkgList = context.getPackageManager().getPackagesForUid(
									app.uid);
							if (pkgList != null) {
								app.pkgList = removeNullStrings(pkgList);
							} else {
								app.pkgList = null;
							}
						} catch (Exception e) {

						}

						// An empty array is turned into null, so later steps only need a null
						// test.
						if (app.pkgList != null && app.pkgList.length == 0) {
							app.pkgList = null;
						}

						// pkgList is narrowed to one package. An exact match with the process name
						// wins first. Otherwise the first package whose lowercase name is
						// contained in the lowercase process name is kept. With neither match the
						// full list stays. Example: process com.foo:remote with packages [com.bar,
						// com.foo] keeps only com.foo.
						boolean bSame = false;
						if (app.processName != null && !app.processName.isEmpty() && app.pkgList != null) {
							for (int i = 0; i < app.pkgList.length; ++i) {
								if (app.processName.equals(app.pkgList[i])) {
									bSame = true;
									break;
								}
							}
						}
						if (bSame) {
							app.pkgList = new String[1];
							app.pkgList[0] = app.processName;
						} else {
							// keep only the package whose name the process name contains
							boolean bContain = false;
							int nIndex = 0;
							if (app.processName != null && !app.processName.isEmpty() && app.pkgList != null) {
								for (int i = 0; i < app.pkgList.length; ++i) {
									if (app.pkgList[i] != null && app.processName.toLowerCase().contains(app.pkgList[i].toLowerCase())) {
										bContain = true;
										nIndex = i;
										break;
									}
								}
							}
							if (bContain) {
								String str = app.pkgList[nIndex];
								app.pkgList = new String[1];
								app.pkgList[0] = str;
							}
						}

						// Every entry built from a service gets the same fixed importance of 300,
						// whatever the service's state.
						app.importance = 300;

						// processState is hidden, so it is read by reflection
						Field field;
						try {
							// This is the same reflective read as in the pre-Lollipop path, done
							// on the service record. A failure leaves processState at -1.
							field = serviceInfo.getClass().getDeclaredField("processState");
							field.setAccessible(true);
							Integer value = (Integer) (field.get(serviceInfo));
							if (value != null) {
								app.processState = value;
							}
						} catch (NoSuchFieldException e) {
							app.processState = -1;
						} catch (IllegalAccessException e) {
							app.processState = -1;
						} catch (IllegalArgumentException e) {
							app.processState = -1;
						}

						pis.add(app);
					}

				}
			}
		} else {
			// true if the system list also shows processes of other uids
			boolean supportRT = false;
			int myUid = Process.myUid();

			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> pis_system = null;
			if (am != null) {
				pis_system = am.getRunningAppProcesses();
				if (pis_system != null && pis_system.size() != 0) {
					for (ActivityManager.RunningAppProcessInfo p : pis_system) {
						if (p == null)
							continue;

						if (p.uid == myUid)
							continue;

						supportRT = true;
						break;
					}
				}
			}

			if (supportRT) {
				// pis_system is non-null here, because supportRT is set only inside the loop over
				// it.
				for (ActivityManager.RunningAppProcessInfo p : pis_system) {
					if (p == null)
						continue;

					RunningAppProcessInfo p2 = new RunningAppProcessInfo();
					p2.processName = p.processName;
					p2.pid = p.pid;
					p2.uid = p.uid;
					p2.importance = p.importance;
					p2.pkgList = p.pkgList;

					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						p2.lastTrimLevel = 0;
					} else {
						p2.lastTrimLevel = p.lastTrimLevel;
					}

					p2.lru = p.lru;
					p2.importanceReasonCode = p.importanceReasonCode;
					p2.importanceReasonComponent = p.importanceReasonComponent;
					p2.importanceReasonPid = p.importanceReasonPid;

					// processState is hidden, so it is read by reflection
					Field field;
					try {
						field = p.getClass().getDeclaredField("processState");
						field.setAccessible(true);
						Integer value = (Integer) (field.get(p));
						if (value != null) {
							p2.processState = value;
						}
					} catch (NoSuchFieldException e) {
						p2.processState = -1;
					} catch (IllegalAccessException e) {
						p2.processState = -1;
					} catch (IllegalArgumentException e) {
						p2.processState = -1;
					}

					pis.add(p2);
				}
			}
			else {
				// All three checks must pass. Even then, the processes are read from
				// RootCheckBridge.getInstance(), not from the rtStub field.
				if (rtStub != null && rtStub.isConnected() && rtStub.isReady()) {
					List<RTRunningAppProcessInfo> rtPis_system = null;
					rtPis_system = RootCheckBridge.getInstance().getRunningAppProcesses();
					if (rtPis_system != null && rtPis_system.size() != 0) {
						// Each bridge entry is copied field by field, in the same way as the
						// system entries.
						for (RTRunningAppProcessInfo p : rtPis_system) {
							RunningAppProcessInfo p2 = new RunningAppProcessInfo();
							p2.processName = p.getProcessInfo().processName;
							p2.pid = p.getProcessInfo().pid;
							p2.uid = p.getProcessInfo().uid;
							p2.importance = p.getProcessInfo().importance;
							p2.pkgList = p.getProcessInfo().pkgList;

							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								p2.lastTrimLevel = 0;
							} else {
								p2.lastTrimLevel = p.getProcessInfo().lastTrimLevel;
							}

							p2.lru = p.getProcessInfo().lru;
							p2.importanceReasonCode = p.getProcessInfo().importanceReasonCode;
							p2.importanceReasonComponent = p.getProcessInfo().importanceReasonComponent;
							p2.importanceReasonPid = p.getProcessInfo().importanceReasonPid;

							// processState is hidden, so it is read by reflection
							Field field;
							try {
								field = p.getProcessInfo().getClass().getDeclaredField("processState");
								field.setAccessible(true);
								Integer value = (Integer) (field.get(p.getProcessInfo()));
								if (value != null) {
									p2.processState = value;
								}
							} catch (NoSuchFieldException e) {
								p2.processState = -1;
							} catch (IllegalAccessException e) {
								p2.processState = -1;
							} catch (IllegalArgumentException e) {
								p2.processState = -1;
							}

							pis.add(p2);
						}
						// The method returns early only when the bridge gives a non-empty list. A
						// null or empty list falls through to the process listing.
						return pis;
					}
				}

				ProcessFinder processFinder = ProcessFinder.getInstance();
				// pid of zygote, whose children are the app processes
				int zygotePid = -1;
				List<ProcessInfo> plist = null;

				try {
					// An IOException is logged. If listProcesses itself failed, plist stays null
					// and this path adds nothing. If the failure came later, the listing is still
					// used, possibly with zygotePid still -1.
					plist = processFinder.listProcesses();
					for (ProcessInfo pi : plist) {
						final String cmdline = pi.getCmdline();
						// Zygote is matched by exact cmdline with parent pid 1, and the first
						// match wins.
						if (cmdline.equals("zygote") && pi.getPpid() == 1) {
							zygotePid = pi.getPid();
							break;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (plist != null) {
					try {
						for (ProcessInfo pi : plist) {
							// When zygote was found, only its direct children are kept. Otherwise
							// every listed process is considered.
							if (zygotePid != -1 && pi.getPpid() != zygotePid) {
								continue;
							}
							// An IOException from any ProcessInfo accessor ends the whole loop,
							// keeping the entries already added.
							RunningAppProcessInfo app = new RunningAppProcessInfo();
							app.uid = pi.getUid();
							app.pid = pi.getPid();
							app.processName = pi.getCmdline();

							if (app.processName.equals("system_server")) {
								app.processName = "system";
							}

							String[] pkgList = null;
							try {
								pkgList = context.getPackageManager().getPackagesForUid(
												app.uid);
								if (pkgList != null) {
									app.pkgList = removeNullStrings(pkgList);
								} else {
									app.pkgList = null;
								}
							} catch (Exception e) {

							}

							if (app.pkgList != null && app.pkgList.length == 0) {
								app.pkgList = null;
							}

							boolean bSame = false;
							if (app.processName != null && !app.processName.isEmpty() && app.pkgList != null) {
								for (int i = 0; i < app.pkgList.length; ++i) {
									if (app.processName.equals(app.pkgList[i])) {
										bSame = true;
										break;
									}
								}
							}
							if (bSame) {
								app.pkgList = new String[1];
								app.pkgList[0] = app.processName;
							} else {
								// keep only the package whose name the process name contains
								boolean bContain = false;
								int nIndex = 0;
								if (app.processName != null && !app.processName.isEmpty() && app.pkgList != null) {
									for (int i = 0; i < app.pkgList.length; ++i) {
										if (app.pkgList[i] != null && app.processName.toLowerCase().contains(app.pkgList[i].toLowerCase())) {
											bContain = true;
											nIndex = i;
											break;
										}
									}
								}
								if (bContain) {
									String str = app.pkgList[nIndex];
									app.pkgList = new String[1];
									app.pkgList[0] = str;
								}
							}

							// A missing or empty process name is replaced by the first remaining
							// package. That package exists, since an empty pkgList was turned into
							// null.
							if ((app.processName == null || app.processName.isEmpty()) && app.pkgList != null) {
								app.processName = app.pkgList[0];
							}

							// Importance is converted from the process's oom_adj value.
							// processState is not available from the listing, so it is always -1
							// here.
							app.importance = RunningAppProcessInfo.importanceFromOomAdj(pi.getOomAdj());

							app.processState = -1;

							// Processes running as uid 0 are left out of the result.
							if (app.uid != 0) {
								pis.add(app);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return pis;
	}

	/**
	 * Returns a new array of the non-null elements in their original order, for example [a, null,
	 * b] gives [a, b]. A null argument throws NullPointerException in the for-each loop.
	 */
	public String[] removeNullStrings(String[] pkgList) {
		ArrayList<String> strs = new ArrayList<String>();
		for (String s : pkgList) {
			if (s != null) {
				strs.add(s);
			}
		}
		return strs.toArray(new String[0]);
	}
}
