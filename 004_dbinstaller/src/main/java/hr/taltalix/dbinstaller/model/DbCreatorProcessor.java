package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.ProcessorException;

/**
 * Interface za pružanje servisa aplikaciji.
 *
 */
public interface DbCreatorProcessor {
   
   DatabaseUser getPosUser();
   void setPosUser(DatabaseUser posUser);

   void setMishUsername(String mishUsername);
   String[] getAllMishUsers() throws ProcessorException;

   boolean isLinkMishUser() throws ProcessorException;
   void setLinkMishUser(boolean linkMishUser) throws ProcessorException;
}
