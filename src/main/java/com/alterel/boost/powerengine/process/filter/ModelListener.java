package com.alterel.boost.powerengine.process.filter;

import com.alterel.boost.powerengine.process.ProcessModel;

/** Adjusts a model after its services are known, before its clean type is assigned. */
public interface ModelListener {
    void apply(ProcessModel model);
}
