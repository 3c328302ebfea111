/*
 * Shows the signed-in attendee's profile screen. onCreateView inflates the layout, gets
 * configurable section and field labels through TBConfiguration and records a click count.
 * onResume then fills the views each time the fragment returns. setUpData reloads the attendee
 * record into attendeeModel, sets labels, values, photo and links, and wires the click listeners.
 * setUpDataForMatchMaking maps up to three matchmaking items onto fixed label/value view pairs,
 * and each setUpFilter method reads attendeeModel to show which allowed values the attendee
 * picked. onClick toggles the collapsible sections, opens web addresses, asks the host to open the
 * edit screen or shows the help tip.
 */
package com.melmebex.myprofile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.FragmentTransitionRequestListener;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeModel;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyProfileFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Set in onCreateView; every later lookup goes through this view, so onResume and onClick rely
	 * on onCreateView having run first.
	 */
	public View mRootView;
	public FragmentTransitionRequestListener ftrlInterface;
	/**
	 * Reloaded from the database on every onResume; it stays null until then, or if no attendee
	 * row is found.
	 */
	public AttendeeModel attendeeModel;
	/**
	 * Label lookup result built in onCreateView; setUpData calls get(key).getAsString() on each
	 * MyProfile_ key, so every key read there has to be present in this object.
	 */
	public JsonObject jsonreturnObject;

	public String TAG = MyProfileFragment.class.getName();

	
	/**
	 * Values the attendee selected for the first, second and third matchmaking item. Each list is
	 * cleared and refilled by its setUpFilter method.
	 */
	public ArrayList<String> mIndustry1 = new ArrayList<String>();
	public ArrayList<String> mIndustry2 = new ArrayList<String>();
	public ArrayList<String> mIndustry3 = new ArrayList<String>();
	
    public MyProfileFragment(){}
    
   @Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);		
		// The cast throws ClassCastException if the host activity does not implement
		// FragmentTransitionRequestListener; the reference is later used for the edit button.
		ftrlInterface = (FragmentTransitionRequestListener)getActivity();
	}
	   
    public void onResume() {
    	super.onResume();
    	// Order matters: setUpData loads attendeeModel, and the filter methods called from
    	// setUpDataForMatchMaking read it. Both run on every resume, so data saved elsewhere is
    	// read again when the screen comes back.
    	setUpData();
    	setUpDataForMatchMaking();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
		// Each key starts with an empty default and is passed to getModuleLabels, which returns
		// the object that setUpData later reads.
		JsonObject json = new JsonObject();
		json.addProperty("MyProfile_Matchmaking", "");
		json.addProperty("MyProfile_ContactInformation", "");
		json.addProperty("MyProfile_BasicInformation", "");
		json.addProperty("MyProfile_Position", "");
		json.addProperty("MyProfile_Organization", "");
		json.addProperty("MyProfile_Address1", "");
		json.addProperty("MyProfile_Address2", "");
		json.addProperty("MyProfile_City", "");
		json.addProperty("MyProfile_State", "");
		json.addProperty("MyProfile_Zip", "");
		json.addProperty("MyProfile_Country", "");
		json.addProperty("MyProfile_Website", "");
		json.addProperty("MyProfile_WorkPhone", "");
		json.addProperty("MyProfile_MobilePhone", "");
		json.addProperty("MyProfile_HomePhone", "");
		json.addProperty("MyProfile_OtherPhone", "");
		json.addProperty("MyProfile_TwitterHandle", "");
		json.addProperty("MyProfile_LinkedInUrl", "");
		json.addProperty("MyProfile_Bio", "");
		TBConfiguration config = TBConfiguration.getInstence(getActivity().getApplicationContext()); 
		jsonreturnObject = config.getModuleLabels(json);
		try {
			// A failed insert only prints the stack trace; the view is still returned.
			new ClickCountDAOImpl(getActivity()).insertClickCount(126, 0, "MyProfile");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mRootView;
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.edit_profile:
			Log.d(TAG, "Edit clicked!");
			if(ftrlInterface!=null)
				ftrlInterface.navigateFragmentTo(HomeIconFragment.Module.OPEN_EDIT_PROFILE);
			break;
		case R.id.header_basic_info:
			// Each header toggles on its content's current visibility: GONE expands it and shows
			// the collapse arrow on the right side of the header text, anything else collapses it
			// and shows the expand arrow.
			if(mRootView.findViewById(R.id.content_basic_info).getVisibility()==View.GONE)
				{
				TBUiUtils.expand(mRootView.findViewById(R.id.content_basic_info));
				((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.collapse_arrow, 0);
				}
			else
			{
				TBUiUtils.collapse(mRootView.findViewById(R.id.content_basic_info));
				((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expand_arrow, 0);
			}
			break;
		case R.id.header_contct_info:
			if(mRootView.findViewById(R.id.content_contact_info).getVisibility()==View.GONE)
				{TBUiUtils.expand(mRootView.findViewById(R.id.content_contact_info));
				final ScrollView sv= (ScrollView)mRootView.findViewById(R.id.ScrollView1);
				// Posting with a 500 ms delay lets the scroll run after the expanded section has
				// been laid out, so the scroll target includes the new content.
				sv.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						 sv.smoothScrollTo(0, sv.getBottom());
						
					}
				}, 500L);
				((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.collapse_arrow, 0);}
			else
			{
				TBUiUtils.collapse(mRootView.findViewById(R.id.content_contact_info));
				((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expand_arrow, 0);
			}
			break;
		case R.id.header_matchmaking:
			if(mRootView.findViewById(R.id.content_matchmaking).getVisibility()==View.GONE)
				{TBUiUtils.expand(mRootView.findViewById(R.id.content_matchmaking));	
				{final ScrollView sv= (ScrollView)mRootView.findViewById(R.id.ScrollView1);
				// Same delayed scroll, but fullScroll(FOCUS_DOWN) jumps to the end of the scroll
				// content instead of scrolling to a pixel position.
				sv.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						sv.fullScroll(ScrollView.FOCUS_DOWN);;
						
					}
				}, 500L);}
				((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.collapse_arrow, 0);}
			else
			{
				{TBUiUtils.collapse(mRootView.findViewById(R.id.content_matchmaking));}
				((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expand_arrow, 0);
			}
			break;
			
		case R.id.websiteValue:
			String url = attendeeModel.getWebsite();
			// Only an exactly empty string returns early. The raw model value is used here, not
			// the text shown in the view.
			if ("".equals(url)) return;
			
			try {
				if (!url.startsWith("http")) url = "http://" + url;
				Uri uri = Uri.parse(url);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Invalid URL.", Toast.LENGTH_LONG).show();
			}			
		break;
		
		case R.id.linkedinUrlValue:			
			String linkedInurl = attendeeModel.getLinkedInURL();
			if ("".equals(linkedInurl)) return;
			
			try {
				if (!linkedInurl.startsWith("http")) linkedInurl = "http://" + linkedInurl;
				
				Uri uri = Uri.parse(linkedInurl);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Invalid URL.", Toast.LENGTH_LONG).show();
			}						
		break;
		case R.id.btn_profile_help:
		{
			String hasMatchMaking=TBConfiguration.getInstence(getActivity()).getAppConfig().getHasMatchMaking();
				// The help dialog shows the profile tip text taken from the app configuration.
				TBDialog.show(getActivity(),TBConfiguration.getInstence(getActivity()).getAppConfig().getMyProfileTip().getValue());

		}
		}
	}
	
	 private void setUpData() {
	    	// Only the next statement is guarded by this check; the listener and label lines after
	    	// it run unconditionally.
	    	if(mRootView.findViewById(R.id.edit_profile)!=null)
			mRootView.findViewById(R.id.edit_profile).setOnClickListener(this);
			mRootView.findViewById(R.id.header_basic_info).setOnClickListener(this);
			mRootView.findViewById(R.id.header_contct_info).setOnClickListener(this);
			// The three section headers keep their layout text when the configured label is empty;
			// the field labels below are always overwritten, even with an empty string.
			if(!TextUtils.isEmpty(jsonreturnObject.get("MyProfile_BasicInformation").getAsString()))
			((TextView)mRootView.findViewById(R.id.header_basic_info)).setText(jsonreturnObject.get("MyProfile_BasicInformation").getAsString());
			if(!TextUtils.isEmpty(jsonreturnObject.get("MyProfile_ContactInformation").getAsString()))
			((TextView)mRootView.findViewById(R.id.header_contct_info)).setText(jsonreturnObject.get("MyProfile_ContactInformation").getAsString());
			if(!TextUtils.isEmpty(jsonreturnObject.get("MyProfile_Matchmaking").getAsString()))
			((TextView)mRootView.findViewById(R.id.header_matchmaking)).setText(jsonreturnObject.get("MyProfile_Matchmaking").getAsString());
			((TextView)mRootView.findViewById(R.id.position)).setText(jsonreturnObject.get("MyProfile_Position").getAsString());
			((TextView)mRootView.findViewById(R.id.organization)).setText(jsonreturnObject.get("MyProfile_Organization").getAsString());
			((TextView)mRootView.findViewById(R.id.add1)).setText(jsonreturnObject.get("MyProfile_Address1").getAsString());
			((TextView)mRootView.findViewById(R.id.add2)).setText(jsonreturnObject.get("MyProfile_Address2").getAsString());
			((TextView)mRootView.findViewById(R.id.city)).setText(jsonreturnObject.get("MyProfile_City").getAsString());
			((TextView)mRootView.findViewById(R.id.zip)).setText(jsonreturnObject.get("MyProfile_Zip").getAsString());
			((TextView)mRootView.findViewById(R.id.state1)).setText(jsonreturnObject.get("MyProfile_State").getAsString());
			((TextView)mRootView.findViewById(R.id.country)).setText(jsonreturnObject.get("MyProfile_Country").getAsString());
			((TextView)mRootView.findViewById(R.id.website)).setText(jsonreturnObject.get("MyProfile_Website").getAsString());
			((TextView)mRootView.findViewById(R.id.bio)).setText(jsonreturnObject.get("MyProfile_Bio").getAsString());
			((TextView)mRootView.findViewById(R.id.workPhone)).setText(jsonreturnObject.get("MyProfile_WorkPhone").getAsString());
			((TextView)mRootView.findViewById(R.id.mobilePhone)).setText(jsonreturnObject.get("MyProfile_MobilePhone").getAsString());
			((TextView)mRootView.findViewById(R.id.homePhone)).setText(jsonreturnObject.get("MyProfile_HomePhone").getAsString());
			((TextView)mRootView.findViewById(R.id.otherPhone)).setText(jsonreturnObject.get("MyProfile_OtherPhone").getAsString());
			((TextView)mRootView.findViewById(R.id.twitterHandle)).setText(jsonreturnObject.get("MyProfile_TwitterHandle").getAsString());
			((TextView)mRootView.findViewById(R.id.linkedinUrl)).setText(jsonreturnObject.get("MyProfile_LinkedInUrl").getAsString());
			// An empty or "0" setting hides both the matchmaking header and its content, and the
			// header gets no click listener, so it cannot be expanded again.
			String hasMatchMaking=TBConfiguration.getInstence(getActivity()).getAppConfig().getHasMatchMaking();
			if(TextUtils.isEmpty(hasMatchMaking)||"0".equalsIgnoreCase(hasMatchMaking)){
				mRootView.findViewById(R.id.header_matchmaking).setVisibility(View.GONE);
				mRootView.findViewById(R.id.content_matchmaking).setVisibility(View.GONE);
			}else{
			mRootView.findViewById(R.id.header_matchmaking).setOnClickListener(this);
			}
			//feth profile data
			Logger.d(TAG,"Attendee Id"+((TBApplication)getActivity().getApplicationContext()).getAttendeeId());
			// The attendee id comes from the application object. A null result skips all value,
			// photo and link setup below.
			attendeeModel = new AttendeeDAOImpl(getActivity()).getAttendeesDetails(
					((TBApplication)getActivity().getApplicationContext()).getAttendeeId());
			
			if(attendeeModel!=null){
				String imageUrl=attendeeModel.getPhoto_Name();
				Logger.d("URL","ImageURL::::"+imageUrl);
				if(!TextUtils.isEmpty(imageUrl)){
					ImageLoader imageLoader = ImageLoader.getInstance();
					// The stub, empty-address and failure cases all show the same placeholder
					// drawable, and downloaded images are cached on disc.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
				    .showStubImage(R.drawable.no_img)
				    .showImageForEmptyUri(R.drawable.no_img)
				    .showImageOnFail(R.drawable.no_img)
				    .cacheOnDisc(true)
				    .build();
					imageLoader.displayImage(imageUrl, (ImageView)mRootView.findViewById(R.id.profile_image), options);
				}
				((TextView)mRootView.findViewById(R.id.profile_name)).setText(Uri.decode(attendeeModel.getFirstName()+" "+ attendeeModel.getLastName()));
				((TextView)mRootView.findViewById(R.id.profile_email)).setText(Uri.decode(attendeeModel.getEmail()));  
				Linkify.addLinks(((TextView)mRootView.findViewById(R.id.profile_email)), Linkify.ALL);
				
				((TextView)mRootView.findViewById(R.id.positionValue)).setText(Uri.decode(attendeeModel.getTitle()));
				((TextView)mRootView.findViewById(R.id.organizationValue)).setText(Uri.decode(attendeeModel.getCompanyName()));
				((TextView)mRootView.findViewById(R.id.add1Value)).setText(Uri.decode(attendeeModel.getAddress1()));
				((TextView)mRootView.findViewById(R.id.add2Value)).setText(Uri.decode(attendeeModel.getAddress2()));
				((TextView)mRootView.findViewById(R.id.cityValue)).setText(Uri.decode(attendeeModel.getCity()));
				((TextView)mRootView.findViewById(R.id.stateValue)).setText(Uri.decode(attendeeModel.getState()));
				((TextView)mRootView.findViewById(R.id.zipValue)).setText(Uri.decode(attendeeModel.getZip()));
				((TextView)mRootView.findViewById(R.id.countryValue)).setText(Uri.decode(attendeeModel.getCountry()));
				((TextView)mRootView.findViewById(R.id.bioValue)).setText(Html.fromHtml(Uri.decode(attendeeModel.getAttendeeBio())));
				
				String websiteValue = Uri.decode(attendeeModel.getWebsite());
				if(!TextUtils.isEmpty(websiteValue)){
					if(!(websiteValue.contains("http://") || websiteValue.contains("https://")))
						websiteValue = "http://" + websiteValue;
				}
				
				((TextView)mRootView.findViewById(R.id.websiteValue)).setText(websiteValue);
				Linkify.addLinks(((TextView)mRootView.findViewById(R.id.websiteValue)), Linkify.ALL);
				((TextView)mRootView.findViewById(R.id.twitterHandleValue)).setText(Uri.decode(attendeeModel.getAttendeeTwitterHandle()));
				// When the LinkedIn value is empty, the view's text and links are left as they
				// were.
				if(!TextUtils.isEmpty(attendeeModel.getLinkedInURL())){
					((TextView)mRootView.findViewById(R.id.linkedinUrlValue)).setText(Uri.decode(attendeeModel.getLinkedInURL()));		
					Linkify.addLinks(((TextView)mRootView.findViewById(R.id.linkedinUrlValue)), Linkify.ALL);
				}
				// Returns the whole match, so the link is the base prefix followed by the matched
				// text with its leading symbol; "@abc" is appended as "@abc".
				Linkify.TransformFilter mentionFilter = new Linkify.TransformFilter() {
					     public final String transformUrl(final Matcher match, String url) {
					          return match.group();
					     }
				};		
				// Handles are "@" followed by letters, digits or underscores; "@my_name!" matches
				// "@my_name".
				Pattern twitterHandles = Pattern.compile("(@[a-zA-Z0-9_]+)");
	
		        // Linkify twitter hashtags (pattern #musicrules or #MUSICRUlES or form #music_rules)
		        Pattern twitterHashTags = Pattern.compile("#([A-Za-z0-9_-]+)");
	
		        // Three passes on the same view: handles get the profile base, hashtags get the
		        // search base, and plain web addresses are linked with no scheme prefix.
		        Linkify.addLinks(((TextView)mRootView.findViewById(R.id.twitterHandleValue)), twitterHandles, "http://www.twitter.com/", null, mentionFilter);
		        Linkify.addLinks(((TextView)mRootView.findViewById(R.id.twitterHandleValue)), twitterHashTags, "http://www.twitter.com/search/", null, mentionFilter);
		        Linkify.addLinks(((TextView)mRootView.findViewById(R.id.twitterHandleValue)), Patterns.WEB_URL, null, null, mentionFilter);
				
				
				((TextView)mRootView.findViewById(R.id.mobilePhoneValue)).setText(Uri.decode(attendeeModel.getPhone()));
				
				((TextView)mRootView.findViewById(R.id.workPhoneValue)).setText(Uri.decode(attendeeModel.getOfficePhone()));
				
				((TextView)mRootView.findViewById(R.id.homePhoneValue)).setText(Uri.decode(attendeeModel.getHome_phone()));
				((TextView)mRootView.findViewById(R.id.otherPhoneValue)).setText(Uri.decode(attendeeModel.getOtherPhone()));
				mRootView.findViewById(R.id.websiteValue).setOnClickListener(this);
				mRootView.findViewById(R.id.linkedinUrlValue).setOnClickListener(this);
				
				mRootView.findViewById(R.id.twitterHandleValue).setOnClickListener(this);
				// The help button only gets a listener on tablets, so on other devices its click
				// case in onClick is not reached through this fragment.
				if(TBUtils.isTablet(getActivity())){
					mRootView.findViewById(R.id.btn_profile_help).setOnClickListener(this);
				}
				
			}
	    }	
	
	private void setUpDataForMatchMaking() {		
		MyProfileDAOImpl dao = new MyProfileDAOImpl(getActivity());
		// Items are used by position only: index 0 fills the organization type pair, 1 the state
		// pair, 2 the criteria pair, and items past the third are ignored.
		ArrayList<IndustriesModel> indutryList = dao.getMatchmakingItems();
		if(!indutryList.isEmpty())
		{
			for(int i=0;i<indutryList.size();i++){
				switch(i){
				case 0:
					((TextView)mRootView.findViewById(R.id.organizationType)).setText(Uri.decode(indutryList.get(i).getName()));
					setUpFilter1(indutryList.get(i));
					break;
				case 1:
					((TextView)mRootView.findViewById(R.id.state)).setText(Uri.decode(indutryList.get(i).getName()));
					setUpFilter2(indutryList.get(i));
					break;
				case 2:
					((TextView)mRootView.findViewById(R.id.criteria)).setText(Uri.decode(indutryList.get(i).getName()));
					setUpFilter3(indutryList.get(i));
					break;
				}
			}
		}
		else
		{
			//No Matchmaking items found.
			mRootView.findViewById(R.id.organizationType).setVisibility(View.GONE);
			mRootView.findViewById(R.id.state).setVisibility(View.GONE);
			mRootView.findViewById(R.id.criteria).setVisibility(View.GONE);
			mRootView.findViewById(R.id.organizationTypeValue).setVisibility(View.GONE);
			mRootView.findViewById(R.id.stateValue2).setVisibility(View.GONE);
			mRootView.findViewById(R.id.criteriaValue).setVisibility(View.GONE);
		}
		// Hides the views the loop did not fill: with two items the criteria pair is hidden, with
		// one item both the state and criteria pairs are hidden. Three or more hide nothing, and
		// an empty list is handled by the else branch above.
		if(indutryList.size()==2){
			mRootView.findViewById(R.id.criteria).setVisibility(View.GONE);
			mRootView.findViewById(R.id.criteriaValue).setVisibility(View.GONE);
		}
		if(indutryList.size()==1){
			mRootView.findViewById(R.id.stateValue2).setVisibility(View.GONE);
			mRootView.findViewById(R.id.state).setVisibility(View.GONE);
			mRootView.findViewById(R.id.criteria).setVisibility(View.GONE);
			mRootView.findViewById(R.id.criteriaValue).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Allowed values come from the item's "|" separated list, decoded and trimmed; "A | B" gives
	 * ["A", "B"]. A single value without "|" is added untrimmed.
	 */
	private void setUpFilter1(IndustriesModel mIndustriesModel){
		mRootView.findViewById(R.id.organizationType).setVisibility(View.VISIBLE);
		ArrayList<String> values = new ArrayList<String>();
		String mValue = Uri.decode(mIndustriesModel.getValues());
		if(mValue.contains("|")){
			String[] splittedValue = mValue.split("\\|");
			for(String value:splittedValue)
				values.add(value.trim());			
		}else
			values.add(mValue);
		if(attendeeModel!=null){
		String attIndustry = Uri.decode(attendeeModel.getIndustry1());
		// A "label:values" form keeps only the part after the first colon, so "Type:A|B" becomes
		// "A|B"; a value ending in ":" is left whole. With more colons only the second segment
		// survives.
		if(attIndustry.contains(":") && !attIndustry.endsWith(":")){
			attIndustry = attIndustry.split(":")[1].trim();
		}
		mIndustry1.clear();
		// Only attendee values present in the allowed list are kept, in the attendee's order. In
		// the single-value branch the check uses the trimmed value but the untrimmed one is
		// stored.
		if(attIndustry.contains("|")){
			String[] attarray = attIndustry.split("\\|");
			for(String value:attarray){
				if(values.contains(value.trim()))
					mIndustry1.add(value.trim());
			}
		}else{
			if(values.contains(attIndustry.trim())){
				mIndustry1.add(attIndustry);
			}
		}
		
		
		// Each value is followed by "<br/>", whose five characters are removed at the end; ["A",
		// "B"] gives "A<br/>B<br/>", length 12, cut to "A<br/>B", then rendered as two lines. An
		// empty selection clears the value text.
		if(!mIndustry1.isEmpty()){
			StringBuffer bf = new StringBuffer();
			for(String s:mIndustry1){
				bf.append(s+ "<br/>");
				
			}
			((TextView)mRootView.findViewById(R.id.organizationTypeValue)).setText(Html.fromHtml(bf.toString().substring(0, bf.length()-5)));
		}
		else
			((TextView)mRootView.findViewById(R.id.organizationTypeValue)).setText("");
		
		}
		

		
}
	/**
	 * Same matching and formatting as setUpFilter1, but for the second matchmaking item: it reads
	 * the attendee's second industry value, fills mIndustry2 and writes to the second value view.
	 */
	private void setUpFilter2(IndustriesModel mIndustriesModel){
		mRootView.findViewById(R.id.state).setVisibility(View.VISIBLE);
		ArrayList<String> values = new ArrayList<String>();
		String mValue = Uri.decode(mIndustriesModel.getValues());
		if(mValue.contains("|")){
			String[] splittedValue = mValue.split("\\|");
			for(String value:splittedValue)
				values.add(value.trim());
		}else
			values.add(mValue);
								
		
		if(attendeeModel!=null){
		String attIndustry = Uri.decode(attendeeModel.getIndustry2());
		
		if(attIndustry.contains(":") && !attIndustry.endsWith(":")){
			attIndustry = attIndustry.split(":")[1].trim();
		}
		
		mIndustry2.clear();
		if(attIndustry.contains("|")){
			String[] attarray = attIndustry.split("\\|");
			for(String value:attarray){
				if(values.contains(value.trim()))
					mIndustry2.add(value.trim());
			}
		}else{
			if(values.contains(attIndustry.trim())){
				mIndustry2.add(attIndustry);
			}
		}
		
		
		if(!mIndustry2.isEmpty()){
			StringBuffer bf = new StringBuffer();
			for(String s:mIndustry2){
				bf.append(s+ "<br/>");
				
			}
			((TextView)mRootView.findViewById(R.id.stateValue2)).setText(Html.fromHtml(bf.toString().substring(0, bf.length()-5)));
		}
		else
			((TextView)mRootView.findViewById(R.id.stateValue2)).setText("");
		
		}
		

		
}
	
	/**
	 * Same steps for the third matchmaking item, using the attendee's third industry value,
	 * mIndustry3 and the criteria value view.
	 */
	private void setUpFilter3(IndustriesModel mIndustriesModel){
		mRootView.findViewById(R.id.criteria).setVisibility(View.VISIBLE);
		ArrayList<String> values = new ArrayList<String>();
		String mValue = Uri.decode(mIndustriesModel.getValues());
		if(mValue.contains("|")){
			String[] splittedValue = mValue.split("\\|");
			for(String value:splittedValue)
				values.add(value.trim());
		}else
			values.add(mValue);
								
		
		if(attendeeModel!=null){
		String attIndustry = Uri.decode(attendeeModel.getIndustry3());
		
		if(attIndustry.contains(":") && !attIndustry.endsWith(":")){
			attIndustry = attIndustry.split(":")[1].trim();
		}
	
		mIndustry3.clear();
		if(attIndustry.contains("|")){
			String[] attarray = attIndustry.split("\\|");
			for(String value:attarray){
				if(values.contains(value.trim()))
					mIndustry3.add(value.trim());
			}	
		}else{
			if(values.contains(attIndustry.trim())){
				mIndustry3.add(attIndustry);
			}	
		}
	
		
		if(!mIndustry3.isEmpty()){
			StringBuffer bf = new StringBuffer();
			for(String s:mIndustry3){
				bf.append(s+ "<br/>");
				
			}
			((TextView)mRootView.findViewById(R.id.criteriaValue)).setText(Html.fromHtml(bf.toString().substring(0, bf.length()-5)));
		}
		else
			((TextView)mRootView.findViewById(R.id.criteriaValue)).setText("");
		
		}
		

		
}

	
}
