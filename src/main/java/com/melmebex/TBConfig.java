/*
 * Holds one website's configuration as Gson fills it from the config JSON. Texts come as TextModel
 * entries, switches as FlagModel or plain strings, per-module settings as AppModuleInfo, and two
 * free-form text maps as JsonObject. The fields are private and have getters only, so the shown
 * code just reads an instance through TBConfiguration.getInstence(...).getAppConfig(). Each field
 * is bound by its @SerializedName string, so the JSON key, not the Java name, decides what gets
 * filled.
 */
package com.melmebex;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The config JSON of a website, parsed with Gson. Each getter reads the key of the same name
 * (getAboutEvent reads "AboutEvent"). A key missing from the JSON gives null.
 * Entry shapes:
 * - TBWebsiteModel.TextModel: {"is_active": 1, "value": "..."} (int flag);
 * - FlagModel: {"is_active": "1"} (string flag, "1" means on);
 * - AppModuleInfo: {"is_active": 1, "label": "...", "passcode": "...", "icon_name": "..."};
 * - plain strings; and two objects of texts (ModuleLabels, ModuleMessages).
 */
public class TBConfig {

	/**
	 * A configuration switch whose is_active is a string: "1" means on.
	 */
	public static class FlagModel {
		/**
		 * Kept as a string, so callers compare it with "1" as text. A missing is_active leaves
		 * null here, and a missing entry leaves the whole FlagModel null, so both levels need a
		 * null check.
		 */
		private String is_active;

		public String getIs_active() {
			return is_active;
		}
	}

	/**
	 * AboutEvent, AboutUs and AboutApp are separate TextModel entries: each shows the text from
	 * its value, and its int is_active tells whether it is on.
	 */
	@SerializedName("AboutEvent")
	private TBWebsiteModel.TextModel aboutEvent;

	@SerializedName("AboutUs")
	private TBWebsiteModel.TextModel aboutUs;

	@SerializedName("AboutApp")
	private TBWebsiteModel.TextModel aboutApp;

	@SerializedName("ChildAccessCodeTip")
	private TBWebsiteModel.TextModel childAccessCodeTip;

	@SerializedName("GeneralSingleSignOnHeader")
	private TBWebsiteModel.TextModel generalSingleSignOnHeader;

	@SerializedName("General_AccessCodePopupHeader")
	private TBWebsiteModel.TextModel general_AccessCodePopupHeader;

	/**
	 * These key strings must stay exactly as written, including "LoginCombinatio_", because they
	 * are what the JSON keys are matched against; a changed string leaves the field null.
	 */
	@SerializedName("LoginCombinatio_LoginAndRegister")
	private TBWebsiteModel.TextModel loginCombinatio_LoginAndRegister;

	@SerializedName("LoginCombinatio_LoginOnly")
	private TBWebsiteModel.TextModel loginCombinatio_LoginOnly;

	@SerializedName("LoginCombinatio_NoLogin")
	private TBWebsiteModel.TextModel loginCombinatio_NoLogin;

	@SerializedName("LoginCombinationTip")
	private TBWebsiteModel.TextModel loginCombinationTip;

	@SerializedName("MyBooths")
	private TBWebsiteModel.TextModel myBooths;

	@SerializedName("MyCheckIns")
	private TBWebsiteModel.TextModel myCheckIns;

	@SerializedName("MyCity")
	private TBWebsiteModel.TextModel myCity;

	@SerializedName("MyContacts")
	private TBWebsiteModel.TextModel myContacts;

	@SerializedName("MyLeads")
	private TBWebsiteModel.TextModel myLeads;

	@SerializedName("MyNotes")
	private TBWebsiteModel.TextModel myNotes;

	@SerializedName("MyProfileTip")
	private TBWebsiteModel.TextModel myProfileTip;

	@SerializedName("MySchedule")
	private TBWebsiteModel.TextModel mySchedule;

	@SerializedName("MyScheduleClone")
	private TBWebsiteModel.TextModel myScheduleClone;

	@SerializedName("MyScheduleFive")
	private TBWebsiteModel.TextModel myScheduleFive;

	@SerializedName("MyScheduleSix")
	private TBWebsiteModel.TextModel myScheduleSix;

	@SerializedName("MyScheduleSubClone")
	private TBWebsiteModel.TextModel myScheduleSubClone;

	/**
	 * HomeActivity shows this entry's value as the export item of the phone menu on the My Show
	 * list, and uses "Export" when the entry is null.
	 */
	@SerializedName("MyShow_Export")
	private TBWebsiteModel.TextModel myShow_Export;

	@SerializedName("MyShow_ExportTip")
	private TBWebsiteModel.TextModel myShow_ExportTip;

	@SerializedName("RestrictedPasscodeTip")
	private TBWebsiteModel.TextModel restrictedPasscodeTip;

	/**
	 * Read through TextModel like the texts around it, so the reminder minutes arrive in its value
	 * field rather than as a number of their own.
	 */
	@SerializedName("Schedule_SurveyReminderMins")
	private TBWebsiteModel.TextModel schedule_SurveyReminderMins;

	@SerializedName("SingleSignOnTip")
	private TBWebsiteModel.TextModel singleSignOnTip;

	@SerializedName("SurveyReminderTip")
	private TBWebsiteModel.TextModel surveyReminderTip;

	/**
	 * The four switches from here use FlagModel, whose is_active is a string, unlike the int
	 * is_active of TextModel and AppModuleInfo; a check written for one shape does not fit the
	 * other.
	 */
	@SerializedName("HasSingleSignOn")
	private FlagModel hasSingleSignOn;

	@SerializedName("TargetedBannerAds")
	private FlagModel targetedBannerAds;

	@SerializedName("TimedSplash")
	private FlagModel timedSplash;

	@SerializedName("UserGroupBasedBannerAds")
	private FlagModel userGroupBasedBannerAds;

	/**
	 * Plain string switches with no wrapping object. A missing key leaves null, so writing the
	 * test as "1".equals(value) avoids a NullPointerException.
	 */
	@SerializedName("HasChildEventAccessCode")
	private String hasChildEventAccessCode;

	@SerializedName("HasMatchMaking")
	private String hasMatchMaking;

	@SerializedName("HasMySpeakers")
	private String hasMySpeakers;

	@SerializedName("HasTermsOfUse")
	private String hasTermsOfUse;

	@SerializedName("SessionSurvey")
	private String sessionSurvey;

	/**
	 * Because the getter's rule counts any unknown value as "NoLogin", a misspelt value in the
	 * JSON falls back to that type without an error.
	 */
	@SerializedName("AppLoginType")
	private String appLoginType;

	@SerializedName("HasMessaging")
	private String hasMessaging;

	@SerializedName("TimeZone")
	private String timeZone;

	/**
	 * Eight of these entries back the home list through HomeIconFragment.moduleInfo, which reads
	 * their is_active, label and passcode. An absent key leaves the entry null, and that module is
	 * then not listed.
	 */
	@SerializedName("AboutModuleInfo")
	private AppModuleInfo aboutModuleInfo;

	@SerializedName("MyProfileModuleInfo")
	private AppModuleInfo myProfileModuleInfo;

	@SerializedName("CrackTheCodeModuleInfo")
	private AppModuleInfo crackTheCodeModuleInfo;

	@SerializedName("AttendeeModuleInfo")
	private AppModuleInfo attendeeModuleInfo;

	@SerializedName("CityModuleInfo")
	private AppModuleInfo cityModuleInfo;

	@SerializedName("ExhibitorModuleInfo")
	private AppModuleInfo exhibitorModuleInfo;

	@SerializedName("LeadModuleInfo")
	private AppModuleInfo leadModuleInfo;

	@SerializedName("MyShowModuleInfo")
	private AppModuleInfo myShowModuleInfo;

	@SerializedName("ScheduleCloneModuleInfo")
	private AppModuleInfo scheduleCloneModuleInfo;

	@SerializedName("ScheduleFiveModuleInfo")
	private AppModuleInfo scheduleFiveModuleInfo;

	/**
	 * This entry is parsed, but the SCHEDULE target maps to null in HomeIconFragment.moduleInfo
	 * rather than to it, so it adds no home row.
	 */
	@SerializedName("ScheduleModuleInfo")
	private AppModuleInfo scheduleModuleInfo;

	@SerializedName("ScheduleSixModuleInfo")
	private AppModuleInfo scheduleSixModuleInfo;

	@SerializedName("ScheduleSubCloneModuleInfo")
	private AppModuleInfo scheduleSubCloneModuleInfo;

	@SerializedName("SpeakerModuleInfo")
	private AppModuleInfo speakerModuleInfo;

	/**
	 * Kept as raw JsonObject, so any set of keys can arrive without a field for each;
	 * JsonObject.get returns null for a key that is not present.
	 */
	@SerializedName("ModuleLabels")
	private JsonObject moduleLabels;

	@SerializedName("ModuleMessages")
	private JsonObject moduleMessages;


	public TBWebsiteModel.TextModel getAboutEvent() {
		return aboutEvent;
	}

	public TBWebsiteModel.TextModel getAboutUs() {
		return aboutUs;
	}

	public TBWebsiteModel.TextModel getAboutApp() {
		return aboutApp;
	}

	public TBWebsiteModel.TextModel getChildAccessCodeTip() {
		return childAccessCodeTip;
	}

	public TBWebsiteModel.TextModel getGeneralSingleSignOnHeader() {
		return generalSingleSignOnHeader;
	}

	public TBWebsiteModel.TextModel getGeneral_AccessCodePopupHeader() {
		return general_AccessCodePopupHeader;
	}

	public TBWebsiteModel.TextModel getLoginCombinatio_LoginAndRegister() {
		return loginCombinatio_LoginAndRegister;
	}

	public TBWebsiteModel.TextModel getLoginCombinatio_LoginOnly() {
		return loginCombinatio_LoginOnly;
	}

	public TBWebsiteModel.TextModel getLoginCombinatio_NoLogin() {
		return loginCombinatio_NoLogin;
	}

	public TBWebsiteModel.TextModel getLoginCombinationTip() {
		return loginCombinationTip;
	}

	public TBWebsiteModel.TextModel getMyBooths() {
		return myBooths;
	}

	public TBWebsiteModel.TextModel getMyCheckIns() {
		return myCheckIns;
	}

	public TBWebsiteModel.TextModel getMyCity() {
		return myCity;
	}

	public TBWebsiteModel.TextModel getMyContacts() {
		return myContacts;
	}

	public TBWebsiteModel.TextModel getMyLeads() {
		return myLeads;
	}

	public TBWebsiteModel.TextModel getMyNotes() {
		return myNotes;
	}

	public TBWebsiteModel.TextModel getMyProfileTip() {
		return myProfileTip;
	}

	public TBWebsiteModel.TextModel getMySchedule() {
		return mySchedule;
	}

	public TBWebsiteModel.TextModel getMyScheduleClone() {
		return myScheduleClone;
	}

	public TBWebsiteModel.TextModel getMyScheduleFive() {
		return myScheduleFive;
	}

	public TBWebsiteModel.TextModel getMyScheduleSix() {
		return myScheduleSix;
	}

	public TBWebsiteModel.TextModel getMyScheduleSubClone() {
		return myScheduleSubClone;
	}

	public TBWebsiteModel.TextModel getMyShow_Export() {
		return myShow_Export;
	}

	public TBWebsiteModel.TextModel getMyShow_ExportTip() {
		return myShow_ExportTip;
	}

	public TBWebsiteModel.TextModel getRestrictedPasscodeTip() {
		return restrictedPasscodeTip;
	}

	public TBWebsiteModel.TextModel getSchedule_SurveyReminderMins() {
		return schedule_SurveyReminderMins;
	}

	public TBWebsiteModel.TextModel getSingleSignOnTip() {
		return singleSignOnTip;
	}

	public TBWebsiteModel.TextModel getSurveyReminderTip() {
		return surveyReminderTip;
	}

	public FlagModel getHasSingleSignOn() {
		return hasSingleSignOn;
	}

	public FlagModel getTargetedBannerAds() {
		return targetedBannerAds;
	}

	/**
	 * Null when TimedSplash is absent, so callers must check the entry before calling
	 * getIs_active.
	 */
	public FlagModel getTimedSplash() {
		return timedSplash;
	}

	public FlagModel getUserGroupBasedBannerAds() {
		return userGroupBasedBannerAds;
	}

	/** "1" when child events ask for an access code. */
	public String getHasChildEventAccessCode() {
		return hasChildEventAccessCode;
	}

	/** "1" (any value other than empty or "0") when profiles show matchmaking. */
	public String getHasMatchMaking() {
		return hasMatchMaking;
	}

	/** Any value other than empty or "0" shows the speakers tab of My Contacts. */
	public String getHasMySpeakers() {
		return hasMySpeakers;
	}

	public String getHasTermsOfUse() {
		return hasTermsOfUse;
	}

	/** "1" when sessions have surveys. */
	public String getSessionSurvey() {
		return sessionSurvey;
	}

	/** "NoLogin", "LoginOnly", "Registration" or "LoginCombination"; anything else counts as "NoLogin". */
	public String getAppLoginType() {
		return appLoginType;
	}

	/** "1" when in-app messaging is on. */
	public String getHasMessaging() {
		return hasMessaging;
	}

	/** Time zone id of the event, e.g. "America/Chicago"; empty means the device zone. */
	public String getTimeZone() {
		return timeZone;
	}

	/**
	 * These getters return the parsed objects themselves, and AppModuleInfo has no setters, so
	 * every caller sees the values Gson filled in.
	 */
	public AppModuleInfo getAboutModuleInfo() {
		return aboutModuleInfo;
	}

	public AppModuleInfo getMyProfileModuleInfo() {
		return myProfileModuleInfo;
	}

	public AppModuleInfo getCrackTheCodeModuleInfo() {
		return crackTheCodeModuleInfo;
	}

	public AppModuleInfo getAttendeeModuleInfo() {
		return attendeeModuleInfo;
	}

	public AppModuleInfo getCityModuleInfo() {
		return cityModuleInfo;
	}

	public AppModuleInfo getExhibitorModuleInfo() {
		return exhibitorModuleInfo;
	}

	public AppModuleInfo getLeadModuleInfo() {
		return leadModuleInfo;
	}

	public AppModuleInfo getMyShowModuleInfo() {
		return myShowModuleInfo;
	}

	public AppModuleInfo getScheduleCloneModuleInfo() {
		return scheduleCloneModuleInfo;
	}

	public AppModuleInfo getScheduleFiveModuleInfo() {
		return scheduleFiveModuleInfo;
	}

	public AppModuleInfo getScheduleModuleInfo() {
		return scheduleModuleInfo;
	}

	public AppModuleInfo getScheduleSixModuleInfo() {
		return scheduleSixModuleInfo;
	}

	public AppModuleInfo getScheduleSubCloneModuleInfo() {
		return scheduleSubCloneModuleInfo;
	}

	public AppModuleInfo getSpeakerModuleInfo() {
		return speakerModuleInfo;
	}

	/** Label texts by key, e.g. {"MyProfile_Bio": "Bio"}; see TBConfiguration.getModuleLabels. */
	public JsonObject getModuleLabels() {
		return moduleLabels;
	}

	/** Message texts by key, e.g. {"PasscodeDescription": "..."}; see TBConfiguration.getModuleMessages. */
	public JsonObject getModuleMessages() {
		return moduleMessages;
	}

	/**
	 * Declared after the getters, but Gson binds fields by their annotation wherever they sit in
	 * the class, so this one is filled like the rest.
	 */
	@SerializedName("EventLogo")
	private String eventLogo;

	/** File name of the event's logo artwork (under path_config artwork_android). */
	public String getEventLogo() {
		return eventLogo;
	}
}
