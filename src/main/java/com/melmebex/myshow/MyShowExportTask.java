/*
 * Builds a text export of the checked My Show sections in the background and hands the path to the
 * ServiceInterface in onPostExecute. Each selected model contributes its name as a heading, then
 * the entry lines that entries reads from the local data classes. The list's models are only read
 * here; their selected flags decide what is written.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.leadretrieval.LeadDAOImpl;
import com.melmebex.leadretrieval.LeadModel;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.scheduleclone.ScheduleSixDAOImpl;
import com.melmebex.scheduleclone.ScheduleSixFragment;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.topspot.DestinationContentModel;
import com.melmebex.topspot.TopSpotDAOImpl;
import com.melmebex.utility.TBDateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Writes the checked My Show sections to a file and calls back with its absolute path, or with
 * null on error. The file goes under getCacheDir()/export/, the directory that res/xml/file_paths.xml
 * shares through the FileProvider "<package>.provider". Each checked section is its name followed by
 * its entries (sessions, contacts, places, check-ins, leads, notes); with no section checked the
 * file is empty.
 */
public class MyShowExportTask extends AsyncTask<Void, Void, String> {

	public Context context;
	public ArrayList<MyShowModel> myshowList;
	public ServiceInterface<String> serviceInterface;

	public MyShowExportTask(Context context, ArrayList<MyShowModel> myshowList, ServiceInterface<String> serviceInterface) {
		this.context = context;
		this.myshowList = myshowList;
		this.serviceInterface = serviceInterface;
	}

	/**
	 * The entries of a section, one line each; sections kept by other modules list none here.
	 */
	private ArrayList<String> entries(MyShowFragmentTransitionListener.MyShowModule module) {
		// Most queries below take the website and user ids from the application object.
		TBApplication app = (TBApplication) context.getApplicationContext();
		ArrayList<String> lines = new ArrayList<>();
		switch (module) {
			// The type comes from the enum position: MYSHOW_MYSCHEDULESUBCLONE sits one after
			// MYSHOW_MYSCHEDULECLONE, so it asks for TYPE_SCHEDULECLONE + 1; reordering these
			// constants changes the types queried.
			case MYSHOW_MYSCHEDULECLONE:
			case MYSHOW_MYSCHEDULESUBCLONE:
			case MYSHOW_MYSCHEDULEFIVE:
			case MYSHOW_MYSCHEDULESIX:
				// The four sections follow each other as the schedule types 3 to 6 do.
				int type = ScheduleSixFragment.TYPE_SCHEDULECLONE + module.ordinal() - MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULECLONE.ordinal();
				for (ScheduleCloneModel session : new ScheduleSixDAOImpl(context).getMyShowEvents(app.getmWebsiteId(), app.getMelmebexUserId(), type)) {
					// The name is URL-decoded, then stripped of HTML. The time is the start alone
					// when the end is empty, else "start - end", decoded as one string; for
					// example 10:00 and 11:00 give "10:00 - 11:00".
					lines.add(Html.fromHtml(Uri.decode(session.getName())) + ", " + TBDateUtils.formateScheduleCloneDate(session.getEventDate()) + ", "
							+ Uri.decode(TextUtils.isEmpty(session.getEndTime()) ? session.getStartTime() : session.getStartTime() + " - " + session.getEndTime()));
				}
				break;
			case MYSHOW_MYCONTACTS:
				// Attendee contacts come first, then speaker contacts are appended to the same
				// list.
				ArrayList<MyContactsModel> contacts = new AttendeeDAOImpl(context).getAttendeesInMyContacts(app.getmWebsiteId(), app.getMelmebexUserId());
				contacts.addAll(new SpeakerDAOImpl(context).getSpeakersInMyContacts(app.getMelmebexUserId(), app.getmWebsiteId()));
				for (MyContactsModel contact : contacts) {
					lines.add(contact.getName() + ", " + contact.getDetail());
				}
				break;
			case MYSHOW_MYCITY:
				for (DestinationContentModel place : new TopSpotDAOImpl(context).getMyCityPlaces(app.getmWebsiteId(), app.getMelmebexUserId())) {
					lines.add(place.getName() + ", " + place.getAddress());
				}
				break;
			case MYSHOW_MYCHECKINS:
				// The LEFT JOIN keeps check-ins with no schedule row, and COALESCE then uses the
				// raw event id as the name; the oldest check-in comes first.
				for (JsonObject checkin : MyShowDb.query(context, JsonObject.class, "SELECT COALESCE(s.name, c.event_id) AS name, c.checkin_time FROM tb_user_checkins c"
						+ " LEFT JOIN tb_schedule_clone s ON s.event_id = c.event_id WHERE c.website_id = ? AND c.user_id = ? ORDER BY c.checkin_time", app.getmWebsiteId(), app.getMelmebexUserId())) {
					lines.add(Html.fromHtml(Uri.decode(checkin.get("name").getAsString())) + ", " + checkin.get("checkin_time").getAsString());
				}
				break;
			case MYSHOW_MYLEADS:
				for (LeadModel lead : new LeadDAOImpl(context).getMyLeads("")) {
					lines.add(lead.getFirst_name() + " " + lead.getLast_name() + ", " + lead.getCompany() + " (" + lead.getQualifiers() + ")");
				}
				break;
			case MYSHOW_MYNOTES:
				ArrayList<NoteData> notes = new ArrayList<>();
				// Every getNotes call receives the same list, so the notes of all NotesModule
				// values gather in enum order.
				for (MyNotesDAOImpl.NotesModule notesModule : MyNotesDAOImpl.NotesModule.values()) {
					new MyNotesDAOImpl(context).getNotes(notes, notesModule, app.getMelmebexUserId(), app.getmWebsiteId());
				}
				for (NoteData note : notes) {
					lines.add(note.getNotes());
				}
				break;
			// MYSHOW_MYSCHEDULE and MYSHOW_MYBOOTHS fall here, so their sections get only the
			// heading.
			default:
				break;
		}
		return lines;
	}

	@Override
	protected String doInBackground(Void... params) {
		// For example, My City with one place gives "My City", "  Name, Address" and a blank line.
		StringBuilder text = new StringBuilder();
		for (MyShowModel model : myshowList) {
			if (model.isSelected()) {
				text.append(model.getName()).append('\n');
				for (String line : entries(model.getMyShowModule())) {
					text.append("  ").append(line).append('\n');
				}
				text.append('\n');
			}
		}
		File directory = new File(context.getCacheDir(), "export");
		File file = new File(directory, "myshow.txt");
		// The result of mkdirs is ignored; if the folder cannot be made, opening the stream throws
		// and the task reports null.
		directory.mkdirs();
		// FileOutputStream truncates, so each export replaces the last myshow.txt. The writer
		// closes before the path is returned, and a failure while closing also ends in null.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			writer.write(text.toString());
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String path) {
		serviceInterface.onComplete(path);
	}
}
