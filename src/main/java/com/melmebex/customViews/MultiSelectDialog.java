package com.melmebex.customViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.melmebex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user tick several items. It reads "EXTRA_ALL_ITEMS", "EXTRA_SELECTED_ITEMS" (both items
 * separated by commas) and Intent.EXTRA_TITLE from its arguments, and answers through the target
 * fragment's onActivityResult(requestCode, RESULT_OK, data), with the ticked items, separated by
 * commas, in the String extra "RESULT_SELECTE_ITEMS".
 */
public class MultiSelectDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String[] items = getArguments().getString("EXTRA_ALL_ITEMS", "").split(",");
		List<String> selected = Arrays.asList(getArguments().getString("EXTRA_SELECTED_ITEMS", "").split(","));
		boolean[] checked = new boolean[items.length];
		for (int i = 0; i < items.length; i++) {
			checked[i] = selected.contains(items[i]);
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString(Intent.EXTRA_TITLE))
				.setMultiChoiceItems(items, checked, null)
				.setPositiveButton(R.string.myshow_select_qualifiers_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ListView list = ((AlertDialog) dialog).getListView();
						SparseBooleanArray positions = list.getCheckedItemPositions();
						List<String> ticked = new ArrayList<>();
						for (int i = 0; i < items.length; i++) {
							if (positions.get(i)) {
								ticked.add(items[i]);
							}
						}
						Intent data = new Intent().putExtra("RESULT_SELECTE_ITEMS", TextUtils.join(",", ticked));
						getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
					}
				})
				.create();
	}
}
