/*
 * Re-applies the last-row selection that ChatLoadTask stored in cursorPosition, run from its
 * delayed Handler post.
 */
package com.selnoren.groupchat.stages;

final class DelayedScrollTask implements Runnable
{

    private ChatLoadTask task;

    DelayedScrollTask(ChatLoadTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        task.stage.messageList.setSelection(task.stage.cursorPosition);
    }
}
