package main.org_alone1397894953397;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
