package main.org_alone1389942473139;

/**
 * 自动生成一个$PROJ_DIR$/gen/BuildConfig.java
 */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
