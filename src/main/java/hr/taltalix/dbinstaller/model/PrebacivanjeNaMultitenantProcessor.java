/*
 * Setters a caller fills in before running the processor that moves a POS database to multitenant
 * or to an alternativna link, plus getAllPosUsers for listing candidate accounts. The
 * implementations shown encrypt credentials as they are set, so setPosUser must come first.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.processor.ProcessorException;

/**
 * 
 * Procesor za prebacivanje POS baze na multitenant.
 * 
 */
public interface PrebacivanjeNaMultitenantProcessor extends Processor {

    void setDatabaseConnectionString(DatabaseConnectionString databaseConnectionString);

    void setMultitenantKorisnickoIme(String multitenantKorisnickoIme) throws ProcessorException;

    void setMultitenantLozinka(String multitenantLozinka) throws ProcessorException;

    void setMultitenantServer(String server) throws ProcessorException;

    String[] getAllPosUsers() throws ProcessorException;

    void setPosUser(DatabaseUser posUser);

    void setAlternativnaVezaKorisnickoIme(String korisnickoIme) throws ProcessorException;

    void setAlternativnaVezaLozinka(String lozinka) throws ProcessorException;

    void setAlternativnaVezaServer(String server) throws ProcessorException;

    void setServiceName(String serviceName) throws ProcessorException;

    void setPort(String port);

    void setIsAlternativna(boolean alternativna);

    void setUseServiceName(boolean useServiceName);

    /**
     * The implementations shown keep this in a Boolean that is unboxed at run time, so this must
     * be called before the processor runs.
     */
    void setFilter(boolean useFilter);

}
