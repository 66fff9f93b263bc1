package com.drarano.nucliasconnect;

/**
 * Ids of the bindings' variables, for setVariable and property change callbacks. 0 (_all) means
 * every property changed.
 */
public class BR {
  public static final int _all = 0;

  public static final int fragment = 1;

  public static final int info = 2;

  public static final int item = 3;

  public static final int listener = 4;

  public static final int model = 5;

  public static final int pushItem = 6;

  public static final int viewModel = 7;
}
