/*
 * Aggregate for one set of files: a type, a file count, a total size and the files themselves.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import com.alterel.util.DateFormatter;
import com.alterel.util.SizeFormatter;

import java.util.ArrayList;

public class WhatsappCategory {
    public byte type;
    public int fileNum;
    public long totalSize;

    public ArrayList<MediaFile> items;

    /**
     * Returns true when the list holds at least one valid file. The selected flag is not read, and
     * a null or empty list gives false.
     */
    public boolean hasChecked(){
        if(items == null || items.size()==0){
            return false;
        }

        for(MediaFile item : items) {
            if(item.valid){
                return true;
            }
        }

        return false;
    }

    /**
     * Builds multi-line text: the type, count and formatted size, then one line per non-null file
     * with its summary, direction and relative date.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[type] "+type);
        sb.append("\n");
        sb.append("[fileNum] "+fileNum);
        sb.append("\n");
        sb.append("[totalSize] "+ SizeFormatter.formatSize(totalSize));
        sb.append("\n");
        if(items!=null){
            for(MediaFile file: items){
                if(file!=null){
                    sb.append(""+file.summary+" "+file.sent+" "+ DateFormatter.formatRelativeDate(file.modifiedTime));
                    sb.append("\n");
                }
            }
        }

        return sb.toString();
    }
}
