// Stand-in for SuperTextView's debug switch under its shrunk name `com.coorchice.library.c.a.a` (not served on Maven Central).
package com.coorchice.library.c;

public final class a {
    private a() {}

    /** When true, SuperTextView logs the shape it resolved from its XML attributes. */
    public static boolean a = true;
}
