/*
 * Fixed int ids from 0 upward, one per name, with _all at 0.
 */
package de.pelraro.android.mailapp;

public class BR {
  public static final int _all = 0;

  public static final int mail = 1;

  public static final int nav = 2;

  public static final int vm = 3;
}
