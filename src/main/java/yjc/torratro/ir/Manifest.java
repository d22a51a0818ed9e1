/*
 * Exposes one permission name constant, reached as Manifest.permission.C2D_MESSAGE through the
 * nested static class.
 */
package yjc.torratro.ir;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "yjc.torratro.ir.permission.C2D_MESSAGE";
    }
}
