/*
 * Orders MediaFile items by modifiedTime, newest first, when WhatsAppJunkScanner sorts its
 * results. For example, times 5 and 9 compare as 1, so the item at 9 sorts ahead; equal times give
 * 0.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import java.util.Comparator;

class FileTimeComparator implements Comparator {
    final WhatsAppJunkScanner owner;

    FileTimeComparator(WhatsAppJunkScanner whatsappjunkscanner) {
        owner = whatsappjunkscanner;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareByTime((MediaFile) obj, (MediaFile) obj1);
    }

    public int compareByTime(MediaFile mediafile2, MediaFile mediafile2_1) {
        if (mediafile2.modifiedTime < mediafile2_1.modifiedTime)
            return 1;
        if (mediafile2.modifiedTime > mediafile2_1.modifiedTime)
            return -1;
        else
            return 0;
    }
}
