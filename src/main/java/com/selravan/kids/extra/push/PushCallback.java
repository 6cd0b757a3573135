/*
 * Callback contract: readiness query, close notice, raw message hook, PushListener add/remove
 * notices.
 */
package com.selravan.kids.extra.push;

public interface PushCallback {
  public boolean isReady();

  public void onClosed();

  public void onMessage(String message);

  public void onRecordAdded(PushListener listener);

  public void onRecordRemoved(PushListener listener);

}
