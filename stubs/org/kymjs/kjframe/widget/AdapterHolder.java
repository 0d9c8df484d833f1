// Stand-in for KJFrameForAndroid (not served by any registry): only the members this app calls.
package org.kymjs.kjframe.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds a list row's view and finds its child views by id once.
 */
public class AdapterHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    AdapterHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
