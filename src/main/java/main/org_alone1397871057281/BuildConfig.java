package main.org_alone1397871057281;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
