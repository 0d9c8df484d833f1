package com.pelvitra.app.wenwen.interfaces;

/**
 * Action of the left button of widget.Header.
 */
public interface ITopLeftButtonAction {
	void doLeftAction();
}
