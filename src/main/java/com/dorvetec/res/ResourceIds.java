/*
 * Integer resource identifiers grouped in DemoIds, usable as compile-time constants.
 */
package com.dorvetec.res;

public final class ResourceIds {
  public static final class DemoIds {
    public static final int demo_code = 2131623940;

    public static final int demo_token = 2131623945;
  }
}
