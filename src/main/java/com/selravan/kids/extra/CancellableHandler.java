/*
 * Handler with a cancelled flag that SocketRequestTask checks before connecting and before
 * posting.
 */
package com.selravan.kids.extra;

import android.os.Handler;

public class CancellableHandler extends Handler
{
    public boolean cancelled;
}
