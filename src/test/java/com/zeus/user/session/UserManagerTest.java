/*
 * Checks that UserManager.loadUser takes a user plugin registered under type 1 and otherwise falls
 * back to DefaultUser, reading the private userApi field by reflection.
 */
package com.zeus.user.session;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zeus.core.plugin.PluginManager;
import com.zeus.user.api.IUser;

import org.junit.Test;

import java.lang.reflect.Field;

public class UserManagerTest {
    @Test
    public void loadUserTakesTheRegisteredUserPluginElseDefaultUser() throws Exception {
        // Runs before anything is registered, because PluginManager is a process-wide singleton
        // and a registration would persist.
        UserManager.getInstance().loadUser();
        assertTrue(userApi() instanceof DefaultUser);

        IUser plugin = new IUser() {
        };
        PluginManager.getInstance().registerPlugin(1, plugin);
        UserManager.getInstance().loadUser();
        assertSame(plugin, userApi());
    }

    private static Object userApi() throws Exception {
        Field field = UserManager.class.getDeclaredField("userApi");
        field.setAccessible(true);
        return field.get(UserManager.getInstance());
    }
}
