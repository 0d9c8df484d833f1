/*
 * Shows the question categories in a grid and records the one the user taps on the host
 * QuestionMain activity. The first onCreateView inflates the layout, sends a request through
 * postMessage with code 57345 and wires the tap handler; later calls return the cached view. The
 * reply arrives in doMessage, which parses each entry of the Data array into a QuestionCategory,
 * appends it to mBackup and binds an XAdapter over that same list, so grid positions index mBackup
 * directly.
 */
package com.pelvitra.app.wenwen.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelvitra.app.wenwen.BaseFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionFragment2 extends BaseFragment implements IRecvSocketData, IRecvSocketError {
    XAdapter<DataClass.QuestionCategory> mAdapter;
    private View mDisplayView;
    private GridView mGridView;
    private String mErrorCode = "";
    /**
     * Static, so it is shared by every instance; it is cleared whenever an instance inflates its
     * view.
     */
    static boolean sCreateFTHView = true;
    /**
     * Categories in reply order; the adapter wraps this list, so grid position n is
     * mBackup.get(n).
     */
    List<DataClass.QuestionCategory> mBackup = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only the fragment stored at index 0 of the activity's mContentViews builds a view; any
        // other instance returns null and shows nothing.
        if(((QuestionMain)getActivity()).mContentViews.get(0) != this) return null;
        if (mDisplayView == null) {
            mDisplayView = inflater.inflate(R.layout.ww_question_fragment_item2, null);
            sCreateFTHView = false;
            mGridView = (GridView)mDisplayView.findViewById(R.id.gridview);
            // request the question categories
            postMessage(57345, "{\"type\":2,\"pid\":0}");
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((QuestionMain)getActivity()).mCategory = mBackup.get(position).getId();
                    // Marks the tapped position in the adapter and redraws the grid so the new
                    // selection appears.
                    mAdapter.setSelection(position);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }else {
            // The cached view can still be attached to the container from the previous time; it is
            // detached so it can be added again without the already-has-a-parent error.
            ViewGroup parent = (ViewGroup) mDisplayView.getParent();
            if (parent != null) {
                parent.removeView(mDisplayView);
            }
        }
        return mDisplayView;
    }


    @Override
    public void doMessage(String msg) {
        try {
            JSONObject jobj = new JSONObject(msg);
            // getString throws if ErrorCode or Action is absent; the catch below then skips the
            // data.
            mErrorCode = jobj.getString("ErrorCode");
            // validateData gets the error code, the same request code sent in onCreateView and the
            // Action field; Data is read only when it returns true.
            if(AppConstant.validateData(mErrorCode, 57345, jobj.getString("Action"))) {
                JSONArray array = jobj.getJSONArray("Data");
                if (array.length() > 0) {
                    DataClass.QuestionCategory fith;
                    int i = 0;
                    for (i = 0; i < array.length(); i++) {
                        fith = new DataClass.QuestionCategory();
                        XJASONParser.toJavaBean(fith, array.getJSONObject(i));
                        mBackup.add(fith);
                    }
                    if(i > 0) {
                        mAdapter = new XAdapter<DataClass.QuestionCategory>(mBackup, getActivity());
                        mGridView.setAdapter(mAdapter);
                    }else{
                        AppConstant.toast("暂无提问分类数据");
                    }

                } else {
                    AppConstant.toast("暂无提问分类数据");
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        // Outside the try, so the progress view is hidden whether parsing succeeded, found no data
        // or threw.
        mDisplayView.findViewById(R.id.progressView).setVisibility(View.GONE);
    }

    @Override
    public void doError(String msg) {

    }
}
