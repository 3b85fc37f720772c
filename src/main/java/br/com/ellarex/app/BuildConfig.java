package br.com.ellarex.app;

/**
 * Constants generated for this build.<br><br>
 * Check the constants directly, eg.<br>
 * {@code if (BuildConfig.DEBUG) { ... }}
 */
public final class BuildConfig {

  /** 
   * Whether this is a debug build.
   * <p>
   * Useful for conditionally performing actions that should only happen when developing/testing,
   * like logging or ignoring errors.
   */
  public static final boolean DEBUG = false;

  /** 
   * The application ID.
   * <p>
   * Uniquely identifies the app and package on the system.
   */
  public static final String APPLICATION_ID = "br.com.ellarex.app";

  /** 
   * The build type.
   */
  public static final String BUILD_TYPE = "release";

  /** 
   * The version code.
   * <p>
   * Used to detect updates; a newer version has a higher code.
   */
  public static final int VERSION_CODE = 3;

  /** 
   * The version name.
   * <p>
   * This is the way the version is shown to users.
   */
  public static final String VERSION_NAME = "2.0.0";
}
