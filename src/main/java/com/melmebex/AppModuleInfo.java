package com.melmebex;

/**
 * A module entry of the configuration, e.g. "AttendeeModuleInfo".
 * is_active: 0 off; 1 on; 2 on except for the "NoLogin" user group; 3 on after the module's
 * passcode was entered.
 */
public class AppModuleInfo {

	private int is_active;
	private String label;
	private String passcode;
	private String icon_name;

	public int getIs_active() {
		return is_active;
	}

	/** Display name of the module. */
	public String getLabel() {
		return label;
	}

	/** Passcode that unlocks a module with is_active 3. */
	public String getPasscode() {
		return passcode;
	}

	/** Name of the module's icon. */
	public String getIcon_name() {
		return icon_name;
	}
}
