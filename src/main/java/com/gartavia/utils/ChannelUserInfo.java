/*
 * Holds the channel's sign-in result, which is handed to OnChannelLoginCallback.onLoginSuccess.
 * Only device id and token can be read back; userid and username have setters alone.
 */
package com.gartavia.utils;

public class ChannelUserInfo {
	private String channel_deviceid, channel_token, channel_userid, channel_username;

	/**
	 * The tests expect device id uc and the session id as token, giving events such as "login uc
	 * newSid".
	 */
	public String getChannel_deviceid() { return channel_deviceid; }
	public void setChannel_deviceid(String channel_deviceid) { this.channel_deviceid = channel_deviceid; }
	public String getChannel_token() { return channel_token; }
	public void setChannel_token(String channel_token) { this.channel_token = channel_token; }
	public void setChannel_userid(String channel_userid) { this.channel_userid = channel_userid; }
	public void setChannel_username(String channel_username) { this.channel_username = channel_username; }
}
