package com.alterel.function.boost.util;

import android.text.TextUtils;

import java.io.File;

/** File checks for the batched existence queue. */
class FileComparer {

    static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
