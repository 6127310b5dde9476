package com.alterel.function.security.update;

import android.os.Message;

import com.ixvatra.security.update.download.AbstractDownloader;

/**
 * Turns the updater's reports into the dialog's handler messages (4 new version, 5 current, 6
 * updated, 7 failed, 8 progress). On a new version it holds the updater until the user chooses.
 */
class UpdateProgressListener implements AbstractDownloader.DownloadListener {
    final LibUpdateDialog owner;

    UpdateProgressListener(LibUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int step, int status, int code, Object data) {
        if (owner.handler == null || owner.stopped) {
            return;
        }
        switch (status) {
            case SecurityUpdater.FOUND:
                if (step == 2) {
                    send(8, code, 0, null);
                } else {
                    owner.latestVersion = (String) data;
                    send(4, code, 0, data);
                    owner.awaitWaiters();
                }
                break;
            case SecurityUpdater.UP_TO_DATE:
                send(5, 0, 0, data);
                break;
            case SecurityUpdater.DOWNLOADED:
                if (owner.copyFiles(owner.downloadDir, owner.libPath)) {
                    send(6, 0, 0, data);
                } else {
                    send(7, step, status, null);
                }
                break;
            case SecurityUpdater.CANCELLED:
                break;
            default:
                send(7, step, status, data);
                break;
        }
    }

    private void send(int what, int arg1, int arg2, Object obj) {
        Message msg = owner.handler.obtainMessage(what, arg1, arg2, obj);
        owner.handler.sendMessage(msg);
    }
}
