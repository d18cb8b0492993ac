package main.org_alone1397873830162;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
