/*
 * Selects the last item of the stage's message list, at adapter count minus one.
 */
package com.selnoren.groupchat.stages;

final class ScrollToBottomRunnable
        implements Runnable
{

    private MainStage stage;

    ScrollToBottomRunnable(MainStage stage)
    {
        this.stage = stage;
    }

    public final void run()
    {
        stage.messageList.setSelection(stage.messageAdapter.getCount() - 1);
    }
}
