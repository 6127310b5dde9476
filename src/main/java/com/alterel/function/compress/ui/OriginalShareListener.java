package com.alterel.function.compress.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Shares the original video through the chooser.
 */
class OriginalShareListener implements View.OnClickListener {
    final CompressResultView view;

    OriginalShareListener(CompressResultView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.view.originalPath)));
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.view.context.startActivity(chooser);
        this.view.reportStatus(false, (byte) 3);
    }
}
