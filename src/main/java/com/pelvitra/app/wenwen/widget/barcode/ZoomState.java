/*
 * Holds a barcode's position and zoom as an Observable. The setters call setChanged only when the
 * value really differs, so observers hear about it only through a later notifyObservers.
 */
package com.pelvitra.app.wenwen.widget.barcode;

import java.util.Observable;

public class ZoomState extends Observable {
	private float mZoom;
	private float mRalativeX;
	private float mRalativeY;
	final float ZOOMMIN = 0.6f;
	final float ZOOMMAX = 1.6f;

	public ZoomState() {
	}

	/**
	 * Clamps to [0.6, 1.6]; for example 2.0 becomes 1.6 and 0.3 becomes 0.6.
	 */
	private float getZoomRatio(float newZoom) {
		return newZoom > getMaxZoom() ? getMaxZoom() :
			(newZoom < getMinZoom() ? getMinZoom() : newZoom);
	}

	public float getRalativeX() {
		return mRalativeX;
	}

	public float getRalativeY() {
		return mRalativeY;
	}

	public float getZoom() {
		return mZoom;
	}

	public void setRalativeX(float rx) {
		if (rx != mRalativeX) {
			mRalativeX = rx;
			setChanged();
		}
	}

	public void setRalativeY(float ry) {
		if (ry != mRalativeY) {
			mRalativeY = ry;
			setChanged();
		}
	}

	public void setZoom(float newZoom) {
		float z = getZoomRatio(newZoom);
		if (z != mZoom) {
			mZoom = z;
			setChanged();
		}
	}

	public float getMaxZoom() {
		return ZOOMMAX;
	}

	public float getMinZoom() {
		return ZOOMMIN;
	}
}
