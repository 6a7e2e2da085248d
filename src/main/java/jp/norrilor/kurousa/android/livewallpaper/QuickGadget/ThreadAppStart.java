/*
 * Sleeps about one second on its own thread, then calls finished(); setCallback must come before
 * start, since run calls it without a null check.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

class ThreadAppStart extends Thread {

    private Callback callback;

    /**
     * スレッドを開始する際に呼び出される
     */
    public void run() {

        try {
            Thread.sleep(1000);

        } catch (Exception e) {
        }

        // Runs even if the sleep was interrupted, since the exception is ignored.
        callback.finished();
    }

    void setCallback(Callback callback) {

        this.callback = callback;
    }

    interface Callback {

        void finished();
    }
}
