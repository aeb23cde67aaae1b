/*
 * Stand-in for the sign-in service's client library: holds the user signed in on the current
 * thread. The host that signs users in (a web filter, a test, the example) calls setUser.
 */
package com.tendcloud.enterprise.um.umic.util;

import com.tendcloud.enterprise.um.umic.entity.User;

public class UserInfoUtil {

    private static final ThreadLocal<User> CURRENT = new ThreadLocal<User>();

    private UserInfoUtil() {
    }

    /** The user signed in on this thread, or null. */
    public static User getUser() {
        return CURRENT.get();
    }

    /** Signs the user in on this thread; null signs the thread out. */
    public static void setUser(User user) {
        CURRENT.set(user);
    }
}
