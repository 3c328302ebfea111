/*
 * Shows a full-width, no-title dialog that unlocks one module: the typed code is trimmed and
 * compared with the passcode of targetedModule. On a match, the module's upper-cased label is put
 * in front of the comma-separated ENABLED_MODULES preference, its passcode is saved under
 * PASSCODE, and the callback receives the module. On a mismatch the callback receives null.
 * setTargetedModule and setServiceInterface must both be called before submit is pressed.
 */
package com.melmebex;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.Locale;

public class UserPasscodeDialog extends DialogFragment implements View.OnClickListener {
	
	public final String TAG = UserPasscodeDialog.class.getName();
	public EditText edit_passcode;
	public AppModuleInfo targetedModule;
	public ServiceInterface<AppModuleInfo> serviceInterface;
	public TextView btn_submit, btn_cancel;
	public String enabledModule;
	public TextView txt_tip1;

	public ServiceInterface<AppModuleInfo> getServiceInterface() {
		return serviceInterface;
	}

	public void setTargetedModule(AppModuleInfo targetedModule) {
		this.targetedModule = targetedModule;
	}

	public AppModuleInfo getTargetedModule() {
		return targetedModule;
	}

	@Override
	public void onClick(View v) {
        if(v.getId()==btn_submit.getId()){
        	// Surrounding spaces are dropped, so " 1234 " matches 1234, and an entry of only
        	// spaces becomes empty and is rejected.
        	String password = edit_passcode.getText().toString().trim();
        	
        	if(TextUtils.isEmpty(password)) {
        		TBToast.makeToast(getActivity(), "Please enter Password.", Toast.LENGTH_SHORT).show();
        	} else {
        		// The match ignores case, so "abcd" unlocks a module whose passcode is "ABCD".
        		if(password.equalsIgnoreCase(targetedModule.getPasscode())) {
        			// Example: label "Games" with a stored "NEWS," gives "GAMES,NEWS,"; with
        			// nothing stored yet (default "") it gives "GAMES,". The label is prepended
        			// without checking whether it is already in the list.
        			enabledModule = targetedModule.getLabel().toUpperCase(Locale.getDefault()) + "," +
								TBUtils.getPreferences("ENABLED_MODULES", "", getActivity().getApplicationContext());
        			TBUtils.addPreferences("ENABLED_MODULES", enabledModule, getActivity().getApplicationContext());
        			
        			// Each success overwrites this key, so only the last unlocked module's
        			// passcode is kept.
        			TBUtils.addPreferences("PASSCODE", targetedModule.getPasscode(),getActivity().getApplicationContext());
            		serviceInterface.onComplete(targetedModule);
            		dismiss();
        		} else {
        			TBToast.makeToast(getActivity(), "Incorrect password. Please try again.", Toast.LENGTH_SHORT).show();
        			// The dialog closes before the callback runs, and null tells the listener the
        			// code was wrong.
        			dismiss();
        			serviceInterface.onComplete(null);
        		}
        	}
        	
        }
        else if(v.getId()==btn_cancel.getId()){
			// Cancel closes without calling the callback.
			dismiss();
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.user_details_for_passcode_dialog_layout, container, false);
        // This must be requested before the window content is set, and the layout has no separate
        // title bar.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		edit_passcode = (EditText) view.findViewById(R.id.edit_passcode);
        btn_submit = (TextView) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		
		btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		txt_tip1 = (TextView)view.findViewById(R.id.txt_tip1);
		txt_tip1.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getRestrictedPasscodeTip().getValue());

		return view;
	}
	
	@Override
	public void onStart() 
	{
	    super.onStart();

	    // getDialog returns null when the fragment is not shown as a dialog, so the size is only
	    // set when a window exists.
	    Dialog d = getDialog();
	    if (d != null) 
	    {
	        // This runs after super.onStart, which shows the dialog, so the full width overrides
	        // the size the dialog theme gave the window.
	        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	        //Dialog box width should be match_parent and height should be wrap contents
	    }
	}


	public void setServiceInterface(ServiceInterface<AppModuleInfo> serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

}
