package com.melmebex.myshow;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterface;

import java.util.ArrayList;

/**
 * Writes the checked My Show sections to a file and calls back with its absolute path, or with
 * null on error. The file goes under getCacheDir()/export/, the directory that res/xml/file_paths.xml
 * shares through the FileProvider "<package>.provider".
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

	@Override
	protected String doInBackground(Void... params) {
		throw new UnsupportedOperationException("#7");
	}
}
