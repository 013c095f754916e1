// Stand-in for CSearchView's OnStatusChangeListener (com.cq.csearchview), which no registry
// serves: told when the search box opens, starts to close and has closed; each does nothing by default.
package com.cq.csearchview;

public class OnStatusChangeListener {

    public void onSearchOpen() {
    }

    public void onSearchCloseStart() {
    }

    public void onSearchClosed() {
    }
}
