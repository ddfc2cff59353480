/*
 * Runs logback with the roller.xml resource once per roller class, over a directory whose app.log
 * already holds old content. Each run checks that app.log ends with just the new line and that the
 * old line sits in the only other file. The directory and the roller class name reach roller.xml
 * as context properties.
 */
package org.synorel.util.logging.logback;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

public class RollerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Starts logback with roller.xml over a log file with old content, logs one line, returns the rolled content. */
    private String rollOnStart(Class<?> roller) throws Exception {
        File dir = tmp.getRoot();
        Files.write(new File(dir, "app.log").toPath(), "old line\n".getBytes());
        LoggerContext context = new LoggerContext();
        context.putProperty("logdir", dir.getPath());
        context.putProperty("roller", roller.getName());
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(context);
        configurator.doConfigure(getClass().getResource("roller.xml"));
        context.getLogger("test").info("new line");
        // Stopping the context closes the appenders, so both files are complete before they are
        // read.
        context.stop();

        assertEquals("new line\n", new String(Files.readAllBytes(new File(dir, "app.log").toPath())));
        File[] rolled = dir.listFiles((d, name) -> !name.equals("app.log"));
        // Exactly one rolled file must exist, whatever name the roller gives it.
        assertEquals(1, rolled.length);
        return new String(Files.readAllBytes(rolled[0].toPath()));
    }

    @Test
    public void startupRollerRollsOldContentOnStart() throws Exception {
        assertEquals("old line\n", rollOnStart(StartupRoller.class));
    }

    @Test
    public void deleteRollerRollsOldContentWhenOverrideIsSet() throws Exception {
        // The property is set before DeleteRoller runs and cleared in finally, so it does not stay
        // set for other tests.
        System.setProperty("overriderollon", "yes");
        try {
            assertEquals("old line\n", rollOnStart(DeleteRoller.class));
        }
        finally {
            System.clearProperty("overriderollon");
        }
    }
}
