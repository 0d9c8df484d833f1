package com.pelvitra.app.wenwen;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part of a tab bar, as a phone has it: Robolectric's own shadows of TabHost and
 * TabSpec lay every tab indicator on the TabHost itself, one on top of another, and keep the
 * current tab apart from the TabWidget. These shadows replace them and shadow nothing, so the
 * real TabHost and TabSpec run (robolectric.properties names them).
 */
@Implements(TabHost.class)
public class PhoneTabHost extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
