package com.elterel.modules.di.component;

import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.di.scope.ActivityScope;
import com.elterel.modules.presenter.publics.ClassStuServie;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup2;
import com.elterel.modules.widget.ppw.ContactSelectPopup;

import dagger.Component;

/**
 * Injects what lives outside a screen: the app singleton, the contact service and the class and
 * student pickers.
 */
@ActivityScope
@Component(dependencies = AppComponent.class)
public interface PublicComponent {

    void inject(ApplicationEnum applicationEnum);

    void inject(ClassStuServie classStuServie);

    void inject(ClassStuSelectPopup classStuSelectPopup);

    void inject(ClassStuSelectPopup2 classStuSelectPopup2);

    void inject(ContactSelectPopup contactSelectPopup);
}
