/*
 * Loads a list of FAQ entries over the app's socket messaging and shows each one as an expandable
 * row: the question is the header and the answer is its only child. onCreate sends one request,
 * and the reply arrives in doMessage. doMessage parses the JSON, fills the parallel lists
 * groupArray and childArray, and only then attaches a new ExpandableAdapter that reads both lists
 * by position. The header's left button closes the screen.
 */
package com.pelvitra.app.wenwen.more.faq;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqListActivity extends BaseActivity implements
		IRecvSocketData, IRecvSocketError, ITopLeftButtonAction {
	
	private String TAG = "FaqListActivity";
	
	private ExpandableListView mListView;
	
	@Override
	protected void onCreate(Bundle arg0) {
		// The layout is set before super.onCreate, so its views already exist while the
		// superclass's onCreate runs.
		setContentView(R.layout.ww_activity_faq_list);
		super.onCreate(arg0);
		
		//prepare view, set listitem
		mListView = (ExpandableListView) findViewById(R.id.expandableListView);

		// construction data
		postMessageGetFaqById();
	}

	MyHandler<FaqListActivity> mHandler = new MyHandler<FaqListActivity>(this) {
		
	};
	
	@Override
	public void doMessage(String result) {
		// The progress view is hidden first, so it disappears even when parsing below fails.
		findViewById(R.id.progressView).setVisibility(View.GONE);
		try {
			JSONObject object = new JSONObject(result);
			// When checkHttpResult rejects the reply, its Msg is toasted and the method returns
			// before any adapter is set.
			if (!MethodUtil.checkHttpResult(FaqListActivity.this, object)) {
				DL.toast(getApplicationContext(), object.optString("Msg"));
				return;
			}
			// optString returns an empty string rather than null for a missing key, so only the
			// length test decides here; a non-empty Msg is also shown on success.
			if(object.optString("Msg")!=null&&object.optString("Msg").length()>0)
			{
				DL.toast(getApplicationContext(), object.optString("Msg"));
			}
			// Only an Action of getfaqlist fills the lists; for any other action the adapter is
			// still rebuilt over whatever the lists already hold.
			if (object.optString("Action").equalsIgnoreCase("getfaqlist")) {
				 // getString throws when Data is missing, which jumps to the catch and leaves the
				 // list without an adapter.
				 JSONArray jsonArray = new JSONArray(object.getString("Data"));

				 for (int i = 0; i < jsonArray.length(); i++) {
					 DataClass.Faq faq_class = new DataClass.Faq();
				     XJASONParser.toJavaBean(faq_class, jsonArray.getJSONObject(i));
	                    // Each entry adds one group and exactly one child at the same index, so
	                    // both lists stay the same length; the lists are only appended to, so a
	                    // second reply adds its entries after the first.
	                    groupArray.add(faq_class.getQuestion());
	                    
						List<String> child = new ArrayList<String>();
						child.add(faq_class.getAnswer());
						childArray.add(child);
				   }
			}

            // Passing null removes the default expand arrow from group rows.
            mListView.setGroupIndicator(null);
			mAdapter = new ExpandableAdapter(this);
			mListView.setAdapter(mAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A socket error changes nothing on screen; the progress view stays visible because only
	 * doMessage hides it.
	 */
	@Override
	public void doError(String message) {
		
	}

	@Override
	public void initComponents() {
		Header mHeader = (Header) findViewById(R.id.frame_header);
		mHeader.setLeftButton(this);
	}

	@Override
	public void initListeners() {
	
	}
	
	private void postMessageGetFaqById() {	
	  // Requests the first page with at most 30 entries; no later page is requested here.
	  postMessage(60419, "{\"page\":1,\"pagesize\":30}");
	}

	@Override
	public void doLeftAction() {
		finish();
	}
	
	private ExpandableAdapter mAdapter;
	
    private List<List<String>> childArray = new ArrayList<List<String>>();
    private List<String> groupArray = new ArrayList<String>();
    /**
     * Reads the outer class's groupArray and childArray with the positions the list view passes
     * in, so both lists must hold an entry for every group position.
     */
    class ExpandableAdapter extends BaseExpandableListAdapter {
        Activity activity;
        
        public ExpandableAdapter(Activity act) {
            activity = act;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childArray.get(groupPosition).get(childPosition);
        }

        /**
         * IDs are plain positions, and hasStableIds returns false, so the list view does not rely
         * on them across data changes.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childArray.get(groupPosition).size();
        }

        /**
         * A new TextView is built on every call and convertView is never reused.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            String string = childArray.get(groupPosition).get(childPosition);
            return getChildGenericView(string);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupArray.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupArray.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            String string = groupArray.get(groupPosition);
            return getGroupGenericView(string);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
        
        /**
         * Builds a header row with 15sp black text, padded by margin_left on the left and
         * margin_top above and below, with no right padding.
         */
        public TextView getGroupGenericView(String str) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView text = new TextView(activity);
            text.setLayoutParams(layoutParams);
            // Center the text vertically
            text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            text.setTextSize(15);
            text.setTextColor(Color.BLACK);
            // Set the text starting position
            text.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_left), getResources().getDimensionPixelSize(R.dimen.margin_top), 0,
            		getResources().getDimensionPixelSize(R.dimen.margin_top));
            text.setText(str);
            return text;
        }

        public TextView getChildGenericView(String str) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView textView = new TextView(activity);
            textView.setBackgroundColor(getResources().getColor(R.color.light_grey));
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textView.setTextColor(getResources().getColor(R.color.ww_title_background));
            textView.setTextSize(13);
            // Set the text starting position
            textView.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_left), getResources().getDimensionPixelSize(R.dimen.margin_top), 0, getResources().getDimensionPixelSize(R.dimen.margin_top));
            // Answers go through Html.fromHtml, so markup in the answer text is rendered;
            // questions are set as plain text.
            textView.setText(Html.fromHtml(str));
            return textView;
        }
    }
	
}
