// Stand-in for zhy's base-adapter library: the list divider, drawn with the theme's
// android:listDivider. The orientation is the list's, as in LinearLayoutManager (0 horizontal:
// a divider right of each item; 1 vertical: a divider below each item). The support library's
// own decoration does the drawing.
package com.zhy.base.adapter.recyclerview;

import android.content.Context;

public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
