/*
 * Holds one process-wide UISecurityManager, null until setupSecurityManager makes it, which keeps
 * the preferences it is given.
 */
package com.qualatia.indelible.client.databackup;

import com.qualatia.util.MonitoredProperties;

public class UISecurityManager
{
	private static UISecurityManager securityManager;
	private MonitoredProperties preferences;

	public static void setupSecurityManager()
	{
		securityManager = new UISecurityManager();
	}

	public static UISecurityManager getSecurityManager()
	{
		return securityManager;
	}

	public void setPreferences(MonitoredProperties preferences)
	{
		this.preferences = preferences;
	}
}
