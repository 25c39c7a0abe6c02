/*
 * Timer callback that, when it fires, logs under the receivePackageInfo tag, records error code
 * 1283 and clears the given command's receiving flag.
 */
package com.printer.command;

import com.printer.sdk.PrinterErrors;
import com.printer.raster.Logger;

import java.util.TimerTask;

class FlagResetTaskF
  extends TimerTask
{
  final PrinterCommand command;

  FlagResetTaskF(PrinterCommand command) {
    this.command = command;
  }

  @Override
  public void run() {
    Logger.log("receivePackageInfo", "---------------2s循环结束(1)");
    PrinterErrors.setErrorCode(1283);
    this.command.receiving = false;
  }
}
