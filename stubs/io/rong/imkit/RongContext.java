// Plain stand-in for the RongCloud IMKit context: runs background work and remembers the conversation on screen.
package io.rong.imkit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import io.rong.imlib.model.Conversation;

public class RongContext {
    private static final RongContext INSTANCE = new RongContext();
    /** One daemon thread, so pending work never keeps the process alive. */
    private final ExecutorService background = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "RongContext-background");
            t.setDaemon(true);
            return t;
        }
    });
    /** Set by the conversation fragment when it is given its Uri. */
    public Conversation currentConversation;

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public void executorBackground(Runnable runnable) {
        background.execute(runnable);
    }
}
