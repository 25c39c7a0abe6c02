/*
 * Timer callback that, when it fires, logs under the receivePackageInfo tag, records error code
 * 20515 and clears the given command's receiving flag.
 */
package com.printer.command;

import com.printer.sdk.PrinterErrors;
import com.printer.raster.Logger;

import java.util.TimerTask;

class FlagResetTaskD
  extends TimerTask
{
  final PrinterCommand command;

  FlagResetTaskD(PrinterCommand command) {
    this.command = command;
  }

  @Override
  public void run() {
    Logger.log("receivePackageInfo", "---------------2s循环结束(3)");
    PrinterErrors.setErrorCode(20515);
    this.command.receiving = false;
  }
}
