package org.synorel.util.command;

/**
 *  Abstract adapter base class for Command subclasses.
 */
public abstract class CommandAdapter extends Command {

    /**
     * The pre and post steps are empty, so subclasses only need to implement
     * commandSpecificExecute.
     */
    protected void commandSpecificPreExecute() throws Exception {
    }

    protected void commandSpecificPostExecute() throws Exception {
    }
}
