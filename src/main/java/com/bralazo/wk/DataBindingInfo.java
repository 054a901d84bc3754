/*
 * Declares an empty public class with no fields or methods.
 */
package com.bralazo.wk;

public class DataBindingInfo {
}
