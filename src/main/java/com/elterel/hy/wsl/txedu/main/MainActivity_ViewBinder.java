/*
 * ButterKnife view binder for MainActivity: bind passes its arguments to createBinding, which
 * returns a new MainActivityBinding built from the target, finder and source.
 */
package com.elterel.hy.wsl.txedu.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
    @Override
    public Unbinder bind(Finder finder, MainActivity target, Object source) {
        return createBinding(finder, target, source);
    }

    public Unbinder createBinding(final Finder finder, final MainActivity target, Object source) {
        return new MainActivityBinding<>(target, finder, source);
    }
}
