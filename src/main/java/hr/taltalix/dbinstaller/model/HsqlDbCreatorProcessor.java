package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.processor.ProcessorException;

/**
 * Procesorsko sučelje
 *
 *
 */
public interface HsqlDbCreatorProcessor extends Processor {

	/**
	 * @return Putanja do baze
	 * @throws ProcessorException
	 */
	String getDatabasePath() throws ProcessorException;

	/**
	 * Setter putanje do baze
	 * @throws ProcessorException
	 */
	void setDatabasePath(String databasePath) throws ProcessorException;

	/**
	 * @return Naziv baze
	 * @throws ProcessorException
	 */
	String getDatabaseName() throws ProcessorException;

	/**
	 * Setter naziva baze
	 * @throws ProcessorException
	 */
	void setDatabaseName(String databaseName) throws ProcessorException;

	/**
	 *
	 * @return Kreirati novu bazu
	 * @throws ProcessorException
	 */
	boolean isCreateNewDatabase() throws ProcessorException;

	/**
	 * Setter za opciju pri pokretanju (kreirati novu bazu)
	 * @throws ProcessorException
	 */
	void setCreateNewDatabase(boolean createNewDatabase) throws ProcessorException;

}
