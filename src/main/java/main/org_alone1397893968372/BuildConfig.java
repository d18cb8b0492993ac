package main.org_alone1397893968372;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
