/*
 * Adapts Faceicon items to an AbsListView through KJAdapter, inflating chat_item_face for each
 * cell and loading each face image from its path with a single KJBitmap held by the adapter.
 */
package com.pelvitra.app.wenwen.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.bean.Faceicon;

import java.util.Collection;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * FaceMoji表情Adapter
 */
public class FaceAdapter extends KJAdapter<Faceicon> {
    /**
     * One loader per adapter instance, reused for every cell.
     */
    private KJBitmap kjb = new KJBitmap();

    public FaceAdapter(AbsListView view, Collection<Faceicon> mDatas) {
        super(view, mDatas, R.layout.chat_item_face);
    }

    @Override
    public void convert(AdapterHolder holder, Faceicon item, boolean isScrolling) {
        ImageView itemEmoji = holder.getView(R.id.itemImage);
        // The image is loaded on every bind whatever isScrolling is, and the path is passed on
        // unchanged.
        kjb.display(itemEmoji, item.getPath());
    }

}
