// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The chart's description. The app only switches it off and sets no text, so none is drawn.
 */
public class Description extends ComponentBase {
}
