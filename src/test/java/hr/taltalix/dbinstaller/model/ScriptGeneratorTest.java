/*
 * Runs ScriptGenerator.main with the arguments MISH and POS while System.out is redirected into a
 * UTF-8 buffer. It then checks that the printed script grants execute on exactly five MISH
 * packages to POS.
 */
package hr.taltalix.dbinstaller.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ScriptGeneratorTest {

    @Test
    public void printsGrantOfEachPackageToPosUser() throws Exception {
        // The previous stream is kept so the finally block can restore it even if main throws;
        // otherwise later tests would keep printing into this buffer.
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            ScriptGenerator.main(new String[] {"MISH", "POS"});
        } finally {
            System.setOut(out);
        }
        final String script = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        for (String pkg : new String[] {"PRA_POS_PKA", "PRA_POS_PKAKAR", "PRA_POS_GAS", "PRA_POS_IP", "PRA_POS_WELLNESS"}) {
            assertTrue(script, script.contains("GRANT EXECUTE ON MISH." + pkg + " TO POS;"));
        }
        // Splitting on GRANT yields one more piece than there are occurrences, so subtracting one
        // counts them; five equals the five packages checked above, so no other grant may be
        // printed.
        assertEquals(5, script.split("GRANT").length - 1);
    }
}
