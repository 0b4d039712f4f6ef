// Stand-in for the TQL pen SDK's Dot (not served on Maven Central): one sampled point of the pen on dot paper.
package com.tqltech.tqlpencomm.bean;

public class Dot {

    public enum DotType {
        PEN_DOWN,
        PEN_MOVE,
        PEN_UP
    }

    /** The page address printed in the dot pattern. */
    public int SectionID;
    public int OwnerID;
    public int BookID;
    public int PageID;

    /** Position on the page: whole part and hundredths (fx, fy). */
    public int x;
    public int y;
    public int fx;
    public int fy;

    public int force;
    public DotType type = DotType.PEN_MOVE;
    /** Ink colour as ARGB; the pen writes black. */
    public int color = 0xFF000000;
    /** Capture time in milliseconds. */
    public long timelong;

    public Dot() {
    }

    @Override
    public String toString() {
        return "Dot{" + SectionID + "_" + OwnerID + "_" + BookID + "_" + PageID + ", " + x + "." + fx + ", " + y + "."
                + fy + ", force=" + force + ", " + type + "}";
    }
}
