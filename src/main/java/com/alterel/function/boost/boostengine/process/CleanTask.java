package com.alterel.function.boost.boostengine.process;

import com.alterel.boost.powerengine.process.ProcessModel;

import java.util.List;

/**
 * The apps to stop for one scan level. clearAll marks a clean of the whole list, which records the
 * level's clean time.
 */
public class CleanTask {
    public int key;
    public boolean clearAll;
    public List<ProcessModel> models;
}
