/*
 * A Runnable that asks the LoadingIndicatorImpl to show its content with the SOLID fill style.
 */
package com.talvitia.android.driver;

class ShowDialogRunnable implements Runnable {

  final LoadingIndicatorImpl controller;

  ShowDialogRunnable(LoadingIndicatorImpl controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    controller.showContent(FillStyle.SOLID);
  }
}
