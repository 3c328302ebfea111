package com.melmebex.crackthecode;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * An exhibitor in the game. custom1 holds the exhibitor's code and custom2 the points it is
 * worth, as a numeric string. A featured exhibitor has featuredExhibitor "1". Read from a
 * tb_exhibitors row; the model given to the DAO carries only the website id.
 */
public class CrackTheCode_ExhibitorModel {

	private transient int websiteId;
	@SerializedName("exhibitor_id")
	private int exhibitorId;
	@SerializedName("exhibitor_name")
	private String exhibitorName;
	@SerializedName("booth")
	private String exhibitorBooth;
	@SerializedName("featured_exhibitor")
	private String featuredExhibitor;
	@SerializedName("custom1")
	private String custom1;
	@SerializedName("custom2")
	private String custom2;
	private boolean answerCorrect;

	/** The context the fragment passes is not needed by the model. */
	public CrackTheCode_ExhibitorModel(Context context) {
	}

	public int getWebsiteId() {
		return websiteId;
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
