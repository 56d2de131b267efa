package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.ProcessorException;

public interface PostgresCreatorProcessor extends DbCreatorProcessor {

	boolean isCreateUser() throws ProcessorException;

	void setCreateUser(boolean createUser) throws ProcessorException;

	boolean isCreateDatabase() throws ProcessorException;

	void setCreateDatabase(boolean createDatabase) throws ProcessorException;

	boolean testPOSConnection(String posUsername, String posPassword) throws ProcessorException;

	void setDatabaseUser(DatabaseUser databaseUser);

	DatabaseUser getDatabaseUser();

	String getNazivScheme();

	void setNazivScheme(String posScheme);

	DatabaseUser getPosmanagerUser();

	void setPosmanagerUser(DatabaseUser posmanagerUser);

}
