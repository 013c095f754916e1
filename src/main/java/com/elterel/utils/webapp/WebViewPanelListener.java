package com.elterel.utils.webapp;

/**
 * Implemented by the panel's host to supply request data and to learn when a page load finishes.
 */
public interface WebViewPanelListener {
    Object onWebViewPanelGetAuthoInfo();
    Object onWebViewPanelGetClassInfo();
    void onPageFinished(String url);
}
