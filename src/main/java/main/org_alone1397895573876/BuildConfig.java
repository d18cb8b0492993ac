package main.org_alone1397895573876;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
