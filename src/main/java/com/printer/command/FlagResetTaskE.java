/*
 * Timer callback that, when it fires, logs under the receivePackageInfo tag, records error code
 * 1284 and clears the given command's receiving flag.
 */
package com.printer.command;

import com.printer.sdk.PrinterErrors;
import com.printer.raster.Logger;

import java.util.TimerTask;

class FlagResetTaskE
  extends TimerTask
{
  final PrinterCommand command;

  FlagResetTaskE(PrinterCommand command) {
    this.command = command;
  }

  @Override
  public void run() {
    Logger.log("receivePackageInfo", "---------------1s循环结束(1)");
    PrinterErrors.setErrorCode(1284);
    this.command.receiving = false;
  }
}
