package com.selravan.kids.extra.viewcontroller;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receives the geocoding result on the given handler and shows the address in the controller.
 */
class AddressResultReceiver
  extends ResultReceiver
{
  final GSEViewController controller;
  
  public AddressResultReceiver(GSEViewController paramGSEViewController, Handler paramHandler)
  {
    super(paramHandler);
    this.controller = paramGSEViewController;
  }
  
  @Override
  protected void onReceiveResult(int paramInt, Bundle paramBundle)
  {
    // Only result code 0 updates the text; any other code leaves the loading message in place.
    if (paramInt == 0) {
      this.controller.addressTv.setText(paramBundle.getString("RESULT_DATA_KEY"));
    }
  }
}
