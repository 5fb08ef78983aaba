// Stand-in for the handmark pull-to-refresh library: the labels of a loading row (shown while the
// list is pulled past its top or its end), as the app's callers set them.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Shown while pulling, before the release distance is reached. */
    void setPullLabel(CharSequence label);

    /** Shown once the pull is past the release distance. */
    void setReleaseLabel(CharSequence label);

    /** Shown while the refresh runs, until onRefreshComplete(). */
    void setRefreshingLabel(CharSequence label);

    /** A second line under the label; null removes it. */
    void setLastUpdatedLabel(CharSequence label);
}
