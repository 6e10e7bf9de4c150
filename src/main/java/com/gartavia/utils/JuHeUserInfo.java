/*
 * Process-wide, eagerly built holder of the channel user id. Pay signing and the account-switch
 * report read it, so set it first.
 */
package com.gartavia.utils;

public class JuHeUserInfo {
	private static final JuHeUserInfo instance = new JuHeUserInfo();
	private String channel_userid;

	public static JuHeUserInfo getInstance() { return instance; }
	public String getChannel_userid() { return channel_userid; }
	public void setChannel_userid(String channel_userid) { this.channel_userid = channel_userid; }
}
