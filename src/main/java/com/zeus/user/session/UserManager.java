/*
 * Keeps a single lazily created UserManager, and loadUser picks its user implementation: the
 * plugin registered under id 1 if one exists, otherwise DefaultUser.
 */
package com.zeus.user.session;

import com.zeus.core.plugin.PluginManager;
import com.zeus.user.api.IUser;

public class UserManager {


    private IUser userApi;
    private static UserManager instance;


    public static UserManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops a second
        // thread that also passed the outer check from creating another instance.
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private UserManager() {

    }

    public void loadUser() {
        userApi = (IUser) PluginManager.getInstance().getPlugin(1);
        // Fall back to the built-in implementation when no user plugin is registered
        if (userApi == null) {
            userApi = new DefaultUser();
        }
    }


}
