package main.org_alone139787197077;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
