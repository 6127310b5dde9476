package com.alterel.boost.powerengine.deps;

/** How a package's type (whitelist mark) decides whether it is shown and checked. */
public interface ProcessTypeRules {
    boolean contains(int type);

    boolean isSuspend(int type);

    boolean isUncheck(int type);

    boolean isCheck(int type);

    boolean isDefaultCheck(int type);
}
