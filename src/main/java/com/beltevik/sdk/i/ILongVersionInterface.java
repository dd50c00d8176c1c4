/*
 * One-key login hooks: two availability checks, an initialiser that takes a parameter string, and
 * the login call.
 */
package com.beltevik.sdk.i;

public interface ILongVersionInterface {
    public boolean isOpenOneKeyLogin();

    public void initOneKeyLogin(String params);

    public boolean canUseOneKeyLogin();

    public void doOneKeyLogin();
}
