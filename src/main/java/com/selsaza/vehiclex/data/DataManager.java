/*
 * Sends form and file requests to the app's API and routes each reply into a SceneDataManager
 * under a step name. Callers first pick the mode with setContext (with a next Intent for
 * RM_INTENT, without one for RM_LISTENER), may set flags, message text and listeners, then submit.
 * subQuest shows a loading indicator, starts a 10-second timer and posts the request. The success,
 * failure and timeout paths each close the indicator and call clearContext, so settings last one
 * request, and the single shared instance tracks one request at a time.
 */
package com.selsaza.vehiclex.data;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.sence.common.SceneDataManager;
import com.selsaza.vehiclex.tools.CommonTool;
import com.selsaza.vehiclex.tools.TimeCounter;
import com.selsaza.vehiclex.tools.URLManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager implements DialogInterface.OnCancelListener {
	private static final String TAG = "DataManager";
	/**
	 * Timeout in milliseconds for the timer started in subQuest.
	 */
	public static final int DEFAULT_TIMEOUT = 10 * 1000;
	private static DataManager instance = null;
	private SceneDataManager stepDataSource;
	private String stepName;
	private StepActivity stepActivity;
	private RunMode currentMode;
	private Intent nextIntent;
	private DataSet stepDataSet;
	private String rewardString;// 请求中提示文字
	private OnRequestSuccessListener mOnSuccessListener;
	private OnRequestFailListener mOnRequestFailListener;
	private RequestTimeoutListener requestTimeoutListener;
	/**
	 * 发送请求是否显示读取loading
	 */
	private boolean showloading = true;
	private boolean showTransProgress = false;
	/**
	 * Starts at the UC_API address; the UseJava submit methods switch it and clearContext restores
	 * it.
	 */
	private String apiURL = URLManager.getInstance().getURL(
			URLManager.URL_CATEGORY.UC_API, null);
	private OnNoDataReturnListener noDataReturnListener;
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private JsonHttpResponseHandler responseHandler;// 库只弱引用回调，须保留到返回
	/**
	 * onLoading stays true from submit until the first callback, timeout or dialog cancel;
	 * callbacks that find it false return at once, so a reply is handled at most once. onWaiting
	 * marks requests whose result is written and dispatched.
	 */
	private Boolean onLoading = false;
	private Boolean onWaiting = false;
	private TimeCounter timeCounter;
	/**
	 * Bound to the looper of the thread that first creates the singleton; timeout cleanup is
	 * posted here.
	 */
	private Handler mHandler = new Handler();

	public enum DataSet {
		DS_ARRAY, DS_DICTIONARY
	}

	public enum RunMode {
		RM_INTENT, RM_LISTENER
	}

	private DataManager() {
	}

	public static synchronized DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	public void modifyURL(URLManager.URL_CATEGORY url) {
		apiURL = URLManager.getInstance().getURL(url, null);
	}

	/**
	 * Listener mode: after a successful reply a DataListener refreshes the activity's list instead
	 * of starting an activity.
	 */
	public void setContext(SceneDataManager sceneDataSource, String stepName,
			StepActivity activity, DataSet dataSet) {
		currentMode = RunMode.RM_LISTENER;
		this.stepDataSource = sceneDataSource;
		this.stepName = stepName;
		this.stepActivity = activity;
		this.stepDataSet = dataSet;
	}

	/**
	 * Intent mode: nextIntent is started only after a reply that writeData accepts.
	 */
	public void setContext(SceneDataManager sceneDataSource, String stepName,
			StepActivity activity, Intent nextIntent, DataSet dataSet) {
		currentMode = RunMode.RM_INTENT;
		this.stepDataSource = sceneDataSource;
		this.stepName = stepName;
		this.stepActivity = activity;
		this.nextIntent = nextIntent;
		this.stepDataSet = dataSet;
	}

	public void showLoading(boolean isShow) {
		showloading = isShow;
	}

	// 使用不显示文本的加载条
	public void showNoEventTransProgress(boolean show) {
		showTransProgress = show;
	}

	/**
	 * Returns every per-request field to its default, URL included; requestTimeoutListener is not
	 * touched, so it stays registered for later requests.
	 */
	private void clearContext() {
		currentMode = null;
		stepDataSource = null;
		stepName = null;
		stepActivity = null;
		nextIntent = null;
		stepDataSet = null;
		mOnSuccessListener = null;
		mOnRequestFailListener = null;
		noDataReturnListener = null;
		rewardString = null;
		showloading = true;
		showTransProgress = false;
		apiURL = URLManager.getInstance().getURL(
				URLManager.URL_CATEGORY.UC_API, null);
	}

	private void cancelOperating() {
		onLoading = false;
		onWaiting = false;
		clearContext();
	}

	public void setStepActivity(StepActivity activity) {
		stepActivity = activity;
	}

	public void submitFormRequest(JSONObject para) {
		submitFormRequest(para, true);
	}

	/**
	 * Sends para's "param" object as a JSON string in the form field "param"; if it is missing the
	 * error is only logged and the request goes out without that field.
	 */
	public void submitFormRequest(JSONObject para, Boolean waitResponse) {
		RequestParams params = new RequestParams();
		try {
			params.put("param", para.getJSONObject("param").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		subQuest(params, waitResponse);
	}

	/**
	 * 提交表单
	 */

	public void submitFormRequestUseJava(JSONObject para) {
		// Switches to the UC_JAVA address and drops each key of "param" whose string value is
		// empty, e.g. {"a":"","b":"1"} becomes {"b":"1"}. Removing during the loop works because
		// names() returns a separate array.
		apiURL = URLManager.getInstance().getURL(
				URLManager.URL_CATEGORY.UC_JAVA, null);
		JSONObject pobj = para.optJSONObject("param");

		JSONArray names = pobj.names();

		for (int i = 0; names != null && i < names.length(); i++) {
			if (pobj.optString(names.optString(i)).equals("")
					|| pobj.optString(names.optString(i)) == null) {
				pobj.remove(names.optString(i));
			}
		}
		try {
			para.put("param", pobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		submitFormRequest(para, true);
	}

	/**
	 * Same as a waiting submitFormRequest, but against the UC_ACTIVITY_SHARE address.
	 */
	public void submitFormRequestUseJava2Activity(JSONObject para) {
		apiURL = URLManager.getInstance().getURL(
				URLManager.URL_CATEGORY.UC_ACTIVITY_SHARE, null);
		submitFormRequest(para, true);
	}

	/**
	 * 上传文件
	 */
	public void submitFileFormRequest(JSONObject para, Boolean waitResponse,
			File mFile) {
		// Besides the "param" string, attaches mFile under the field named by param's "key" value;
		// a missing file or key is only logged and the request is still sent with whatever was
		// added.
		RequestParams params = new RequestParams();
		try {
			params.put("param", para.getJSONObject("param").toString());
			params.put(para.getJSONObject("param").getString("key").toString(),
					mFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		subQuest(params, waitResponse);
	}

	/**
	 * Cancels requests started with this context, interrupting them, and resets the per-request
	 * settings.
	 */
	public void cancelAsyncHttp(Context context) {
		asyncHttpClient.cancelRequests(context, true);
		clearContext();
	}

	/**
	 * With waitResponse false no indicator is shown and the success path only clears onLoading,
	 * leaving the reply unwritten and the context in place.
	 */
	private void subQuest(RequestParams params, Boolean waitResponse) {
		onLoading = true;
		onWaiting = waitResponse;
		// 发送数据前，显示请求中提示框
		if (currentMode == RunMode.RM_INTENT && onWaiting && showloading) {
			// showTransProgress selects the text-free bar; otherwise the dialog shows rewardString
			// or a default message.
			if (!showTransProgress) {
				AlertManager
						.getInstance()
						.showProcess(
								stepActivity,
								rewardString == null ? "正在读取" : rewardString,
								this);
			} else {
				AlertManager.getInstance().showTransProgress(stepActivity, this);
			}
		} else if (onWaiting && stepActivity != null && showloading) {
			if (!showTransProgress) {
				AlertManager
						.getInstance()
						.showProcess(
								stepActivity,
								rewardString == null ? "正在读取" : rewardString,
								this);
			} else {
				AlertManager.getInstance().showTransProgress(stepActivity, this);
			}
		}
		// 发送数据前，显示请求中提示框 end

		// 发送数据前，启动计时器
		timeCounter = new TimeCounter(DEFAULT_TIMEOUT, 1000);
		// On expiry the cleanup is posted through mHandler: the timeout listener runs, the
		// activity's requests are cancelled, both indicators close and flags and context reset, so
		// a late reply fails the onLoading check.
		timeCounter.setOnFinishListener(new TimeCounter.OnFinishListener() {

			@Override
			public void onFinish() {
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						if (requestTimeoutListener != null) {
							requestTimeoutListener.timeout();
						}
						asyncHttpClient.cancelRequests(stepActivity, true);
						AlertManager.getInstance().dismiss();
						AlertManager.getInstance().dismissTransProgress();
						cancelOperating();
					}
				};
				mHandler.post(runnable);
			}

		});
		timeCounter.start();
		// 发送数据前，启动计时器 end
		asyncHttpClient.post(stepActivity, apiURL, params, responseHandler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				timeCounter.cancel();// 停止计时器
				if (onLoading) {
					onLoading = false;// onLoading = false 必用于 OnSuccess 或 onFailure
										// 方法来处理API请求结果，以避免被重复提交。
				} else {
					return;
				}
				if (onWaiting) {
					onWaiting = false;

					// DataProcessor runs only after a successful write, and its return value is
					// not used here.
					Boolean result = writeData(response);
					if (result) {
						DataProcessor.handle(stepDataSource, stepName);
					}
					// A successful reply with "data" absent or empty goes to the no-data listener
					// instead of the success listener when one is set, e.g.
					// {"return":{"code":1},"data":[]} in array mode; a failed write goes to the
					// fail listener.
					if (result && noDataReturnListener != null && (response.optJSONArray("data") == null
							|| response.optJSONArray("data").length() == 0)) {
						noDataReturnListener.noDataReturn();
					} else if (result) {
						if (mOnSuccessListener != null) {
							mOnSuccessListener.onSuccess();
						}
					} else if (!result) {
						if (mOnRequestFailListener != null) {
							mOnRequestFailListener.onFail();
						}
					}
					// Null when no setContext call preceded the request, so no mode step runs.
					if (currentMode != null) {
						switch (currentMode) {
						case RM_INTENT:
							if (result && nextIntent != null) {
								stepActivity.startActivity(nextIntent);
							}
							break;
						case RM_LISTENER:
							DataListener ldl = new DataListener(
									stepDataSource, stepName, stepActivity,
									stepDataSet);
							ldl.refreshData(response);
							break;
						default:
							break;
						}
					}

					// Closes whichever indicator subQuest chose, using the flag still set for this
					// request.
					if (!showTransProgress) {
						AlertManager.getInstance().dismiss();
					} else {
						AlertManager.getInstance().dismissTransProgress();
					}

					clearContext();
				}
			}

			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				timeCounter.cancel();// 停止计时器
				if (onLoading) {
					onLoading = false;
				} else {
					return;
				}
				if (onWaiting) {
					onWaiting = false;

				}
				// Failures reach the fail listener whether or not the caller waited, and end with
				// an operate_fail toast on stepActivity.
				if (mOnRequestFailListener != null) {
					mOnRequestFailListener.onFail();
				}
				AlertManager.getInstance().dismiss();
				AlertManager.getInstance().dismissTransProgress();
				CommonTool.showToast(stepActivity,
						stepActivity.getString(R.string.operate_fail));
				clearContext();
				super.onFailure(e, errorResponse);
			}
		});
	}

	/**
	 * 处理返回值并写入数据
	 */
	private Boolean writeData(JSONObject response) {
		try {
			// A return code other than 1 saves the "return" object in lastestReturn under the step
			// and reports failure; with code 1 and no "data" the result is true and nothing is
			// written.
			if (response.getJSONObject("return").getInt("code") != 1) {
				stepDataSource.lastestReturn.put(stepName,
						response.getJSONObject("return"));
				return false;
			}
			if (response.has("data")) {
				// DS_ARRAY stores the whole array; DS_DICTIONARY stores only its first object, so
				// an empty array throws into the catch; a null data set with data present reports
				// failure.
				if (stepDataSet == DataSet.DS_ARRAY) {
					stepDataSource.existingList.put(stepName,
							response.getJSONArray("data"));
				} else if (stepDataSet == DataSet.DS_DICTIONARY) {
					stepDataSource.existingList.put(stepName,
							response.getJSONArray("data").getJSONObject(0));
				} else {
					return false;
				}
			}
		} catch (JSONException e) {

			// When "data" is an object rather than an array it is still stored, yet the result
			// stays false; a missing "return" also lands here.
			try {
				stepDataSource.existingList.put(stepName,
						response.getJSONObject("data"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Runs when the user cancels the progress dialog; clearing both flags makes the pending
	 * reply's callback return without effect.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		onLoading = false;
		onWaiting = false;
	}

	public void setRewardString(String str) {
		rewardString = str;
	}

	/**
	 * Polls on a background thread until the step's reply is written, then starts nextIntent on
	 * success.
	 */
	public class WaitDataTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// Each pass sleeps 200 ms and i counts passes, so the wait ends after 26 passes, about
			// 5.2 seconds; checks are skipped while a request is in flight. A stored list gives
			// true and a stored return object false; when neither exists getJSONObject throws and
			// the outer loop resumes with i kept, so the count still runs out.
			int i = 0;
			// 出错后继续轮询，直到次数用完
			while (true) {
				try {
					while (i <= 25) {
						Thread.sleep(200);
						i++;
						if (onLoading || onWaiting) {
							continue;
						}
						if (stepDataSource.existingList.has(stepName)) {
							return true;
						}
						if (stepDataSource.lastestReturn.getJSONObject(stepName) != null) {
							return false;
						}
					}
					return false;
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {

			if (success) {
				stepActivity.startActivity(nextIntent);
			}
		}

		@Override
		protected void onCancelled() {
			// Resets flags and context when the task is cancelled.
			cancelOperating();
		}

	}

	public interface OnRequestSuccessListener {
		public void onSuccess();
	}

	public interface RequestTimeoutListener {
		/**
		 * 
		 * 超过最长时间没得到服务器返回的数据
		 * 
		 */
		void timeout();
	}

	public interface OnRequestFailListener {
		public void onFail();
	}

	public interface OnNoDataReturnListener {
		public void noDataReturn();
	}

	public void setOnRequestSuccessListener(OnRequestSuccessListener mListener) {
		mOnSuccessListener = mListener;
	}

	public void setOnRequestFailListener(
			OnRequestFailListener mOnRequestFailListener) {
		this.mOnRequestFailListener = mOnRequestFailListener;
	}

	public void setRequestTimeoutListener(
			RequestTimeoutListener requestTimeoutListener) {
		this.requestTimeoutListener = requestTimeoutListener;
	}

	public void setOnNoDataReturnListener(OnNoDataReturnListener mListener) {
		noDataReturnListener = mListener;
	}
}
