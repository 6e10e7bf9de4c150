/*
 * Declares no methods; IContainer.doChannelShiMing takes it together with an int flag.
 */
package com.gartavia.callback;

public interface OnShiMingCallBack {
}
