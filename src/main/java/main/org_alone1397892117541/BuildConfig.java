package main.org_alone1397892117541;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
