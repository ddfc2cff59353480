package org.synorel.util.command;

import org.synorel.util.classutil.ConstantObject;

/**
 *  Constant object used to represent the status of a command.
 *  The normal execution status sequence is
 *  READY --&gt; PRE_EXECUTE --&gt; EXECUTING --&gt; POST_EXECUTE --&gt; FINISHED_NORMAL.
 *  A failing step ends in ERROR.
 */
final public class CommandStatus extends ConstantObject {
    /*
     *  Member data
     */
    public static final CommandStatus READY = new CommandStatus("READY");
    /**
     * The constructor is private, so these seven constants are the only instances.
     */
    public static final CommandStatus FINISHED_NORMAL = new CommandStatus("FINISHED_NORMAL");
    /**
     * Command itself never sets FINISHED_CONDITIONAL; a command reaches it only if a subclass
     * returns it from getFinishedStatus.
     */
    public static final CommandStatus FINISHED_CONDITIONAL = new CommandStatus("FINISHED_CONDITIONAL");
    public static final CommandStatus EXECUTING = new CommandStatus("EXECUTING");
    public static final CommandStatus ERROR = new CommandStatus("ERROR");
    public static final CommandStatus PRE_EXECUTE = new CommandStatus("PRE_EXECUTE");
    public static final CommandStatus POST_EXECUTE = new CommandStatus("POST_EXECUTE");

    /*
     *  Constructor
     */
    /**
     *  Constructor.
     *
     *  @param name Name string of the command status.
     */
    private CommandStatus(String name) {
        super(name);
    }
}
