/*
 * Receives the address lookup result sent back by FetchAddressIntentService. It writes the
 * returned string into the controller's address text view, but only when the result code is 0.
 */
package com.selravan.kids.extra.viewcontroller;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class AddressResultReceiver
  extends ResultReceiver
{
  final GSEViewController controller;
  
  public AddressResultReceiver(GSEViewController controller, Handler handler)
  {
    super(handler);
    this.controller = controller;
  }
  
  @Override
  protected void onReceiveResult(int resultCode, Bundle resultData)
  {
    if (resultCode == 0) {
      this.controller.addressTv.setText(resultData.getString("RESULT_DATA_KEY"));
    }
  }
}
