package main.org_alone1397900355944;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
