package com.jalmevia.master.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView over a sectioned adapter (a SectionIndexer whose section positions are its header
 * rows): clicks arrive as a section and a row in it, and the current section's header stays pinned
 * at the top while the list scrolls.
 */
public class PinnedHeaderListView extends ListView {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    private View mPinnedHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter must be a SectionIndexer whose section positions are header rows, or the cast
     * throws on the first click. Example: headers at 0 and 3, position 5 gives section 1, header
     * 3, row 5 - 3 - 1 = 1.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener((parent, view, position, id) -> {
            SectionIndexer indexer = (SectionIndexer) getAdapter();
            int section = indexer.getSectionForPosition(position);
            int header = indexer.getPositionForSection(section);
            if (position == header) {
                listener.onSectionClick(parent, view, section, id);
            } else {
                listener.onItemClick(parent, view, section, position - header - 1, id);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        // Without a sectioned adapter or any visible row there is nothing to pin.
        if (!(adapter instanceof SectionIndexer) || getChildCount() == 0) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        int first = getFirstVisiblePosition();
        int section = indexer.getSectionForPosition(first);
        // The previous pinned view is passed back as the convert view, so the adapter rebinds it
        // instead of inflating a new header on every frame.
        mPinnedHeader = adapter.getView(indexer.getPositionForSection(section), mPinnedHeader, this);
        // The header is not a child of the list, so it must be measured and laid out by hand: full
        // list width, its own natural height.
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedHeader.layout(0, 0, getWidth(), mPinnedHeader.getMeasuredHeight());
        // The next section's header pushes the pinned one up as it reaches it
        int offset = 0;
        if (getChildCount() > 1 && indexer.getSectionForPosition(first + 1) != section) {
            // Example: next row's top at 30 and header height 50 give offset -20, drawing the
            // header 20 px higher. Math.min keeps it from ever moving below the top.
            offset = Math.min(0, getChildAt(1).getTop() - mPinnedHeader.getHeight());
        }
        // Save and restore keep the translation from shifting anything drawn later on this canvas.
        canvas.save();
        canvas.translate(0, offset);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }
}
