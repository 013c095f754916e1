/*
 * Lets ButterKnife bind ChooseChildActivity by creating one view-binding object for each request.
 */
package com.elterel.hy.wsl.txedu.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseChildActivity_ViewBinder implements ViewBinder<ChooseChildActivity> {
    @Override
    public Unbinder bind(Finder finder, ChooseChildActivity target, Object source) {
        // That object is returned as the Unbinder that later releases the bound views.
        return new ChooseChildActivity_ViewBinding<>(target, finder, source);
    }
}
