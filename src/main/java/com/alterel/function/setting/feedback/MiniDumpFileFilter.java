/*
 * Copy filter for minidump copying; it returns copy mode 2 for every file.
 */
package com.alterel.function.setting.feedback;

import com.alterel.util.CpuAbiUtils;

import java.io.File;

final class MiniDumpFileFilter extends CpuAbiUtils.CopyFilter.BaseFilter {

    @Override
    public int getCopyMode(File file) {
        return 2;
    }

}
