package com.tortatro.gym;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
