/*
 * Tests UpgradeUtility by filling an old installation's preferences folder with a properties file
 * and serialized objects. It runs the four upgrade steps into a fresh installation folder and
 * reads back the new preferences file and objects. The first test expects the old log4j setting
 * and a registry port equal to the default to be dropped and other entries kept. It also expects
 * the default destination and operation sets copied, the quick backup sets listed in order, and
 * only the scheduled plan carried over. The second test expects fallbacks for an unknown user, a
 * missing destination and an unreadable set.
 */
package com.qualatia.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualatia.indelible.client.ExecutionAction;
import com.qualatia.indelible.client.ExecutionPlan;
import com.qualatia.indelible.client.OperationSet;
import com.qualatia.indelible.client.ScheduledExecutionPlan;
import com.qualatia.indelible.server.BackupDest;
import com.qualatia.util.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpgradeUtilityTest
{
	@Rule
	public TemporaryFolder tempDir = new TemporaryFolder();

	/**
	 * Each test sets this before upgrade runs; upgrade sets newPreferencesDir.
	 */
	private File oldPreferencesDir;
	private File newPreferencesDir;

	private static byte [] serialize(Object object) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream serializer = new ObjectOutputStream(bytes);
		serializer.writeObject(object);
		serializer.close();
		return bytes.toByteArray();
	}

	/**
	 * Writes bytes under the old preferences folder and makes parent folders, so a path like
	 * operationSets/0/Documents.operationset works.
	 */
	private void writeOld(String path, byte [] content) throws Exception
	{
		File oldFile = new File(oldPreferencesDir, path);
		oldFile.getParentFile().mkdirs();
		Files.write(oldFile.toPath(), content);
	}

	private static Object deserialize(File objectFile) throws Exception
	{
		ObjectInputStream deserializer = new ObjectInputStream(new FileInputStream(objectFile));
		Object returnObject = deserializer.readObject();
		deserializer.close();
		return returnObject;
	}

	/**
	 * Runs the four steps as main does, from a new installation directory.
	 */
	private Properties upgrade(String oldProperties, String userName) throws Exception
	{
		writeOld("indelible.client.properties", oldProperties.getBytes());
		File newInstallDir = tempDir.newFolder("new");
		newPreferencesDir = new File(newInstallDir, "preferences");
		// IndelibleClientPreferences reads user.dir on each call, so new files land in
		// new/preferences.
		System.setProperty("user.dir", newInstallDir.getPath());
		// The parent of the old preferences folder is the old installation folder.
		UpgradeUtility upgradeUtility = new UpgradeUtility(oldPreferencesDir.getParent(), userName);
		upgradeUtility.upgradePreferences();
		// The order matters: the test expects Home Folders, made in this step, ahead of the
		// upgraded sets.
		upgradeUtility.setupPredefinedSets();
		upgradeUtility.upgradeOperationSets();
		upgradeUtility.upgradeSchedules();
		Properties newProperties = new Properties();
		newProperties.load(new FileInputStream(new File(newPreferencesDir, "indelible.client.properties")));
		return newProperties;
	}

	@Test
	public void movesPreferencesDestinationSetsAndSchedules() throws Exception
	{
		oldPreferencesDir = tempDir.newFolder("old", "preferences");
		writeOld("defaultDestination", serialize(new BackupDest("/srv/backups")));
		writeOld("operationSets/0/Documents.operationset", serialize(new OperationSet("Documents", new BackupDest("/srv/docs"))));
		writeOld("operationSets/0/Photos.operationset", serialize(new OperationSet("Photos", new BackupDest("/srv/photos"))));
		ScheduledExecutionPlan oldSchedule = new ScheduledExecutionPlan("1", "Nightly");
		oldSchedule.appendExecutionAction(new ExecutionAction());
		oldSchedule.appendExecutionAction(new ExecutionAction());
		oldSchedule.setExecuteAsUser(new User("bob", 1000));
		oldSchedule.setExecutionInitiatorUser(new User("carol", 1001));
		writeOld("executionPlans/1.execplan", serialize(oldSchedule));
		// A plain ExecutionPlan, which the test expects not to be carried over.
		writeOld("executionPlans/2.execplan", serialize(new ExecutionPlan("2", "Manual")));

		// The old log4j and RegistryPort=2002 entries are expected to vanish, while
		// ServerName=backup stays.
		Properties newProperties = upgrade("log4j.rootLogger=DEBUG, stdout\ncom.qualatia.indelible.client.RegistryPort=2002\ncom.qualatia.indelible.client.ServerName=backup\n",
				System.getProperty("user.name"));

		assertFalse(newProperties.containsKey("log4j.rootLogger"));
		assertFalse(newProperties.containsKey("com.qualatia.indelible.client.RegistryPort"));
		assertEquals("backup", newProperties.getProperty("com.qualatia.indelible.client.ServerName"));
		assertEquals("Home Folders,Documents,Photos", newProperties.getProperty("com.qualatia.indelible.client.QuickBackupSets"));
		assertEquals("/srv/backups", deserialize(new File(newPreferencesDir, "defaultDestination")).toString());
		OperationSet homeFolders = (OperationSet) deserialize(new File(newPreferencesDir, "operationSets/0/Home Folders.operationset"));
		// The predefined set belongs to the admin user, ID 0.
		assertEquals(0, homeFolders.getOwner().getUserID());
		// The old Documents set had no owner; the upgraded one is expected to have ID 0.
		assertEquals(0, ((OperationSet) deserialize(new File(newPreferencesDir, "operationSets/0/Documents.operationset"))).getOwner().getUserID());
		assertTrue(new File(newPreferencesDir, "operationSets/0/Photos.operationset").exists());
		File [] newPlanFiles = new File(newPreferencesDir, "executionPlans").listFiles();
		// Only one file is expected, because only the scheduled plan is carried over.
		assertEquals(1, newPlanFiles.length);
		ExecutionPlan newSchedule = (ExecutionPlan) deserialize(newPlanFiles[0]);
		assertTrue(newSchedule instanceof ScheduledExecutionPlan);
		assertEquals(2, newSchedule.listExecutionActions().length);
		assertEquals("bob", newSchedule.getExecuteAsUser().getUserName());
		assertEquals("carol", newSchedule.getExecutionInitiatorUser().getUserName());
	}

	@Test
	public void unknownUserMissingDestinationAndUnreadableSetFallBack() throws Exception
	{
		oldPreferencesDir = tempDir.newFolder("old", "preferences");
		byte [] documents = serialize(new OperationSet("Documents", new BackupDest("/srv/docs")));
		// Half of a valid stream, so reading it fails and the set must be skipped.
		writeOld("operationSets/0/Broken.operationset", Arrays.copyOf(documents, documents.length / 2));
		writeOld("operationSets/0/Documents.operationset", documents);
		// Cleared so that the assertion below shows the upgrade set it.
		System.clearProperty("com.qualatia.indelible.databackup.executingUser");

		Properties newProperties = upgrade("com.qualatia.indelible.client.RegistryPort=2003\n", "no-such-user");

		// An unknown user name falls back to the user running the test.
		assertEquals(System.getProperty("user.name"), System.getProperty("com.qualatia.indelible.databackup.executingUser"));
		// A registry port other than the default is kept.
		assertEquals("2003", newProperties.getProperty("com.qualatia.indelible.client.RegistryPort"));
		assertFalse(new File(newPreferencesDir, "defaultDestination").exists());
		// With no default destination, no Home Folders set is expected, so only Documents is
		// listed.
		assertEquals("Documents", newProperties.getProperty("com.qualatia.indelible.client.QuickBackupSets"));
		// Only Documents remains; the broken set leaves no file.
		assertEquals(1, new File(newPreferencesDir, "operationSets/0").list().length);
	}
}
