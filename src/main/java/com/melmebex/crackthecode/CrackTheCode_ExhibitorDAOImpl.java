package com.melmebex.crackthecode;

import android.content.Context;

import com.melmebex.commonImpl.BaseDAOImpl;

import java.util.ArrayList;

/**
 * Reads the game's exhibitors and its minimum score from the local database.
 */
public class CrackTheCode_ExhibitorDAOImpl extends BaseDAOImpl<CrackTheCode_ExhibitorModel> {

	public CrackTheCode_ExhibitorDAOImpl(Context context) {
		super(context);
	}

	@Override
	public ArrayList<CrackTheCode_ExhibitorModel> getContent(CrackTheCode_ExhibitorModel model) {
		throw new UnsupportedOperationException("#5");
	}

	public int getMinGameScore() {
		throw new UnsupportedOperationException("#5");
	}
}
