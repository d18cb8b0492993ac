package main.org_alone139790511484;

/**
 * 自动生成的常量类
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
