package org.synorel.util.command;

import org.synorel.util.statistics.TimeElapsed;

/**
 *  Abstract base class for all Command objects. <br>
 *  Command may be executed by <code>execute()</code> method which executes
 *  its three sub steps (<code>commandSpecificPreExecute</code>,
 *  <code>commandSpecificExecute</code>, and <code>commandSpecificPostExecute</code>)
 *  in sequence:
 *  <ul>
 *      <li> commandSpecificPreExecute:
 *        <ul>
 *          <li>subclasses implement this method to perform any necessary tasks
 *              before execute step.
 *        </ul>
 *      <li> commandSpecificExecute:
 *        <ul>
 *          <li>subclasses implement this method to implement their specific functionalities.
 *        </ul>
 *      <li> commandSpecificPostExecute:
 *        <ul>
 *          <li>subclasses implement this method to perform any necessary tasks
 *              after execute step.
 *        </ul>
 *  </ul>
 *  Each step may be disabled by its flag.
 */
public abstract class Command {
    /*
     *  Member data
     */
    private CommandStatus status;
    /**
     * This is null until the execute step runs, and resetToReadyState sets it back to null. If the
     * execute step is disabled on a later run without a reset, the previous run's timing is kept.
     */
    private TimeElapsed timeElapsedForExecuteStep;
    private boolean disablePreExecutionStep;
    private boolean disableExecutionStep;
    private boolean disablePostExecutionStep;

    /*
     *  Constructor
     */
    /**
     *  Class constructor.
     */
    protected Command() {
        // A new command starts in READY with no timing recorded and all three steps enabled.
        resetToReadyState();
        disablePreExecutionStep = false;
        disableExecutionStep = false;
        disablePostExecutionStep = false;
    }

    /*
     *  Accessor methods
     */
    /**
     *  Gets the command status.
     *  @return command status
     */
    public CommandStatus getStatus() {
        return status;
    }

    /**
     *  Sets the command status
     *  @param status command status
     */
    protected void setStatus(CommandStatus status) {
        this.status = status;
    }

    /**
     *  Gets the time elapsed in execute step.
     *
     *  @return time elapsed in execute step.
     */
    public TimeElapsed getTimeElapsedForExecuteStep() {
        return timeElapsedForExecuteStep;
    }

    /**
     *  Sets the time elapsed in execute step.
     *
     *  @param timeElapsedForExecuteStep time elapsed in execute step.
     */
    private void setTimeElapsedForExecuteStep(TimeElapsed timeElapsedForExecuteStep) {
        this.timeElapsedForExecuteStep = timeElapsedForExecuteStep;
    }

    /**
     *  Indicates whether or not to disable Pre execute step.
     *  @return Boolean flag
     */
    protected boolean isDisablePreExecutionStep() {
        return disablePreExecutionStep;
    }

    /**
     *  Sets flag to signify disable Pre execute step or not.
     *  @param disablePreExecutionStep Boolean flag
     */
    protected void setDisablePreExecutionStep(boolean disablePreExecutionStep) {
        this.disablePreExecutionStep = disablePreExecutionStep;
    }

    /**
     *  Indicates whether or not to disable execute step.
     *  @return Boolean flag
     */
    protected boolean isDisableExecutionStep() {
        return disableExecutionStep;
    }

    /**
     *  Sets flag to signify disable execute step or not.
     *  @param disableExecutionStep Boolean flag
     */
    protected void setDisableExecutionStep(boolean disableExecutionStep) {
        this.disableExecutionStep = disableExecutionStep;
    }

    /**
     *  Indicates whether or not to disable Post execute step.
     *  @return Boolean flag
     */
    protected boolean isDisablePostExecutionStep() {
        return disablePostExecutionStep;
    }

    /**
     *  Sets flag to signify disable Post execute step or not.
     *  @param disablePostExecutionStep Boolean flag
     */
    protected void setDisablePostExecutionStep(boolean disablePostExecutionStep) {
        this.disablePostExecutionStep = disablePostExecutionStep;
    }

    /*
     *  Other methods
     */
    /**
     *  Executes the three steps of the command sequentially.
     *  The first step is performing any necessary tasks before the actual
     *  execute step. The second step is the actual executing step.
     *  The third step performs any necessary tasks after execution.
     *  @exception Exception     error while executing
     */
    public final void execute() throws Exception {
        // Every step runs only if its flag is clear. An exception from any step sets ERROR and is
        // rethrown unchanged, so after a failure the status no longer shows which step failed.
        try {
            if (!isDisablePreExecutionStep()) {
                setStatus(CommandStatus.PRE_EXECUTE);
                commandSpecificPreExecute();
            }

            if (!isDisableExecutionStep()) {
                setStatus(CommandStatus.EXECUTING);
                // The timer is created just before the execute step and updated in finally, so
                // elapsed time is recorded even when commandSpecificExecute throws.
                try {
                    setTimeElapsedForExecuteStep(new TimeElapsed());
                    commandSpecificExecute();
                } finally {
                    getTimeElapsedForExecuteStep().updateTime();
                }
            }

            if (!isDisablePostExecutionStep()) {
                setStatus(CommandStatus.POST_EXECUTE);
                commandSpecificPostExecute();
            }

            // This is reached only when no enabled step threw. If all three steps are disabled,
            // the status goes straight from its current value to the finished status.
            setStatus(getFinishedStatus());
        } catch (Exception exc) {
            setStatus(CommandStatus.ERROR);
            throw exc;
        }
    }

    /**
     *  Gets the status representing the normal finished
     *  status when the command is about to finish. The status
     *  may be overrided by child command.
     *
     *  @return CommandStatus to set when the command is about to finish
     */
    protected CommandStatus getFinishedStatus() {
        // Subclasses may return another status here, for example FINISHED_CONDITIONAL, to mark a
        // normal but qualified finish.
        return CommandStatus.FINISHED_NORMAL;
    }

    /**
     *  Specific implementation for execute step.
     *
     *  @exception Exception     error while executing
     */
    protected abstract void commandSpecificExecute() throws Exception;

    /**
     *  Specific implementation for pre execute step.
     *
     *  @exception Exception     error while executing
     */
    protected abstract void commandSpecificPreExecute() throws Exception;

    /**
     *  Specific implementation for post execute step.
     *
     *  @exception Exception     error while executing
     */
    protected abstract void commandSpecificPostExecute() throws Exception;

    /**
     *  Resets the action to its ready state to get ready for another execution.
     */
    public void resetToReadyState() {
        // Status is not reset at the start of execute(), so call this between runs to get READY
        // and clear timing.
        setTimeElapsedForExecuteStep(null);
        setStatus(CommandStatus.READY);
    }

}
