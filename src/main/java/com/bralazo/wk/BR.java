package com.bralazo.wk;

/**
 * A convenient class to access data binding resources.
 */
public class BR {
  /**
   * Data binding id 0 signals that every bindable property changed, not a single one.
   */
  public static final int _all = 0;
}
