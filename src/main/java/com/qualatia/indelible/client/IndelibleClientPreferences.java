/*
 * Keeps the client's settings in one static MonitoredProperties and uses them to configure log4j.
 * The settings are fixed defaults overlaid by preferences/indelible.client.properties under the
 * current user.dir. initProperties must run before getProperties or storeProperties, which see
 * null until then. The preferences folder is worked out from user.dir on every call, so changing
 * that property moves where files are read and written.
 */
package com.qualatia.indelible.client;

import com.qualatia.util.CheckCorrectDispatchThread;
import com.qualatia.util.MonitoredProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

/**
 * The preferences of the running installation, which is the working directory (user.dir).
 */
public class IndelibleClientPreferences
{
	public static final String kPreferencesDirName = "preferences";
	private static final String kPreferencesFileName = "indelible.client.properties";
	private static MonitoredProperties properties;

	public static void initProperties(CheckCorrectDispatchThread checker) throws IOException
	{
		Properties defaults = new Properties();
		// A file line that sets this key to 2003 overrides it; otherwise getProperty gives 2002.
		defaults.setProperty("com.qualatia.indelible.client.RegistryPort", "2002");
		defaults.setProperty("log4j.rootLogger", "ERROR, console");
		defaults.setProperty("log4j.appender.console", "org.apache.log4j.ConsoleAppender");
		defaults.setProperty("log4j.appender.console.layout", "org.apache.log4j.PatternLayout");
		defaults.setProperty("log4j.appender.console.layout.ConversionPattern", "%-5p %c - %m%n");
		properties = new MonitoredProperties(defaults);
		File preferencesFile = new File(getPreferencesDir(), kPreferencesFileName);
		if (preferencesFile.exists())
		{
			FileInputStream preferencesIS = new FileInputStream(preferencesFile);
			properties.load(preferencesIS);
			preferencesIS.close();
		}
		// Runs after loading, so log4j keys in the file take effect.
		PropertyConfigurator.configure(properties);
	}

	public static MonitoredProperties getProperties()
	{
		return properties;
	}

	/**
	 * Writes only the values that differ from the defaults.
	 */
	public static void storeProperties() throws IOException
	{
		// Makes the folder first, so a new installation can store.
		getPreferencesDir().mkdirs();
		FileOutputStream preferencesOS = new FileOutputStream(new File(getPreferencesDir(), kPreferencesFileName));
		properties.store(preferencesOS, null);
		preferencesOS.close();
	}

	public static File getPreferencesDir()
	{
		return new File(System.getProperty("user.dir"), kPreferencesDirName);
	}
}
