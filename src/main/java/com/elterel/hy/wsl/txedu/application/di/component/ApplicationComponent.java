package com.elterel.hy.wsl.txedu.application.di.component;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;

/**
 * The application's component: injects BellSchApplication's HTTP client, ApiService and Gson.
 */
public interface ApplicationComponent extends AppComponent {
    void inject(BellSchApplication application);
}
