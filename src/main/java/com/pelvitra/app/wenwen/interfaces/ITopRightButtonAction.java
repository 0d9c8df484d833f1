package com.pelvitra.app.wenwen.interfaces;

/**
 * Action of a right button of widget.Header.
 */
public interface ITopRightButtonAction {
	void doRightAction();
}
