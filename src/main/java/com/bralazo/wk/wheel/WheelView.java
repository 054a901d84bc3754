/*
 * Declares only an empty nested OnSelectedListener interface with no methods.
 */
package com.bralazo.wk.wheel;

public class WheelView {

    public interface OnSelectedListener {
    }
}
