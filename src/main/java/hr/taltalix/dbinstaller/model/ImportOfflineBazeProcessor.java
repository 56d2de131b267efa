/*
 * Describes a processor set up through setters: a Swing owner panel, a backup file, credentials, a
 * connection string, a backup directory and tablespace settings. Two getters return tablespace
 * path choices and the current tablespace path, and a third looks up the backup directory and can
 * fail with SQLException.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.processor.ProcessorException;

import java.io.File;
import java.sql.SQLException;

import javax.swing.JPanel;

public interface ImportOfflineBazeProcessor extends Processor
{
	void setOwner(JPanel parent);
	void setSelectedBackupFile(File selectedBackupFile);
	void setUsername(String username);
	void setPassword(String password);
	void setConnectionString(String connectionString);
	void setDatabaseBackupDir(String dir);
	void setCreateDatabaseBackupDir(boolean createDir);
	void setTablespacePath(String path);
	void setTablespaceExtension(String extension);
	String[] getDefaultTablespacePaths();
	String getTablespacePath() throws ProcessorException;
	
	String getDatabaseBackupDir() throws SQLException;
}
