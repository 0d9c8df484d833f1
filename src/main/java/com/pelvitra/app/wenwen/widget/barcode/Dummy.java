/*
 * Declares an empty class that has only a public no-argument constructor.
 */
package com.pelvitra.app.wenwen.widget.barcode;

public class Dummy {
	public Dummy() {
	}
}
