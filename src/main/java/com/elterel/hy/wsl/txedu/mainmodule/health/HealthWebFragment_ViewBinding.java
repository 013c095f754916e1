/*
 * Binds HealthWebFragment's web view and progress bar from the source, and clears both on unbind.
 * A second unbind throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class HealthWebFragment_ViewBinding<T extends HealthWebFragment> implements Unbinder {
  protected T target;

  public HealthWebFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // The field mProgressBar is filled from the view with id progressBar. Renaming either side
    // means changing this lookup too.
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
