/*
 * Writes each downloaded chunk for DataUpdater; after a successful write, both progress counters
 * grow by the chunk length and status is reported. The return is 6 on a write error, otherwise 2
 * or 0 by the running check.
 */
package com.ixvatra.security.update;

import java.io.FileOutputStream;
import java.io.IOException;

class ProgressWriteTask implements UpdateTask.DataReceiver {
   final DataUpdater owner;
   final FileOutputStream output;

   ProgressWriteTask(DataUpdater updater, FileOutputStream stream) {
      this.owner = updater;
      this.output = stream;
   }

   @Override
   public int receive(byte[] data, int dataLen) {
      try {
         this.output.write(data, 0, dataLen);
         this.owner.progress.downloaded += dataLen;
         this.owner.progress.downloadedTotal += dataLen;
         this.owner.reportStatus();
      } catch (IOException e) {
         return 6;
      }

      return this.owner.isRunning()?2:0;
   }
}
