// Stand-in for Fragmentation's Fragmentation class and its builder (shrunk `a_2`) (not served on Maven Central).
package com.weikaiyun.fragmentation;

/**
 * Global settings: builder() gives the builder, stackViewMode(mode) sets the stack-view mode, debug(debug)
 * the debug flag, install() installs them as the global instance.
 */
public class Fragmentation {
    static volatile Fragmentation instance;

    final boolean debug;
    final int mode;

    Fragmentation(a_2 builder) {
        this.debug = builder.debug;
        this.mode = builder.mode;
    }

    public static a_2 builder() {
        return new a_2();
    }

    public static class a_2 {
        boolean debug;
        int mode;

        public a_2 stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        public a_2 debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            synchronized (Fragmentation.class) {
                instance = new Fragmentation(this);
                return instance;
            }
        }
    }
}
