package main.org_alone1397348821669;

public final class BuildConfig {
    public static final boolean DEBUG = true;

    public BuildConfig() {
    }
}
