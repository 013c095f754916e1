package com.elterel.modules.di.component;

import com.elterel.modules.di.module.AppModule;
import com.elterel.modules.di.module.HttpModule;
import com.elterel.modules.model.DataManager;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app-wide graph; the screen, fragment and public components take the DataManager from it.
 */
@Singleton
@Component(modules = {AppModule.class, HttpModule.class})
public interface AppComponent {

    DataManager getDataManager();
}
