package com.gartavia.callback;

public interface OnPayCallBack {
}
