/*
 * Uploads the signed-in user's notes for four modules, then the user's personal events, to the
 * server on a background thread. A progress dialog shows while it runs, and a toast reports the
 * result. syncUtilForNotes reads each module's notes through MyNotesDAOImpl into the shared
 * notesList field. It labels each module that has notes with its key column, notes column and
 * table, using the three mapping helpers, and posts them all as one array.
 * syncUtilForPersonalEvents posts the local personal events and, on a usable reply, replaces
 * tb_personal_events inside one transaction. The two-argument syncUtilForNotes sends a single note
 * the same way.
 */
package com.melmebex.myshow;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.myshow.MyNotesDAOImpl.NotesModule;
import com.melmebex.network.HttpClientNew;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyShowSyncUtilTask extends AsyncTask<Void, Void, Boolean> {
	public String TAG = MyShowSyncUtilTask.class.getName();
	public Context context;
	/**
	 * Reused for every module and cleared before each fill, so after syncUtilForNotes it holds
	 * only the last module's notes, those of ATTENDEE.
	 */
	public ArrayList<NoteData> notesList = new ArrayList<NoteData>();
	public ProgressDialog sendMessageDialog;

	public MyShowSyncUtilTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		sendMessageDialog = ProgressDialog.show(context, null, "Sharing notes...");
		sendMessageDialog.show();
	}

	/**
	 * Returns true when at least one module had notes and building and posting the payload threw
	 * nothing; the server's reply does not affect the result. With no notes in any module it
	 * returns false without a request, so doInBackground then skips personal events.
	 */
	public boolean syncUtilForNotes() {
		ArrayList<NotesModule> notesModuleList = new ArrayList<NotesModule>();
		notesModuleList.add(NotesModule.SCHEDULE);
		notesModuleList.add(NotesModule.EXHIBITOR);
		notesModuleList.add(NotesModule.SPEAKER);
		notesModuleList.add(NotesModule.ATTENDEE);
		boolean dataExist = false;
		try {
			JSONObject moduleObj = new JSONObject();
			JSONArray notesArry = new JSONArray();
			String userId = ((TBApplication) context.getApplicationContext()).getMelmebexUserId();
			for (NotesModule module : notesModuleList) {
				// Clearing first keeps one module's notes from being sent under the next module's
				// table name.
				notesList.clear();
				MyNotesDAOImpl notesDAOImpl = new MyNotesDAOImpl(context);
				notesDAOImpl.getNotes(notesList, module, userId, null);
				Logger.d(TAG, "notesList.size: " + notesList.size());
				JSONObject notesObjData = new JSONObject();
				// For SPEAKER this yields keyCol "speaker_id", notesColName "speaker_notes",
				// table_name "tb_user_speaker_notes", and a notesDetail list of value/notes pairs
				// from getId and getNotes.
				notesObjData.put("keyCol", getKeyColumn(module));
				notesObjData.put("notesColName", getNotesColumn(module));
				notesObjData.put("table_name", getTableName(module));
				JSONArray notesDetailArry = new JSONArray();
				if (!notesList.isEmpty()) {
					for (int i = 0; i < notesList.size(); i++) {
						JSONObject notesObjDetail = new JSONObject();
						notesObjDetail.put("value", notesList.get(i).getId());
						notesObjDetail.put("notes", notesList.get(i).getNotes());
						notesDetailArry.put(notesObjDetail);
					}
					dataExist = true;
				}
				notesObjData.put("notesDetail", notesDetailArry);
				// Modules without notes are left out entirely, so if only EXHIBITOR has notes the
				// posted array has one element.
				if (!notesList.isEmpty()) {
					notesArry.put(notesObjData);
				}
			}
			if (dataExist) {
				String response = HttpClientNew.POST(context.getString(R.string.server_url) + "add_notes.php?", notesArry
						.toString(), ((TBApplication) context.getApplicationContext()).getUserToken());
			}
			return dataExist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true only when ScheduleDAOImpl counts at least one personal event, the reply's error
	 * is "0", and its result is neither empty nor "0". Any exception, including a reply missing
	 * either key, yields false.
	 */
	public boolean syncUtilForPersonalEvents() {
		DatabaseHandler dbObj = new DatabaseHandler(context);
		JSONArray eventsArry = dbObj.getPersonalEventData();
		String response = null;
		DatabaseHandler db = null;
		try {
			long sheduleCount = new ScheduleDAOImpl(context).getCountForPersonalEvent();
			if (sheduleCount > 0) {
				response = HttpClientNew.POST(context.getApplicationContext()
						.getString(R.string.server_url)
						+ context.getApplicationContext().getString(R.string.personal_event), eventsArry
						.toString(), ((TBApplication) context.getApplicationContext()).getUserToken());

				JSONObject responseJSONData = new JSONObject(response);
				if (responseJSONData.getString("error").equals("0")
						&& !TextUtils.isEmpty(responseJSONData.getString("result"))
						&& !"0".equals(responseJSONData.getString("result"))) {
					db = DatabaseHandler.getDatabaseInstence(context);
					db.open();
					db.beginTransaction();
					JsonArray jsonArray = new JsonParser().parse(responseJSONData.getString("result")).getAsJsonArray();
					// An empty result array leaves both tables as they were, yet the transaction
					// still commits and the method returns true.
					if (jsonArray != null && jsonArray.size() > 0) {
						// Delete and insert share the transaction, so a failed insert is rolled
						// back in finally and the old rows stay. The sync table is emptied only
						// together with a successful replacement.
						db.deleteAllRecordsNormally("tb_personal_events");
						db.insertRecordsNormally(jsonArray, "tb_personal_events");
						db.deleteAllRecordsNormally("tb_sync_personal_events");
					}
					db.setTransactionSuccessful();
					// Once this commits, inTransaction is false, so finally only closes the
					// handler.
					db.endTranscation();
					return true;
				}
			}
			return false;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				// a failure after beginTransaction rolls the transaction back here
				if (db.inTransaction())
					db.endTranscation();
				db.close();
			}
		}
		return false;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		// personal events are only synced once the notes went through
		return syncUtilForNotes() && syncUtilForPersonalEvents();
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (sendMessageDialog != null && sendMessageDialog.isShowing()) {
			sendMessageDialog.dismiss();
		}
		if (result) {
			TBToast.makeToast(context, "Sync Notes completed successfully", Toast.LENGTH_SHORT).show();
		} else {
			TBToast.makeToast(context, "Sync Notes Failed", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * SCHEDULE and SCHEDULECLONE share one mapping here and in the two helpers below; any other
	 * module gets an empty string.
	 */
	private String getKeyColumn(NotesModule module) {
		if (module == NotesModule.EXHIBITOR) {
			return "exhibitor_id";
		} else if (module == NotesModule.SCHEDULE || module == NotesModule.SCHEDULECLONE) {
			return "event_id";
		} else if (module == NotesModule.ATTENDEE) {
			return "attendee_id";
		} else if (module == NotesModule.SPEAKER) {
			return "speaker_id";
		}
		return "";
	}

	private String getNotesColumn(NotesModule module) {
		if (module == NotesModule.EXHIBITOR) {
			return "exhibitor_notes";
		} else if (module == NotesModule.SCHEDULE || module == NotesModule.SCHEDULECLONE) {
			return "event_notes";
		} else if (module == NotesModule.ATTENDEE) {
			return "attendee_notes";
		} else if (module == NotesModule.SPEAKER) {
			return "speaker_notes";
		}
		return "";
	}

	private Object getTableName(NotesModule module) {

		if (module == NotesModule.EXHIBITOR) {
			return "tb_user_exhibitor_notes";
		} else if (module == NotesModule.SCHEDULE || module == NotesModule.SCHEDULECLONE) {
			return "tb_user_event_notes";
		} else if (module == NotesModule.ATTENDEE) {
			return "tb_user_attendee_notes";
		} else if (module == NotesModule.SPEAKER) {
			return "tb_user_speaker_notes";
		}
		return "";
	}

	/**
	 * Unlike the batch method, this posts even when no note matches notesId, sending an empty
	 * notesDetail. It returns true whenever no exception is thrown, whatever the server replies.
	 */
	public boolean syncUtilForNotes(NotesModule module, int notesId) {
		try {
			JSONObject moduleObj = new JSONObject();
			JSONArray notesArry = new JSONArray();
			String userId = ((TBApplication) context.getApplicationContext()).getMelmebexUserId();
			MyNotesDAOImpl notesDAOImpl = new MyNotesDAOImpl(context);
			NoteData note = notesDAOImpl.getNotes(module, userId, notesId);
			JSONObject notesObjData = new JSONObject();
			notesObjData.put("keyCol", getKeyColumn(module));
			notesObjData.put("notesColName", getNotesColumn(module));
			notesObjData.put("table_name", getTableName(module));
			JSONArray notesDetailArry = new JSONArray();
			if (note != null) {
				JSONObject notesObjDetail = new JSONObject();
				notesObjDetail.put("value", note.getId());
				notesObjDetail.put("notes", note.getNotes());
				notesDetailArry.put(notesObjDetail);
			}
			notesObjData.put("notesDetail", notesDetailArry);
			notesArry.put(notesObjData);

			String response = HttpClientNew.POST(context.getString(R.string.server_url) + "add_notes.php?", notesArry
					.toString(), ((TBApplication) context.getApplicationContext()).getUserToken());
			Log.d("insert", response);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

}
