// Stand-in for the TQL pen SDK's ElementCode (not served on Maven Central): an element code the pen read.
package com.tqltech.tqlpencomm.bean;

public class ElementCode {
    public int index;

    public ElementCode() {
    }

    public ElementCode(int index) {
        this.index = index;
    }
}
