package main.org_alone1397899583745;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
