/*
 * Contract for opening category-gated sessions and for exposing the primary and secondary data
 * versions.
 */
package com.alterel.cleancloud.core.falseproc;

public interface FalseProcProvider {
    public interface FalseProcSession {
        public void start();
        public void finish();
        public boolean isAllowed (int category);
    }
    
    public FalseProcSession openSession(int category);

    public FalseProcLoader.VersionInfo getPrimary();

    public FalseProcLoader.VersionInfo getSecondary();
}
