/*
 * Checks that once finish has run, a processor refuses a setter, a second finish and a cancel,
 * each with ProcessorException.
 */
package hr.taltalix.common.processor;

import static org.junit.Assert.fail;

import hr.taltalix.dbinstaller.model.HsqlDbCreatorProcessorImpl;

import org.junit.Test;

public class AbstractProcessorTest {

    @Test
    public void startedProcessorRefusesChangesAndSecondRun() {
        final HsqlDbCreatorProcessorImpl processor = new HsqlDbCreatorProcessorImpl();
        processor.setCreateNewDatabase(false);
        // The catches compile with no throws clause on the test method, so ProcessorException is
        // unchecked.
        processor.finish();
        try {
            processor.setDatabaseName("pos");
            fail("a started processor takes no settings");
        } catch (ProcessorException expected) {
            // ocekivano
        }
        try {
            processor.finish();
            fail("a processor runs once");
        } catch (ProcessorException expected) {
            // ocekivano
        }
        try {
            // cancel checks the same started flag as finish, so it fails once finish has run.
            processor.cancel();
            fail("a started processor cannot be canceled");
        } catch (ProcessorException expected) {
            // ocekivano
        }
    }
}
