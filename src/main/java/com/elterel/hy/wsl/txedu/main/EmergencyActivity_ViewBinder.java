/*
 * Lets ButterKnife bind EmergencyActivity by creating one view-binding object for each request.
 */
package com.elterel.hy.wsl.txedu.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EmergencyActivity_ViewBinder implements ViewBinder<EmergencyActivity> {
    @Override
    public Unbinder bind(Finder finder, EmergencyActivity target, Object source) {
        // The target, finder and source are passed on unchanged.
        return new EmergencyActivity_ViewBinding<>(target, finder, source);
    }
}
