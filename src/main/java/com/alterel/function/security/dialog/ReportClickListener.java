/*
 * Click handler that passes the finding's package name and file path to UrlOpener.openCheckUrl,
 * using the owning dialog's activity as context. Both values are fixed when the listener is built.
 */
package com.alterel.function.security.dialog;

import android.view.View;

import com.alterel.function.security.utils.UrlOpener;

class ReportClickListener implements View.OnClickListener {
    final SecurityVirusDialog dialog;
    final String packageName;
    final String filePath;

    ReportClickListener(final SecurityVirusDialog dialog, final String packageName, final String filePath) {
        this.dialog = dialog;
        this.packageName = packageName;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        new UrlOpener(this.dialog.activity).openCheckUrl(this.packageName, this.filePath);
    }
}
