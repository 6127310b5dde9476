/*
 * Writes each downloaded chunk for UpdateChecker, returning 6 when the write fails and otherwise 2
 * or 0, depending on whether the checker is still running.
 */
package com.ixvatra.security.update;

import java.io.FileOutputStream;
import java.io.IOException;

class DataWriteTask implements UpdateTask.DataReceiver {
   final UpdateChecker owner;
   final FileOutputStream output;

   DataWriteTask(UpdateChecker checker, FileOutputStream stream) {
      this.owner = checker;
      this.output = stream;
   }

   @Override
   public int receive(byte[] data, int dataLen) {
      try {
         this.output.write(data, 0, dataLen);
      } catch (IOException e) {
         return 6;
      }

      return this.owner.isRunning()?2:0;
   }
}
