package com.melmebex.crackthecode;

/**
 * Told by the list adapter when the user's score changes and when score submission becomes
 * available.
 */
public interface ScoreListener {

	void showSubmitScore(boolean show);

	void updateScore(int score);
}
