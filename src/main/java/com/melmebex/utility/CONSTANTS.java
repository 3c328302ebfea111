package com.melmebex.utility;

/**
 * Application and login types.
 */
public class CONSTANTS {

	/**
	 * Kind of app a tb_websites row describes, from its website_type_id (see getApplicationType).
	 */
	public enum ApplicationType {
		MelmeBex_EventMobile,
		MelmeBex_ExhibitorMobile,
		MelmeBex_MultiEvent,
		MelmeBex_MultiEvent_PASSCODE,
		MelmeBex_MultiParentHome,
		/** Any website_type_id not listed in getApplicationType. */
		MelmeBex_Other
	}

	/**
	 * How the user gets in. The configuration chooses NO_LOGIN, LOGIN_ONLY, REGISTRATION or
	 * LOGIN_COMBMINATION; ONLY_PARENT_LOGIN is set by the app for an authorised child event.
	 */
	public enum LoginType {
		NO_LOGIN,
		ONLY_PARENT_LOGIN,
		LOGIN_ONLY,
		REGISTRATION,
		LOGIN_COMBMINATION
	}

	/**
	 * website_type_id to application type:
	 * 1 = MelmeBex_EventMobile (single event), 2 = MelmeBex_ExhibitorMobile,
	 * 3 = MelmeBex_MultiEvent (list of events), 4 = MelmeBex_MultiEvent_PASSCODE (events reached
	 * by passcode), 5 = MelmeBex_MultiParentHome (parent home over child events);
	 * anything else = MelmeBex_Other.
	 */
	public static ApplicationType getApplicationType(int websiteTypeId) {
		switch (websiteTypeId) {
			case 1:
				return ApplicationType.MelmeBex_EventMobile;
			case 2:
				return ApplicationType.MelmeBex_ExhibitorMobile;
			case 3:
				return ApplicationType.MelmeBex_MultiEvent;
			case 4:
				return ApplicationType.MelmeBex_MultiEvent_PASSCODE;
			case 5:
				return ApplicationType.MelmeBex_MultiParentHome;
			default:
				return ApplicationType.MelmeBex_Other;
		}
	}
}
