package com.alterel.function.boost.boostengine.clean;

import com.alterel.function.boost.boostengine.process.CleanTask;

import java.util.HashMap;

/** The clean tasks to run, by scan level. */
public class CleanRequest {
    public int key;
    public HashMap<Integer, CleanTask> tasks = new HashMap<Integer, CleanTask>();
}
