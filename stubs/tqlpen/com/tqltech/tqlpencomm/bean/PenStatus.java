// Stand-in for the TQL pen SDK's PenStatus (not served on Maven Central): what the pen reports about itself.
package com.tqltech.tqlpencomm.bean;

public class PenStatus {
    public String penName;
    public int battery;
    public boolean charging;
    /** Used storage in percent. */
    public int usedMemory;
    /** Auto shut-down time in minutes. */
    public int autoShutdownTime;

    public PenStatus() {
    }
}
