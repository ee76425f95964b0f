/*
 * One row of the recommend list: the package name is fixed, and the name and download URL are
 * filled in afterwards.
 */
package com.dorvinia.subfm.Sub.activitis;

/**
 * 一个推荐应用
 */
final class RecommendedApp {
	final String packageName;
	String name;
	String url;

	RecommendedApp(String packageName) {
		this.packageName = packageName;
	}
}
