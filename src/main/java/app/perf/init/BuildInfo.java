/*
 * Constant SDK name and version, and a default-off enabled flag.
 */
package app.perf.init;

public final class BuildInfo {
    public static final String SDK_NAME = "FIREPERF";
    public static final String VERSION_NAME = "20.3.2";

    public static final Boolean ENABLED_DEFAULT = false;
}
