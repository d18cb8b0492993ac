package main.org_alone1397899898858;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
