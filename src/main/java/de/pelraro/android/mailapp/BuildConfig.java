package de.pelraro.android.mailapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.pelraro.android.mailapp.fr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mailfr";
  public static final int VERSION_CODE = 193;
  public static final String VERSION_NAME = "1.7.10";
  public static final String email = "";
  public static final String password = "";
}
