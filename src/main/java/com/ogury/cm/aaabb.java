/*
 * Returns an object chosen by TCF version: aaabc for version 1, aaacb for version 2, and an
 * IllegalStateException for any other version.
 */
package com.ogury.cm;

public final class aaabb {
  private static aaaba b;

  public static final aaabb a = new aaabb();

  private aaabb() {}

  public static aaaba a(int tcfVersion) {
    boolean isCached = b != null;

    // A non-null b is returned before the version is checked, so even an invalid version then
    // returns it.
    if (isCached) {
      return b;
    } else {
      aaaba createdModel;
      switch (tcfVersion) {
        case 1:
          createdModel = new aaabc();
          break;
        case 2:
          createdModel = new aaacb();
          break;
        default:
          throw new IllegalStateException(
            "Bad TCF version used! " +
            "Please use one of the declared ones in OguryChoiceManager class."
          );
      }
      return createdModel;
    }
  }
}
