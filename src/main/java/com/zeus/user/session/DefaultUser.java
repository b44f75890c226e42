package com.zeus.user.session;

import com.zeus.user.api.IUser;

/**
 * The built-in user module, used when no user plugin is registered.
 */
public class DefaultUser implements IUser {
}
