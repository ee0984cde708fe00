/*
 * Holds one custom permission name string as a nested constant.
 */
package com.hg.housekeeper;

public final class Manifest {
  public static final class permission {
    public static final String housekeeper = "getui.permission.GetuiService.com.hg.housekeeper";
  }
}
