/*
 * Timer callback that, when it fires, logs under the receivePackageInfo tag, records error code
 * 20545 and clears the given command's receiving flag.
 */
package com.printer.command;

import com.printer.sdk.PrinterErrors;
import com.printer.raster.Logger;

import java.util.TimerTask;

class FlagResetTaskI
  extends TimerTask
{
  final PrinterCommand command;

  FlagResetTaskI(PrinterCommand command) {
    this.command = command;
  }

  @Override
  public void run() {
    Logger.log("receivePackageInfo", "---------------1s循环结束(2)");
    PrinterErrors.setErrorCode(20545);
    this.command.receiving = false;
  }
}
