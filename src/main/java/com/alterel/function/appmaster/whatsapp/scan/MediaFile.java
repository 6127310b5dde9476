/*
 * Scan item for one WhatsApp media file, starting valid and unselected, with a flag for sent
 * files.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import com.alterel.function.appmaster.base.model.ScanItem;

public class MediaFile extends ScanItem {

    public boolean selected = false;
    public boolean valid = true;
    public boolean sent;

}
