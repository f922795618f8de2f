package ACloud.Think;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ACloud.Think";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10101;
  public static final String VERSION_NAME = "1.0.1";
}
