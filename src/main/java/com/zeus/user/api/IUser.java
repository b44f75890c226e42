/*
 * Declares no methods; UserManagerTest registers an anonymous one as the user plugin.
 */
package com.zeus.user.api;

public interface IUser {
}
