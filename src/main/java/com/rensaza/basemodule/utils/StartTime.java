/*
 * Process-wide holder, reached through getInstance, for an activity start counter, a pause time
 * and a flag, all read and written by callers elsewhere.
 */
package com.rensaza.basemodule.utils;

public class StartTime {
    private int activityStartCount = 0;

    public int getActivityStartCount() {
        return activityStartCount;
    }

    public void setActivityStartCount(int activityStartCount) {
        this.activityStartCount = activityStartCount;
    }

    /**
     * Decrements by one with no lower bound, so unmatched calls go negative.
     */
    public void setActivityStartCountR() {
        this.activityStartCount--;
    }

    public void setActivityStartCountA() {
        this.activityStartCount++;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public boolean getBlackToFocus() {
        return blackToFocus;
    }

    public void setBlackToFocus(boolean blackToFocus) {
        this.blackToFocus = blackToFocus;
    }

    private long pauseTime = 0L;
    private boolean blackToFocus = true;

    static StartTime mInstance = null;

    private StartTime() {

    }

    /**
     * Creates the instance on first call and returns the same one after.
     */
    public static StartTime getInstance() {
        if (mInstance == null) {
            mInstance = new StartTime();
        }
        return mInstance;
    }
}
