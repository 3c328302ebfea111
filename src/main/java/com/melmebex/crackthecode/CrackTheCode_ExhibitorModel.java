package com.melmebex.crackthecode;

import android.content.Context;

/**
 * An exhibitor in the game. custom1 holds the exhibitor's code and custom2 the points it is
 * worth, as a numeric string. A featured exhibitor has featuredExhibitor "1".
 */
public class CrackTheCode_ExhibitorModel {

	private final Context context;
	private int websiteId;
	private int exhibitorId;
	private String exhibitorName;
	private String exhibitorBooth;
	private String featuredExhibitor;
	private String custom1;
	private String custom2;
	private boolean answerCorrect;

	public CrackTheCode_ExhibitorModel(Context context) {
		this.context = context;
	}

	public void setWebsiteId(int websiteId) {
		this.websiteId = websiteId;
	}

	public int getExhibitorId() {
		return exhibitorId;
	}

	public String getExhibitorName() {
		return exhibitorName;
	}

	public String getExhibitorBooth() {
		return exhibitorBooth;
	}

	public String getFeaturedExhibitor() {
		return featuredExhibitor;
	}

	public String getCustom1() {
		return custom1;
	}

	public String getCustom2() {
		return custom2;
	}

	public boolean isAnswerCorrect() {
		return answerCorrect;
	}

	public void setAnswerCorrect(boolean answerCorrect) {
		this.answerCorrect = answerCorrect;
	}
}
