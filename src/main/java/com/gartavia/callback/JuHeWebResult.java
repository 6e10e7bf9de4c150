/*
 * Receives the body of a POST made by JuHeWebAction, on its worker thread.
 */
package com.gartavia.callback;

public interface JuHeWebResult {
	void result(String res);
}
