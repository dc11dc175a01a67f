/*
 * A result listener that clears the page manager's LAYOUT_FLAG when a result carries an error; a
 * null error leaves the flag untouched.
 */
package com.talvitia.android.driver;

class ResultCallback implements ResultListener {

  final LayoutController layoutController;

  ResultCallback(LayoutController layoutController) {
    this.layoutController = layoutController;
  }

  @Override
  public void onResult(com.solsalor.wrapper3.ErrorCodeException error) {
    if (error != null) {
      layoutController.host.getPageManager().setFlag(Constants.LAYOUT_FLAG, false);
    }
  }
}
