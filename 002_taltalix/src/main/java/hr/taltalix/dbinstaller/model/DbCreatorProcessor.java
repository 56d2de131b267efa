package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.Processor;

/**
 * Procesorsko sučelje
 * 
 * 
 */
public interface DbCreatorProcessor extends Processor
{
}
