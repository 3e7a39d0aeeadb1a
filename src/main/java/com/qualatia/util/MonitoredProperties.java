package com.qualatia.util;

import java.util.Properties;

public class MonitoredProperties extends Properties
{
	public MonitoredProperties(Properties defaults)
	{
		super(defaults);
	}

	/**
	 * The default's value, or null when the property has no default.
	 */
	public String getDefaultForProperty(String name)
	{
		// Reads only the defaults table and ignores any value set directly.
		return defaults.getProperty(name);
	}
}
