/*
 * Adds main-thread helpers to the shared ThreadUtils. runOnMainThread runs the Runnable inline
 * when already on the main looper and posts it otherwise. runWithProgress shows a non-cancelable,
 * indeterminate progress dialog on the main thread and runs the task on a new thread. It then
 * dismisses the dialog and runs onDone back on the main thread.
 */
package com.lantafen.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ThreadUtils
    extends com.lantafen.tool.ThreadUtils
{
    public static void runWithProgress(Context context, String message, Runnable task, Runnable onDone)
    {
        // This is routed through the main thread because the dialog is created there, while
        // callers may be on any thread.
        runOnMainThread(new Runnable()
        {
            public void run()
            {
                ThreadUtils.runInBackgroundWithProgress(context, message, task, onDone);
            }
        });
    }

    public static void runOnMainThread(Runnable r)
    {
        Looper looper = Looper.getMainLooper();
        // The call is synchronous when already on the main thread and asynchronous from any other
        // thread.
        if (looper == Looper.myLooper())
        {
            r.run();
            return;
        }
        new Handler(looper).post(r);
    }

    public static boolean isOnMainThread()
    {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void runInBackgroundWithProgress(Context context, String message, final Runnable task, final Runnable onDone)
    {
        // Arguments: no title, indeterminate, not cancelable.
        final ProgressDialog dialog = ProgressDialog.show(context, null, message, true, false);
        new Thread()
        {
            public void run()
            {
                try
                {
                    task.run();
                }
                finally
                {
                    // Placed in finally so the dialog closes even when the task throws; the
                    // exception still propagates on the worker thread after this posts.
                    ThreadUtils.runOnMainThread(new Runnable()
                    {
                    public void run()
                    {
                        dialog.dismiss();
                        // onDone is optional and may be null.
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                    });
                }
            }
        }.start();
    }
}
