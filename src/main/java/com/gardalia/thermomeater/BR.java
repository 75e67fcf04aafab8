/*
 * Binding-variable ids; _all is 0, which matches index 0 of the mapper's name table.
 */
package com.gardalia.thermomeater;

public class BR {
  public static final int _all = 0;
}
