/*
 * Declares the inputs a processor needs to update an existing Oracle schema: the target
 * connection, tablespace path and schema credentials, a second connection and credentials for the
 * Centar database, DBA credentials, and database links. Everything is write-only, and passwords
 * arrive as String.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.processor.ProcessorException;

import java.util.Collection;

public interface OracleUpdaterProcessor extends Processor {
	void setDatabasePath(String databasePath) throws ProcessorException;
	
	void setDatabasePort(String databasePort) throws ProcessorException;
	
	void setDatabaseSID(String databaseSID) throws ProcessorException;
	
	void setTablespacePath(String tablespacePath) throws ProcessorException;
	
	void setUsername(String username) throws ProcessorException;
	
	void setPassword(String password) throws ProcessorException;
	
	void setCentarDatabasePath(String centarDatabasePath) throws ProcessorException;
	
	void setCentarDatabasePort(String centarDatabasePort) throws ProcessorException;
	
	void setCentarDatabaseSID(String centarDatabaseSID) throws ProcessorException;
	
	void setCentarUsername(String centarUsername) throws ProcessorException;
	
	void setCentarPassword(String centarPassword) throws ProcessorException;
	
	void setDbaUsername(String dbaUsername) throws ProcessorException;
	
	void setDbaPassword(String dbaPassword) throws ProcessorException;

	/**
	 * These two link members are the only ones here that declare no ProcessorException.
	 */
	void setDbLinks(Collection<DbLink> dbLinks);
	
	void addDbLink(DbLink dbLink);
	
}
