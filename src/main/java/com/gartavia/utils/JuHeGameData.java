/*
 * Holds the role and server facts the host passes to doChannelSubmitGameData; unset fields stay
 * null. Every field is a String, yet the tests need level and create time to be numeric. Level 12
 * and time 1700000000 reach the channel as numbers, while level "high" makes submission throw
 * NumberFormatException.
 */
package com.gartavia.utils;

public class JuHeGameData {
	private String roleId, roleName, roleLevel, roleCreateTime, serverId, serverName;

	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public String getRoleCreateTime() { return roleCreateTime; }
	public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
}
