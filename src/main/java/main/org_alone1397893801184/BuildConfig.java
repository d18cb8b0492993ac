package main.org_alone1397893801184;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
