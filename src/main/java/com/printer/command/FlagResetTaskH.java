/*
 * Timer callback that, when it fires, logs under the receivePackageInfo tag, records error code
 * 20529 and clears the given command's receiving flag.
 */
package com.printer.command;

import com.printer.sdk.PrinterErrors;
import com.printer.raster.Logger;

import java.util.TimerTask;

class FlagResetTaskH
  extends TimerTask
{
  final PrinterCommand command;

  FlagResetTaskH(PrinterCommand command) {
    this.command = command;
  }

  @Override
  public void run() {
    Logger.log("receivePackageInfo", "---------------2s循环结束(2)");
    PrinterErrors.setErrorCode(20529);
    this.command.receiving = false;
  }
}
