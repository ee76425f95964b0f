/*
 * The two background styles that SettingsButton.applyStyle chooses between.
 */
package com.dorvinia.subfm.views;

/**
 * 设置行的两种外观
 */
public enum ButtonStyle {
	PRIMARY, SECONDARY
}
