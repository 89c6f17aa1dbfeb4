/*
 * Shows a chat with one counterpart, named by the "ooid" intent extra, and lets the user send text
 * messages to it. On creation MessageGetTask loads the history off the main thread, using login
 * values kept in the default shared preferences, and a successful reply replaces chatMsgList and
 * refreshes ChatListViewAdapter. The send button runs MessageSendTask with the edit box text. On
 * success the box is cleared and a local ChatMessage marked as the user's own is appended, without
 * reloading from the server. On failure a network error is shown if an exception root cause was
 * captured, otherwise the API's msg and desc.
 */
package com.selsaza.vehiclex.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.bean.BaseRetData;
import com.selsaza.vehiclex.data.bean.ChatMessage;
import com.selsaza.vehiclex.data.bean.ChatMessageRetData;
import com.selsaza.vehiclex.net.ChejtAPI;
import com.selsaza.vehiclex.net.ChejtException;
import com.selsaza.vehiclex.tools.Asserts;
import com.selsaza.vehiclex.tools.CommonHelper;

import java.io.File;
import java.util.ArrayList;

public class ChatWithActivity extends BaseActivity {
    private ListView listView;
    private TextView backButton;
    private Button sendButton;
    private TextView infoButton;
    private EditText editText;
    private ChatListViewAdapter chatAdapter;
    /**
     * Backing list for ChatListViewAdapter; it is changed only in the tasks' onPostExecute on the
     * UI thread, each time followed by notifyDataSetChanged.
     */
    private ArrayList<ChatMessage> chatMsgList;
    private static final int MAX_TEXT_LENGTH = 140;
    private LayoutInflater mInflater;
    private String picfile;

    private static final int RESULT_FORM_MEDIA = 100;
    private static final int RESULT_FORM_CAMERA = 101;
    private static final String SEND_MSG_TYPE_TEXT = "1";
    private static final String SEND_MSG_TYPE_IMG = "4";
    private static final String SEND_MSG_TYPE_AUDIO = "6";
    private static final String SEND_MSG_TYPE_GIFT = "7";

    private static final int SEND_MSG_TYPE_ME_TEXT = 0;
    private static final int SEND_MSG_TYPE_ME_IMG = 1;
    private static final int SEND_MSG_TYPE_OTHER_TEXT = 2;
    private static final int SEND_MSG_TYPE_OTHER_IMG = 3;
    private File mCurrentPhotoFile;
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/DCIM/Camera");

    private String mOoid;
    private String mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_with_activity);

        mInflater = LayoutInflater.from(mContext);
        // Both extras are read before initView, which puts mModel on the back button; mOoid is
        // passed to both tasks.
        mModel = getIntent().getStringExtra("model");
        mOoid = getIntent().getStringExtra("ooid");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        // initView must run before setAdapter because it assigns listView. chatMsgList must exist
        // before the adapter is attached because getCount reads its size.
        initView();
        chatMsgList = new ArrayList<ChatMessage>();
        chatAdapter = new ChatListViewAdapter();
        listView.setAdapter(chatAdapter);
        // Loading starts last, so the list and adapter are ready when MessageGetTask's
        // onPostExecute fills them.
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list);
        backButton = (TextView) findViewById(R.id.back);
        sendButton = (Button) findViewById(R.id.send);
        infoButton = (TextView) findViewById(R.id.info);
        editText = (EditText) findViewById(R.id.edit);
        backButton.setText(mModel);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	String content = editText.getText().toString();
            	// Only an empty box is ignored; text made only of spaces still has a nonzero
            	// length and is sent.
            	if (content.length() == 0)
            		return;
            	
            	// Arguments are in the order doInBackground reads them: params[0] is the
            	// counterpart id, params[1] the message text.
            	new MessageSendTask().execute(mOoid, content);
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initData() {
    	new MessageGetTask().execute(mOoid);
    }

    private class MessageGetTask extends AsyncTask<String, Void, ChatMessageRetData> {
    	/**
    	 * Set in the background only when the API call throws; a non-null value selects the
    	 * network-error branch in onPostExecute.
    	 */
    	private Throwable tr;
    	
        @Override
        protected void onPreExecute() {
            Bundle data = new Bundle();
        }

        @Override
        protected ChatMessageRetData doInBackground(String... params) {
        	String ooid = params[0];
            ChejtAPI api = new ChejtAPI();
            ChatMessageRetData result = null;
            
            // Each stored value falls back to an empty string when the key was never saved.
            SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
            String account = prefe.getString("user_account", "");
            String passwd = prefe.getString("user_passwd", "");
            String oid = prefe.getString("user_oid", "");
            String session = prefe.getString("user_session", "");
            
            try {
            	result = api.getChatMessageData(ooid, oid, session, account, passwd);
            } catch (ChejtException e) {
            	tr = Asserts.getRootCause(e);
            }
            
            return result;
        }

        @Override
        protected void onPostExecute(ChatMessageRetData result) {
        	// A code of 1 marks success; any other code, or a null result from an exception, goes
        	// to the error branch.
        	if (result != null && result.code == 1) {
        		// Clearing first makes each load replace the history instead of adding to it, so a
        		// reload does not duplicate messages.
        		chatMsgList.clear();
        		for (ChatMessage item : result.chat)
        			chatMsgList.add(item);
                chatAdapter.notifyDataSetChanged();
        	} else {
        		if (tr != null)
        			showNetConectError(tr);
        		else
        			showApiError(result.msg, result.desc);
        	}
        }
    }
    
    private class MessageSendTask extends AsyncTask<String, Void, BaseRetData> {
    	private Throwable tr;
    	
    	private String content;
    	
        @Override
        protected void onPreExecute() {
            Bundle data = new Bundle();
        }

        @Override
        protected BaseRetData doInBackground(String... params) {
        	String ooid = params[0];
        	// Kept in a field so onPostExecute can build the local copy of the sent message.
        	content = params[1];
            ChejtAPI api = new ChejtAPI();
            BaseRetData result = null;
            
            SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
            String account = prefe.getString("user_account", "");
            String passwd = prefe.getString("user_passwd", "");
            String oid = prefe.getString("user_oid", "");
            String session = prefe.getString("user_session", "");
            
            try {
            	result = api.messageSendApi(ooid, content, oid, session, account, passwd);
            } catch (ChejtException e) {
            	tr = Asserts.getRootCause(e);
            }
            
            return result;
        }

        @Override
        protected void onPostExecute(BaseRetData result) {
        	if (result != null && result.code == 1) {
        		editText.setText("");

        		ChatMessage m = new ChatMessage();
        		// Own set to "1" makes getItemViewType return 1, so the message is drawn with the
        		// right-side layout.
        		m.own = "1";
        		m.message = content;
        		// The shown time comes from the device clock, not from the server reply.
        		m.time = CommonHelper.getCurrent();
        		chatMsgList.add(m);
                chatAdapter.notifyDataSetChanged();
        	} else {
        		if (tr != null)
        			showNetConectError(tr);
        		else
        			showApiError(result.msg, result.desc);
        	}
        }
    }
    
    private class ChatListViewAdapter extends BaseAdapter {
        @Override
        public int getItemViewType(int position) {
            ChatMessage data = chatMsgList.get(position);
            return data.own.equals("1") ? 1:0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatMessage data = chatMsgList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                // The layout is chosen only when a row is inflated; reused rows keep the right
                // side matching because of getItemViewType.
                convertView = mInflater.inflate(data.own.equals("1") ? R.layout.chat_activity_item_right : R.layout.chat_activity_item_left, null);
                holder = new ViewHolder();
                
                holder.msg = (TextView) convertView.findViewById(R.id.msg);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.user = (ImageView) convertView.findViewById(R.id.user_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the time and text are set per row; the user image view is looked up but left as
            // the layout defines it.
            holder.time.setText(data.time);
            holder.msg.setText(data.message);
            return convertView;
        }

        @Override
        public int getCount() {
            return chatMsgList.size();
        }

        @Override
        public Object getItem(int position) {
            return chatMsgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable after the list is cleared and
            // reloaded.
            return position;
        }
    }

    private static class ViewHolder {
        ImageView user;
        TextView msg;
        TextView time;
    }
    
    private String blockAction = "";
}
