/*
 * Declares the settings a processor adds to Processor: the POS database user, the Mish user to use
 * and whether to link it, and multitenant server and credentials; listing Mish users and reading
 * or setting the link flag can throw ProcessorException.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.processor.ProcessorException;

public interface DbCreatorProcessor extends Processor {

    public void setPosUser(final DatabaseUser posUser);

    public DatabaseUser getPosUser();

    public String[] getAllMishUsers() throws ProcessorException;

    public boolean isLinkMishUser() throws ProcessorException;

    public void setLinkMishUser(boolean linkMishUser) throws ProcessorException;

    public void setMishUsername(String mishUsername);

    public void setMultitenantServer(String multitenantServer);

    public void setMultitenant(boolean selected);

    public void setMultitenantLozinka(String lozinka);

    public void setMultitenantKorisnickoIme(String korisnickoIme);
}
