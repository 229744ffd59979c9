package tune.lend.my;

public final class BuildConfig {
    public static final String APPLICATION_ID = "tune.lend.my";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 18;
}
