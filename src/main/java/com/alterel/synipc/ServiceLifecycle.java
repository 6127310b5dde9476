package com.alterel.synipc;

public interface ServiceLifecycle {
    public void start3();

    public void stop();
}
