/*
 * Declares no methods; logout and account switch take it, and the tests pass null.
 */
package com.gartavia.callback;

public interface OnLogoutCallBack {
}
