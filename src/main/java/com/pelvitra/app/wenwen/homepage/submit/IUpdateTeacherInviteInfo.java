/*
 * A single-method contract that hands an implementer a View for enroll setup.
 */
package com.pelvitra.app.wenwen.homepage.submit;

import android.view.View;

public interface IUpdateTeacherInviteInfo {
	public void initEnrollUI(View view);
}
