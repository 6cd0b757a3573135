/*
 * Per-request state for a location query: a key, a result code that stays -1 until set, and a
 * countdown that tick() lowers by one per call.
 */
package com.selravan.kids.extra;

import com.selravan.kids.extra.net.LocationResult;

public abstract class LocationRequest2
{
    public String key;
    public boolean finished;
    private int resultCode;
    public boolean active;
    private int countdown;

    public LocationRequest2(final String key) {
        this.active = true;
        this.resultCode = -1;
        this.countdown = 10;
        this.key = key;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(final int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * RequestLauncher calls this with code 1 and a null result when no network is available.
     */
    public abstract void onResult(final int p0, final LocationResult p1);

    /**
     * Puts every field back to its constructor value under a new key, so the object can be reused.
     */
    public void reset(final String key) {
        this.countdown = 10;
        this.key = key;
        this.active = true;
        this.resultCode = -1;
        this.finished = false;
    }

    public void expire() {
        this.countdown = 0;
    }

    public void extend() {
        this.countdown += 90;
    }

    public int getCountdown() {
        return this.countdown;
    }

    /**
     * Returns true once the countdown drops below zero. From 10, ticks one to ten return false and
     * the eleventh returns true. After expire() the next tick returns true, and extend() adds 90
     * more ticks.
     */
    public synchronized boolean tick() {
        return --this.countdown < 0;
    }
}
