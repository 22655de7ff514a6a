/*
 * Stand-in for okhttputils' PersistentCookieStore: the app only makes one (OkHttpUtil.getCookie)
 * and never calls it or hands it to the client, so it has no members.
 */
package com.lzy.okhttputils.cookie.store;

/**
 * Keeps no cookies, unlike the library's store, which saves them in SharedPreferences.
 */
public class PersistentCookieStore {
}
