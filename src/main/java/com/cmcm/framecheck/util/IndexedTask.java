/*
 * Runnable that prints its index and then sleeps one second, so a serial queue of them prints at
 * one-second intervals.
 */
package com.cmcm.framecheck.util;

final class IndexedTask implements Runnable {
   final int index;

   IndexedTask(int idx) { index = idx; }

   @Override
   public void run() {
      try {
         System.out.println(index);
         Thread.sleep(1000);
      } catch (InterruptedException e) {
          e.printStackTrace();
      }
   }
}
