/*
 * Exposes the app-specific C2D_MESSAGE permission name as a compile-time string constant.
 */
package br.com.evrevex.defesacivilrio.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="br.com.evrevex.defesacivilrio.app.permission.C2D_MESSAGE";
  }
}
