package com.melmebex.multievent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.utility.TBToast;

/**
 * Asks for the admin access code of an event that is not live. Arguments: "POPUP_TEXT",
 * "ADMIN_ALLOW_ACCESS_CODE" and the event under "CONFIG_ARRAYLIST". Submitting answers the target
 * fragment's onActivityResult (its request code, RESULT_OK) with "IS_ALLOW" (whether the code
 * matched) and the same event, and closes the dialog; a wrong code also shows a toast. Cancel
 * closes it without an answer.
 */
public class AdminAccessDialog extends DialogFragment implements View.OnClickListener {

    public EditText code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.admin_access_dialog, container, false);
        ((TextView) view.findViewById(R.id.admin_popup_text)).setText(getArguments().getString("POPUP_TEXT"));
        code = (EditText) view.findViewById(R.id.admin_code);
        view.findViewById(R.id.admin_submit).setOnClickListener(this);
        view.findViewById(R.id.admin_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.admin_submit) {
            boolean allow = code.getText().toString().equals(getArguments().getString("ADMIN_ALLOW_ACCESS_CODE"));
            if (!allow) {
                TBToast.makeToast(getActivity(), getString(R.string.msg_wrong_admin_code), Toast.LENGTH_SHORT).show();
            }
            TBWebsiteModel model = getArguments().getParcelable("CONFIG_ARRAYLIST");
            Intent data = new Intent().putExtra("IS_ALLOW", allow).putExtra("CONFIG_ARRAYLIST", model);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        dismiss();
    }
}
