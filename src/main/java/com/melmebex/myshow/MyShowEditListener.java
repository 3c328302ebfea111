package com.melmebex.myshow;

/**
 * Edit mode of a My Show list: whether the edit control shows, and whether the list is being
 * edited.
 */
public interface MyShowEditListener {

	void isEdit(boolean isEdit);

	void showEdit(boolean show);

	void toggleEdit();
}
