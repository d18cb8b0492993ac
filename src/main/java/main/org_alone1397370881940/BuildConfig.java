package main.org_alone1397370881940;

public final class BuildConfig {
    public static final boolean DEBUG = true;

    public BuildConfig() {
    }
}
