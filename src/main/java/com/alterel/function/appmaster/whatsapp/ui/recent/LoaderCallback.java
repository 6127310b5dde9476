/*
 * Listener for the deletion progress dialog that CreateLoaderRunnable builds. Both the confirm and
 * the cancel callback ask the shared WhatsappScanner singleton to stop scanning.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;
import com.alterel.function.appmaster.whatsapp.ui.DeleteProgressDialog;

class LoaderCallback implements DeleteProgressDialog.DeleteProgressListener {
    final CreateLoaderRunnable owner;
    LoaderCallback(CreateLoaderRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        WhatsappScanner.getInstance().stopScanning();
    }

    @Override
    public void onCancel() {
        WhatsappScanner.getInstance().stopScanning();
    }
}
