/*
 * Migrates an older client preferences directory into the current client preferences and object
 * stores. main builds the utility from a source path and a user name, then runs four steps in
 * order: preferences, default destination with configuration, root operation sets, and scheduled
 * execution plans. The constructor initializes the preferences, security manager, local object
 * storage and operation set manager that the steps share through the preferences and osm fields,
 * with every old file read from sourcePreferencesDir. An exception from the constructor or any
 * step skips the steps after it.
 */
package com.qualatia.utilities;

import com.qualatia.indelible.client.ExecutionAction;
import com.qualatia.indelible.client.ExecutionPlan;
import com.qualatia.indelible.client.IndelibleClientPreferences;
import com.qualatia.indelible.client.OperationSet;
import com.qualatia.indelible.client.ScheduledExecutionPlan;
import com.qualatia.indelible.client.databackup.ConfigurationGuru;
import com.qualatia.indelible.client.databackup.DataBackup;
import com.qualatia.indelible.client.databackup.OperationSetManager;
import com.qualatia.indelible.client.databackup.UISecurityManager;
import com.qualatia.indelible.client.objectstorage.LocalObjectStorage;
import com.qualatia.indelible.client.objectstorage.ObjectStorage;
import com.qualatia.indelible.server.BackupDest;
import com.qualatia.util.CheckCorrectDispatchThread;
import com.qualatia.util.ClientFile;
import com.qualatia.util.DeferredEventProcessor;
import com.qualatia.util.MonitoredProperties;
import com.qualatia.util.SystemInfo;
import com.qualatia.util.User;
import com.qualatia.util.exceptions.UserNotFoundException;
import com.qualatia.util.logging.ErrorLogMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

public class UpgradeUtility 
{
	ClientFile sourcePreferencesDir;
	private MonitoredProperties preferences;
	private Logger logger = Logger.getLogger(getClass());
	private OperationSetManager osm;
	
	public static void main(String[] args)
	{
		try 
		{
			// args[0] is the old install path and args[1] the user name; with fewer than two
			// arguments the index exception is caught below and no step runs.
			UpgradeUtility upgradeUtility = new UpgradeUtility(args[0], args[1]);
			upgradeUtility.upgradePreferences();
			upgradeUtility.setupPredefinedSets();
			upgradeUtility.upgradeOperationSets();
			upgradeUtility.upgradeSchedules();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Exits with status 0 both after success and after a caught exception.
		System.exit(0);
	}
	
	public UpgradeUtility(String sourcePreferences, String userName) throws IOException, NotBoundException, UserNotFoundException
	{
		// The old preferences live in the kPreferencesDirName child of the given path, and each
		// later step resolves its files from this directory.
		sourcePreferencesDir = SystemInfo.getSystemInfo().getClientFileForPath(sourcePreferences).getChild(IndelibleClientPreferences.kPreferencesDirName);
		// This callback reports every caller as on the dispatch thread and drops deferred event
		// processors, so initialization runs without any event loop.
		IndelibleClientPreferences.initProperties(new CheckCorrectDispatchThread(){

			public boolean isEventDispatchThread()
			{
				return true;
			}

			public void fireEventsOnDispatchThread(DeferredEventProcessor processor)
			{
				
			}});
		preferences = IndelibleClientPreferences.getProperties();
        // The named user is tried first; if that lookup fails, the executing user is used, and if
        // that also fails the process exits with -1.
        User executingUser = null;
        try 
        {
        	executingUser = SystemInfo.getSystemInfo().getUserInfoForName(userName);
        } catch (UserNotFoundException e) 
        {
        	Logger.getLogger(DataBackup.class).error("Caught exception UserNotFoundException", e);

        } 
        try 
        {
        	if (executingUser == null)
        		executingUser = SystemInfo.getSystemInfo().getExecutingUser();
        } catch (UserNotFoundException e1) 
        {
    		Logger.getLogger(DataBackup.class).error("Caught exception UserNotFoundException", e1);
            System.exit(-1);
        }
        
        
        // setPreferences is called on the instance that getSecurityManager returns once setup has
        // run.
        UISecurityManager.setupSecurityManager();
        
        UISecurityManager securityManager = UISecurityManager.getSecurityManager();
        
        securityManager.setPreferences(preferences);
        System.setProperty("com.qualatia.indelible.databackup.executingUser", executingUser.getUserName());
        
        // Local storage is initialized before the operation set manager, whose storage is taken
        // from ObjectStorage at the end of the constructor.
        LocalObjectStorage.initStorage(preferences);
        OperationSetManager.initOperationSetManager(new CheckCorrectDispatchThread(){

			public void fireEventsOnDispatchThread(
					DeferredEventProcessor processor) 
			{
				
			}

			public boolean isEventDispatchThread() 
			{
				return true;
			}});
        
        osm = OperationSetManager.getOperationSetManager();
        osm.setOperationSetStorage(ObjectStorage.getOperationSetStorage());
		
	}
	
	/**
	 * Loads the old indelible.client.properties and copies over only values that differ from the
	 * current default or have no default, then stores the result; for example, old x=5 with
	 * default 5 is skipped so the default keeps applying, while old y=7 with default 5 is stored
	 * as 7.
	 */
	public void upgradePreferences() throws FileNotFoundException, IOException
	{
		Properties oldProperties = new Properties();
		try (FileInputStream oldPropertiesIS = new FileInputStream(new File(sourcePreferencesDir, "indelible.client.properties")))
		{
			oldProperties.load(oldPropertiesIS);
		}
		Iterator<Object> oldPropertiesIterator = oldProperties.keySet().iterator();
		while (oldPropertiesIterator.hasNext())
		{
			String curPropertyName = (String) oldPropertiesIterator.next();
			String oldPropertyValue = oldProperties.getProperty(curPropertyName);
			// Keys starting with log4j are dropped and only logged, so logging settings are never
			// carried into the new preferences.
			if (curPropertyName.startsWith("log4j"))
			{
				logger.error("Removing old log4j preference "+curPropertyName+" = "+oldPropertyValue);
				continue;
			}
			String newDefaultPropertyValue = preferences.getDefaultForProperty(curPropertyName);
			if (newDefaultPropertyValue == null || !oldPropertyValue.equals(newDefaultPropertyValue))
			{
				preferences.put(curPropertyName, oldPropertyValue);
				continue;
			}
		}
		IndelibleClientPreferences.storeProperties();
	}
	
	/**
	 * Reads a serialized BackupDest from the old defaultDestination file; any failure, such as a
	 * missing file or an unknown class, returns silently and also skips the configuration step.
	 */
	public void setupPredefinedSets() throws IOException
	{
		BackupDest oldDefaultDestination;
    	ClientFile oldDefaultDestinationFile = sourcePreferencesDir.getChild("defaultDestination");
    	try 
    	{
    		try (FileInputStream oldDefaultDestinationIS = new FileInputStream(oldDefaultDestinationFile);
    			ObjectInputStream ois = new ObjectInputStream(oldDefaultDestinationIS))
    		{
    			oldDefaultDestination = (BackupDest) ois.readObject();
    		}
    	} catch (Exception e) 
    	{
    		return;
    	}
    	osm.setDefaultDestination(oldDefaultDestination);
		
		// Fixup the configurations
		ConfigurationGuru configurationGuru = new ConfigurationGuru();
		// Runs only after the old default destination has been set on the manager.
		configurationGuru.configure();
		
	}
	
	/**
	 * Only files ending in .operationset in the 0 subfolder of operationSets are read; each is
	 * given the admin user as owner, saved to operation set storage and added to the quick backup
	 * sets.
	 */
	public void upgradeOperationSets() throws IOException
	{
		ClientFile operationSetsDir = sourcePreferencesDir.getChild("operationSets");
		ClientFile rootSetsDir = operationSetsDir.getChild("0");
		ClientFile [] rootSets = rootSetsDir.listClientFiles(new FilenameFilter(){

			public boolean accept(File dir, String name) 
			{
				if (name.endsWith(".operationset"))
					return true;
				return false;
			}});
		for (int curRootSetNum = 0; curRootSetNum<rootSets.length; curRootSetNum++)
		{
			try
			{
				ClientFile curRootSetFile = rootSets[curRootSetNum];
				OperationSet curRootOperationSet = deserializeFromFile(curRootSetFile);
				curRootOperationSet.setOwner(SystemInfo.getSystemInfo().getAdminUser());
				System.out.println("Operation set name = "+curRootOperationSet.getName());
				ObjectStorage.getOperationSetStorage().updateOperationSet(curRootOperationSet);
				osm.addToQuickBackupSets(curRootOperationSet);
			}catch (Exception e)
			{	
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Only ScheduledExecutionPlan instances are migrated, each into a newly created scheduled plan
	 * that receives the old actions in their original order, the admin owner, and the old
	 * execute-as and initiator users before it is saved with false as the second argument.
	 */
	public void upgradeSchedules() throws IOException
	{
		ClientFile executionPlansDir = sourcePreferencesDir.getChild("executionPlans");
		ClientFile [] executionPlans = executionPlansDir.listClientFiles(new FilenameFilter(){

			public boolean accept(File dir, String name) 
			{
				if (name.endsWith(".execplan"))
					return true;
				return false;
			}});
		// Unlike upgradeOperationSets there is no per-file catch, so an exception on one plan
		// stops the remaining plans and ends main.
		for (int curExecutionPlanNum = 0; curExecutionPlanNum<executionPlans.length; curExecutionPlanNum++)
		{
				ClientFile curExecutionPlanFile = executionPlans[curExecutionPlanNum];
				ExecutionPlan curExecutionPlan = deserializeExecutionPlanFromFile(curExecutionPlanFile);
				// A plan that failed to deserialize comes back null, fails this instanceof test
				// and is skipped.
				if (curExecutionPlan instanceof ScheduledExecutionPlan)
				{
					System.out.println("Execution plan name = "+curExecutionPlan.getName());
					ExecutionPlan newPlan = ObjectStorage.getExecutionPlanStorage().createScheduledExecutionPlan();
					ExecutionAction [] actions = curExecutionPlan.listExecutionActions();
					for (int curExecutionActionNum = 0; curExecutionActionNum < actions.length; curExecutionActionNum++)
					{
						newPlan.appendExecutionAction(actions[curExecutionActionNum]);
					}
					newPlan.setOwner(SystemInfo.getSystemInfo().getAdminUser());
					curExecutionPlan.setOwner(SystemInfo.getSystemInfo().getAdminUser());
					newPlan.setExecuteAsUser(curExecutionPlan.getExecuteAsUser());
					newPlan.setExecutionInitiatorUser(curExecutionPlan.getExecutionInitiatorUser());
					ObjectStorage.getExecutionPlanStorage().updateExecutionPlan(newPlan, false);
				}
		}

	}
	

	
	/**
	 * Returns the deserialized OperationSet with setLogger already called, or null after logging
	 * when the class is unknown or reading fails. If the ObjectInputStream constructor throws, the
	 * file stream is closed and the exception rethrown; otherwise closing the deserializer in
	 * finally also closes the file stream.
	 */
	protected OperationSet deserializeFromFile(File objectFile) throws RemoteException, IOException
	{
		FileInputStream operationSetIS = new FileInputStream(objectFile);
		ObjectInputStream deserializer;
		try
		{
			deserializer = new ObjectInputStream(operationSetIS);
		} catch (IOException e)
		{
			operationSetIS.close();
			throw e;
		}
		OperationSet returnObject;
		try 
		{
			returnObject = (OperationSet) deserializer.readObject();
			returnObject.setLogger();
		} catch (ClassNotFoundException e) 
		{
			returnObject = null;
			logger.error(new ErrorLogMessage("deserialized object class not found - message = "+e.getLocalizedMessage()));
		} catch (IOException e)
		{
			logger.error(new ErrorLogMessage("com.qualatia.indelible.client.logMessages", 
					"ExecutionPlanStorageImpl.12", new Serializable [] {objectFile.getName()}));
			returnObject = null;
		} finally
		{
			deserializer.close();
		}
		
		return returnObject;
	}
	
	/**
	 * Same steps as deserializeFromFile but casts to ExecutionPlan, and a read failure is logged
	 * under the same message key.
	 */
	protected ExecutionPlan deserializeExecutionPlanFromFile(File objectFile) throws RemoteException, IOException
	{
		FileInputStream executionPlanIS = new FileInputStream(objectFile);
		ObjectInputStream deserializer;
		try
		{
			deserializer = new ObjectInputStream(executionPlanIS);
		} catch (IOException e)
		{
			executionPlanIS.close();
			throw e;
		}
		ExecutionPlan returnObject;
		try 
		{
			returnObject = (ExecutionPlan) deserializer.readObject();
			returnObject.setLogger();
		} catch (ClassNotFoundException e) 
		{
			returnObject = null;
			logger.error(new ErrorLogMessage("deserialized object class not found - message = "+e.getLocalizedMessage()));
		} catch (IOException e)
		{
			logger.error(new ErrorLogMessage("com.qualatia.indelible.client.logMessages", 
					"ExecutionPlanStorageImpl.12", new Serializable [] {objectFile.getName()}));
			returnObject = null;
		} finally
		{
			deserializer.close();
		}
		
		return returnObject;
	}
}
