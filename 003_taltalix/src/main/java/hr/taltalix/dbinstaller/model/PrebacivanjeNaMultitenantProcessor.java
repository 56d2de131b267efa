package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.processor.ProcessorException;

/**
 * 
 * Procesor za prebacivanje POS baze na multitenant.
 * 
 */
public interface PrebacivanjeNaMultitenantProcessor extends Processor{
	void setDatabaseConnectionString(DatabaseConnectionString databaseConnectionString);

	void setMultitenantKorisnickoIme(String multitenantKorisnickoIme) throws ProcessorException;

	void setMultitenantLozinka(String multitenantLozinka) throws ProcessorException;

	void setMultitenantServer(String server) throws ProcessorException;

	String[] getAllPosUsers() throws ProcessorException;

	void setPosUser(DatabaseUser posUser);
}
