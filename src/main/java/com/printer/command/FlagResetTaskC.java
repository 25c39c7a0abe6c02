/*
 * Timer callback that, when it fires, logs under the receivePackageInfo tag, records error code
 * 20514 and clears the given command's receiving flag.
 */
package com.printer.command;

import com.printer.sdk.PrinterErrors;
import com.printer.raster.Logger;

import java.util.TimerTask;

class FlagResetTaskC
  extends TimerTask
{
  final PrinterCommand command;

  FlagResetTaskC(PrinterCommand command) {
    this.command = command;
  }

  @Override
  public void run() {
    Logger.log("receivePackageInfo", "---------------5s循环结束(2)");
    PrinterErrors.setErrorCode(20514);
    this.command.receiving = false;
  }
}
