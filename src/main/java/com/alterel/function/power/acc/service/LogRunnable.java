/*
 * Builds and writes one "acc_stop" operation-log line for a finished step, run on the background
 * thread by PowerAccServiceImpl.logStep. The opstep code becomes a button-outcome phrase, and the
 * result code together with the step code picks the outcome text.
 */
package com.alterel.function.power.acc.service;

import com.alterel.util.OpLog;

class LogRunnable implements Runnable {

  final PowerAccServiceImpl impl;
  final int code;
  final int resultCode;
  final int stepCode;
  final String packageName;

  LogRunnable(PowerAccServiceImpl impl, int code, int resultCode, int stepCode, String packageName) {
    this.impl = impl;
    this.code = code;
    this.resultCode = resultCode;
    this.stepCode = stepCode;
    this.packageName = packageName;
  }

  @Override
  public void run() {
    String opInfo = "";
    // Codes 1 to 6 are the click outcomes PowerAccController keeps as its result code; any other
    // value, such as 0, leaves opInfo empty.
    switch (code) {
      case 1:
        opInfo += "stop button clicked";
        break;
      case 2:
        opInfo += "stop button not found";
        break;
      case 3:
        opInfo += "stop button can not click";
        break;
      case 4:
        opInfo += "ok button clicked";
        break;
      case 5:
        opInfo += "ok button not found";
        break;
      case 6:
        opInfo += "ok button can not click";
        break;
      default:
        break;
    }

    String result = "stop failed";

    if (resultCode == 0)
    {
      result = "stop success";
    }

    // Step codes 2, 3 and 4 replace the default stop wording; for example stepCode 3 with
    // resultCode -1 logs "rk_stop failed".
    if (stepCode == 2) {
      result = resultCode == 0 ? "kill success" : "kill failed";
    } else if (stepCode == 3) {
      result = resultCode == 0 ? "rk_stop success" : "rk_stop failed";
    } else if (stepCode == 4) {
        result = resultCode == 0 ? "sk_stop success" : "sk_stop failed";
    }

    OpLog.log("acc_stop", "pkgname=" + packageName +"----( result=" + result + ",  opstep=" + opInfo + " )");

  }
}
