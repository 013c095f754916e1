package com.elterel.testsupport;

import android.app.Activity;
import android.content.Intent;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.RemoteServer;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleIntegMode;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.BuildInModuleMan;
import com.elterel.modules.component.ApplicationEnum;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For module tests: the modules' component made anew for this test's Application, a sign-in the way
 * MainActivity does it, and a built-in module opened the way the home tab opens it.
 */
public final class ModuleSession {
    private ModuleSession() {
    }

    /** ApplicationEnum is an enum singleton that outlives Robolectric's per-test Application: rebuild its component. */
    public static void freshModulesComponent() throws Exception {
        Field component = ApplicationEnum.class.getDeclaredField("appComponent");
        component.setAccessible(true);
        component.set(ApplicationEnum.instance, null);
        ApplicationEnum.instance.init(RuntimeEnvironment.getApplication());
    }

    /** As MainActivity does: the server list, the first server chosen, its config loaded, then BschAutho's login. */
    public static void signIn(String name, String password) {
        AtomicReference<Boolean> listed = new AtomicReference<>();
        Config.Inst.loadRemoteServer(args -> listed.set((Boolean) args[0]));
        StandIn.waitUntil("the server list", () -> listed.get() != null);
        assertTrue(listed.get());
        RemoteServer server = Config.Inst.getRemoteServer().get(0);
        BschStorage.Inst.saveSelectedRemoteServer(server.getId());
        BschAutho.Inst.setSelectedServerId(BschStorage.Inst.getSelectedRemoteServer());
        AtomicInteger configured = new AtomicInteger();
        Config.Inst.loadDynaConfig(args -> configured.incrementAndGet(), true);
        StandIn.waitUntil("the server config", () -> configured.get() > 0);
        AtomicReference<Integer> result = new AtomicReference<>();
        BschAutho.Inst.login(name, password, "android", (code, msg) -> result.set(code));
        StandIn.waitUntil("the login", () -> result.get() != null);
        assertEquals(0, (int) result.get());
    }

    /** As the home tab opens a built-in module: BuildInModuleMan.startBuildin with the item's tag. */
    public static <A extends Activity> A startModule(BuildInModuleItem tag, Class<A> screen) {
        return startModule(tag, screen, null);
    }

    /** The same, with the module item's host (pkdAddress) as GetMyApp hands it. */
    public static <A extends Activity> A startModule(BuildInModuleItem tag, Class<A> screen, String pkdAddress) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleItem item = new ModuleItem();
        item.setName(tag.getTitle());
        item.setBuildInTag(tag.getTag());
        item.setIntegMode(ModuleIntegMode.BuildIn.code());
        item.setPkdAddress(pkdAddress);
        BuildInModuleMan.Inst.startBuildin(item, home, null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
