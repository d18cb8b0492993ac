package main.org_alone1397876150657;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
