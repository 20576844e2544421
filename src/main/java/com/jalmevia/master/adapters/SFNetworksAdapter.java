/*
 * Turns a list of networks into flat list rows. It sorts the networks case-insensitively by name,
 * then adds a header row, the upper-cased first letter, each time that letter changes, and records
 * the header's position. Both kinds of row are drawn with the same one-line layout. The
 * SectionIndexer methods map between sections and positions using the recorded header positions,
 * which PinnedHeaderListView uses to pin headers and to split clicks into a section and a row.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalmevia.master.models.SFNetwork;

import java.util.ArrayList;
import java.util.List;

/** The networks by name in sections by first letter, each section a header row and its networks. */
public class SFNetworksAdapter extends BaseAdapter implements SectionIndexer {

    private final Activity mActivity;
    // A section's letter (its header row) or a network, in list order
    private final List<Object> mRows = new ArrayList<>();
    private final List<String> mSections = new ArrayList<>();
    /**
     * Row index of each section's header, in ascending order and parallel to mSections.
     */
    private final List<Integer> mSectionPositions = new ArrayList<>();

    public SFNetworksAdapter(Activity activity, List<SFNetwork> networks) {
        mActivity = activity;
        List<SFNetwork> sorted = new ArrayList<>(networks);
        // Sorts a copy, so the caller's list keeps its order. Names must be non-null and
        // non-empty: compareToIgnoreCase and substring(0, 1) throw otherwise.
        sorted.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        for (SFNetwork network : sorted) {
            String letter = network.getName().substring(0, 1).toUpperCase();
            // The sort brings equal letters together, so comparing with the last section is
            // enough. For Bay, apex, beta the sorted order is apex, Bay, beta; the rows are A,
            // apex, B, Bay, beta; the sections are [A, B] at [0, 2].
            if (mSections.isEmpty() || !mSections.get(mSections.size() - 1).equals(letter)) {
                mSections.add(letter);
                mSectionPositions.add(mRows.size());
                mRows.add(letter);
            }
            mRows.add(network);
        }
    }

    public Object getItem(int section, int row) {
        // The +1 skips the header row. In the example above, getItem(1, 1) reads index 2 + 1 + 1 =
        // 4, which is beta.
        return mRows.get(mSectionPositions.get(section) + 1 + row);
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are type 0 and networks type 1, matching getViewTypeCount. ListView then reuses
        // a view only for a row of the same type.
        return mRows.get(position) instanceof SFNetwork ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : mActivity.getLayoutInflater()
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        Object row = mRows.get(position);
        if (row instanceof SFNetwork) {
            view.setText(((SFNetwork) row).getName());
        } else {
            view.setText((String) row);
            // Only headers set the grey background. Because the view types keep the two kinds of
            // view apart, a reused network view never carries it.
            view.setBackgroundColor(Color.LTGRAY);
        }
        return view;
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        return mSectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Finds the last section whose header is at or before the position. With headers at [0,
        // 2], position 1 gives 0 and position 3 gives 1. With no sections it gives 0.
        while (section + 1 < mSectionPositions.size() && mSectionPositions.get(section + 1) <= position) {
            section++;
        }
        return section;
    }
}
