/*
 * Holds the permission name string for C2D messages as a public constant.
 */
package apps.investments.halaal.us.halaalinvestments;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="apps.investments.halaal.us.halaalinvestments.permission.C2D_MESSAGE";
  }
}
