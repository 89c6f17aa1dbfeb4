/*
 * Applies a reply to a step screen's list adapter in listener mode: the "data" array reloads the
 * list, then a change notification is posted to the main thread.
 */
package com.selsaza.vehiclex.data;

import android.os.Handler;

import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.DataManager.DataSet;
import com.selsaza.vehiclex.sence.common.SceneDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DataListener {
	SceneDataManager stepDataSource;
	String stepName;
	StepActivity stepActivity;
	DataSet stepDataType;

	public DataListener(SceneDataManager sceneManager, String stepName,
			StepActivity activity, DataSet dtpye) {
		stepDataSource = sceneManager;
		this.stepName = stepName;
		this.stepActivity = activity;
		stepDataType = dtpye;
	}

	/**
	 * The reload runs only for DS_ARRAY with an adapter, on the calling thread, and a missing
	 * "data" array is just logged; the notification is posted either way and the result is always
	 * true.
	 */
	public Boolean refreshData(JSONObject response) {
		try {
			if (stepDataType == DataSet.DS_ARRAY
					&& stepActivity.getListAdapter() != null) {
				stepActivity.getListAdapter().reloadList(
						response.getJSONArray("data"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Handler mainHandler = new Handler(stepActivity
				.getMainLooper());
		Runnable myRunnable = new Runnable() {

			@Override
			public void run() {
				reloadData();

				if (stepActivity.getListAdapter() != null) {
					stepActivity.getListAdapter().notifyDataSetChanged();
				}
			}
		};
		mainHandler.post(myRunnable);
		return true;
	}

	private void reloadData() {
		if (stepActivity == null) {
		}
	}
}
