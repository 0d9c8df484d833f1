/*
 * Lists the current user's groups on two tabs. Each tab's radio button clears the data, sets
 * mShowGroupType and posts a request. postMessage maps type 1 to code 59649 and type 2 to code
 * 59651. mStatus remembers the selected tab.
 */
package com.pelvitra.app.wenwen.person.group;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.findmore.group.GroupList;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.widget.Header;

import org.json.JSONObject;

public class PersonGroupList extends GroupList {
  private int mStatus = 1;

  /**
   * Always asks for page 1 with a page size of 1000, ignoring mPage. Returns null if the JSON
   * cannot be built.
   */
  @Override protected String getPostData() {
    JSONObject jobj = null;
    try {
      jobj = new JSONObject ();
      jobj.put ("uid", AppConstant.getUID ());
      jobj.put ("page", 1);
      jobj.put ("pagesize", 1000);
    } catch (Exception e) {
      e.printStackTrace ();
      jobj = null;
    }

    return jobj == null ? null : jobj.toString ();
  }

  /**
   * Any other value of mShowGroupType sends nothing.
   */
  @Override protected void postMessage(String data) {
    if (mShowGroupType == 1) {
      mMsg = 59649;
      postMessage (mMsg, data);
    } else if (mShowGroupType == 2) {
      mMsg = 59651;
      postMessage (mMsg, data);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so that a request posted during the base setup uses type 1.
    mShowGroupType = 1;
    super.onCreate (savedInstanceState);

    ((Header) findViewById (R.id.frame_header)).setTitle ("我的企业群");

    mMsg = 59649;

    initRadioBtn ();
  }

  protected void initRadioBtn() {
    findViewById (R.id.dummy).setVisibility (View.VISIBLE);
    ((RadioButton)findViewById( R.id.signupRB)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the tab that is already selected does nothing. Otherwise the loading view is
        // shown, the old groups are cleared and the list is requested again.
        if(mStatus != 1) {
          findViewById (R.id.progressView).setVisibility (View.VISIBLE);
          mStatus = 1;
          mPage = 1;
          clearData();
          mShowGroupType = 1;
          postMessage (getPostData ());
        }
      }
    });

    ((RadioButton)findViewById( R.id.joinRB)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(mStatus != 2) {
          findViewById (R.id.progressView).setVisibility (View.VISIBLE);
          clearData();
          mPage = 1;
          mStatus = 2;
          mShowGroupType = 2;
          postMessage (getPostData ());
        }
      }
    });
  }
}
