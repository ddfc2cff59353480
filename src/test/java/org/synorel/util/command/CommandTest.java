package org.synorel.util.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CommandTest {

    private static class Recording extends Command {
        final List<String> steps = new ArrayList<>();

        protected void commandSpecificPreExecute() {
            steps.add("pre " + getStatus());
        }

        protected void commandSpecificExecute() throws Exception {
            steps.add("execute " + getStatus());
            Thread.sleep(20);
        }

        protected void commandSpecificPostExecute() {
            steps.add("post " + getStatus());
        }
    }

    @Test
    public void executeRunsItsStepsInOrderWithStatusAndTiming() throws Exception {
        Recording command = new Recording();
        assertEquals(CommandStatus.READY, command.getStatus());
        command.execute();
        assertEquals("[pre " + CommandStatus.PRE_EXECUTE + ", execute " + CommandStatus.EXECUTING
                + ", post " + CommandStatus.POST_EXECUTE + "]", command.steps.toString());
        assertEquals(CommandStatus.FINISHED_NORMAL, command.getStatus());
        assertTrue(command.getTimeElapsedForExecuteStep().getDuration() >= 20);
        command.resetToReadyState();
        assertNull(command.getTimeElapsedForExecuteStep());
    }

    @Test
    public void aFailingStepLeavesTheCommandInError() {
        CommandAdapter command = new CommandAdapter() {
            protected void commandSpecificExecute() {
                throw new IllegalStateException("broken");
            }
        };
        try {
            command.execute();
            fail("the step failed");
        }
        catch (Exception expected) {
            assertEquals("broken", expected.getMessage());
        }
        assertEquals(CommandStatus.ERROR, command.getStatus());
    }
}
