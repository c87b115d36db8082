/*
 * Two no-argument callbacks an implementer supplies, one for a cancel press and one for a setting
 * press.
 */
package com.sybero.GPS;

public interface GpsDialogInterface {

	public abstract void onCancelButtonPressed();

	public abstract void onSettingButtonPressed();
}
