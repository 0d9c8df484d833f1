/*
 * Builds the fragment's root view once and reuses it, and can attach a broadcast receiver.
 * Subclasses fill mFragmentView in setContentView, and onCreateView detaches a reused view from
 * its old parent before returning it. initReceiver lets subclasses add actions through addReceiver
 * and sends each broadcast to onReceiveN; onDestroy unregisters the receiver.
 */
package com.pelvitra.app.wenwen.fragment.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings({ "unused", "deprecation" })
public class BaseFragment extends Fragment implements View.OnClickListener{
	  // Cached root view, set by a subclass inside setContentView and kept when the view is
	  // recreated, so the same instance is returned again.
	  protected View mFragmentView;
	  
	  protected MyFragmentReceiver fragmentReceiver;

      @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (mFragmentView == null) {
			setContentView(inflater, container, savedInstanceState);
		}
		else {
			// A view kept from an earlier onCreateView may still sit in its old container, and
			// Android rejects adding a view that already has a parent, so it is removed first.
			ViewGroup parent = (ViewGroup) mFragmentView.getParent();
			if (parent != null) {
				parent.removeView(mFragmentView);
			}
		}
		if (mFragmentView != null) {
			return mFragmentView;
		}
		// Reached only when setContentView left mFragmentView null; the default Fragment
		// implementation returns no view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected void setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	public class  MyFragmentReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
            onReceiveN(context, intent);
		}
	}
	
	protected void onReceiveN(Context context, Intent intent){}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public void addReceiver(IntentFilter filter){}
	protected void initReceiver(){ 
		// 注册一个广播
		fragmentReceiver = new MyFragmentReceiver();
		IntentFilter filter = new IntentFilter();
		// Subclasses add the actions they listen for here; with no override the filter stays
		// empty.
		addReceiver(filter);
		getActivity().registerReceiver(fragmentReceiver, filter);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// Non-null only after initReceiver has run, so fragments that never registered skip
		// unregistering.
		if(fragmentReceiver!=null){
		   getActivity().unregisterReceiver(fragmentReceiver);
		}
		super.onDestroy();
	}

	@Override
	    public void onClick(View v) {
	
	    }
}
