/*
 * Feeds the pages of the chat keyboard's face panel to a pager: page 0 is the emoji grid and each
 * later page lists the image files of one face folder. Every page is a fresh FacePageFragment
 * whose only argument is the folder path, absent for the emoji page, and the adapter hands each
 * one the current OnOperationListener. The pages route taps to selectedEmoji, selectedBackSpace or
 * selectedFace.
 */
package com.pelvitra.app.wenwen.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelvitra.app.wenwen.bean.Emojicon;
import com.pelvitra.app.wenwen.bean.Faceicon;
import com.pelvitra.app.wenwen.util.DisplayRules;
import com.pelvitra.app.wenwen.util.OnOperationListener;
import com.pelvitra.app.wenwen.widget.ChatKeyboard;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages of the chat keyboard's face panel: the emoji page first, then one page per face folder
 * given to refresh. Taps go to the OnOperationListener.
 */
public class FaceCategroyAdapter extends FragmentStatePagerAdapter {
    /**
     * Fixed at construction; any value other than ChatKeyboard.LAYOUT_TYPE_FACE gives the pager no
     * pages.
     */
    private final int layoutType;
    private List<String> faceData = new ArrayList<String>();
    private OnOperationListener listener;

    public FaceCategroyAdapter(FragmentManager fm, int layoutType) {
        super(fm);
        this.layoutType = layoutType;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /**
     * faceData holds the folder paths of the picture faces; null means none.
     */
    public void refresh(List<String> faceData) {
        this.faceData = faceData == null ? new ArrayList<String>() : faceData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (layoutType != ChatKeyboard.LAYOUT_TYPE_FACE) {
            return 0;
        }
        // The emoji page plus one per folder: two folders give 3 pages, and positions 1 and 2 map
        // to folders 0 and 1.
        return 1 + faceData.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; the emoji page is told apart only by the missing
        // "path" argument.
        FacePageFragment fragment = new FacePageFragment();
        Bundle args = new Bundle();
        if (position > 0) {
            args.putString("path", faceData.get(position - 1));
        }
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Fragments the base class returns without calling getItem, such as ones rebuilt from
        // saved state, carry no listener, since it is a plain field and not an argument; this sets
        // it again on each.
        Object item = super.instantiateItem(container, position);
        if (item instanceof FacePageFragment) {
            ((FacePageFragment) item).listener = listener;
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "表情";
        }
        // The title is the folder's last path part, so "faces/cat" is titled "cat".
        return new File(faceData.get(position - 1)).getName();
    }

    /**
     * One page: the emoji grid when it has no "path" argument, else the images in that folder.
     */
    public static class FacePageFragment extends Fragment {
        OnOperationListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            GridView gridView = new GridView(getActivity());
            gridView.setSelector(android.R.color.transparent);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            // Missing arguments count the same as a missing path and show emojis.
            String path = getArguments() == null ? null : getArguments().getString("path");
            if (path == null) {
                final List<Emojicon> emojis = DisplayRules.getAllByType();
                // Seven columns of emojis; an item for which DisplayRules.isDeleteEmojicon holds
                // is sent as a backspace rather than inserted.
                gridView.setNumColumns(7);
                gridView.setAdapter(new EmojiAdapter(gridView, emojis));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps before the adapter has set a listener are dropped.
                        if (listener == null) {
                            return;
                        }
                        Emojicon item = emojis.get(position);
                        if (DisplayRules.isDeleteEmojicon(item)) {
                            listener.selectedBackSpace(item);
                        } else {
                            listener.selectedEmoji(item);
                        }
                    }
                });
            } else {
                final List<Faceicon> faces = new ArrayList<Faceicon>();
                // listFiles gives null when the path is not a readable folder, which leaves the
                // page empty; sorting by path keeps the order the same each time.
                File[] files = new File(path).listFiles();
                if (files != null) {
                    Arrays.sort(files);
                    for (File file : files) {
                        // Subfolders and hidden files are skipped, so only visible files become
                        // faces.
                        if (file.isFile() && !file.isHidden()) {
                            faces.add(new Faceicon(file.getAbsolutePath()));
                        }
                    }
                }
                gridView.setNumColumns(4);
                gridView.setAdapter(new FaceAdapter(gridView, faces));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            listener.selectedFace(faces.get(position));
                        }
                    }
                });
            }
            return gridView;
        }
    }
}
