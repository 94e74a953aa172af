/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.calmezo.monio.yellow;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.calmezo.monio.yellow.permission.C2D_MESSAGE";
  }
}
