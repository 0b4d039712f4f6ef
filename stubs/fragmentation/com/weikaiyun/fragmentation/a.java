// Stand-in for Fragmentation's Fragmentation class (`a`) and its builder (`a.a_2`) (not served on Maven Central).
package com.weikaiyun.fragmentation;

/**
 * Global settings: a.a() gives the builder, i(mode) sets the stack-view mode, g(debug) the debug flag,
 * h() installs them as the global instance.
 */
public class a {
    static volatile a instance;

    final boolean debug;
    final int mode;

    a(a_2 builder) {
        this.debug = builder.debug;
        this.mode = builder.mode;
    }

    /** Fragmentation.builder() */
    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        boolean debug;
        int mode;

        /** stackViewMode */
        public a_2 i(int mode) {
            this.mode = mode;
            return this;
        }

        /** debug */
        public a_2 g(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** install */
        public a h() {
            synchronized (a.class) {
                instance = new a(this);
                return instance;
            }
        }
    }
}
