package main.org_alone1397878913549;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
