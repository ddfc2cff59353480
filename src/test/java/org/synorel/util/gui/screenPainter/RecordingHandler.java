/*
 * Test handler that queues one word per callback, so tests can check which ScreenHandler hooks ran
 * and, for clicks, on which thread.
 */
package org.synorel.util.gui.screenPainter;

import java.awt.event.ActionEvent;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A screen handler that records what the screen tells it.
 */
public class RecordingHandler extends ScreenHandler {

    /**
     * A blocking queue is used because clicks are recorded on another thread while the test thread
     * waits in poll.
     */
    final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Override
    protected void actionPerformedOffThread(ActionEvent ev) {
        // The suffix is added only on the event thread, so an exact match on the command proves
        // the call arrived elsewhere.
        events.add(ev.getActionCommand() + (java.awt.EventQueue.isDispatchThread() ? " on the event thread" : ""));
    }

    @Override
    protected void init() {
        events.add("init");
    }

    @Override
    protected boolean hide() {
        events.add("hide");
        return true;
    }
}
