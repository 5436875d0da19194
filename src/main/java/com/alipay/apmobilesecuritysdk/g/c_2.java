package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

/**
 * Drains the shared queue until it is empty, then clears the worker reference so the next add
 * starts a new thread.
 */
final class c_2
  implements Runnable
{
  final b_2 a;

  c_2(b_2 queue)
  {
    this.a = queue;
  }

  @Override
  public final void run()
  {
    try
    {
      Process.setThreadPriority(0);
      // The queue is read under the owner's lock, as adds are; finding it empty and clearing the
      // worker reference is one step, so an add in between starts a new worker.
      while (true)
      {
        Runnable runnable;
        synchronized (this.a)
        {
          if (this.a.c.isEmpty())
          {
            this.a.b = null;
            return;
          }
          runnable = this.a.c.remove(0);
        }
        if (runnable != null)
          runnable.run();
      }
    }
    catch (Exception exception)
    {
      // An exception from any task ends the drain, and the tasks still queued stay there until the
      // next add starts a new worker.
      return;
    }
    finally
    {
      synchronized (this.a)
      {
        // A worker that an add started after this one let go is left running.
        if (this.a.b == Thread.currentThread())
          this.a.b = null;
      }
    }
  }
}
