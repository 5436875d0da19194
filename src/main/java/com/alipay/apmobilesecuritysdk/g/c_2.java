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
      // The queue is read here without holding the owner's lock, while adds happen under that
      // lock.
      while (!this.a.c.isEmpty())
      {
        Runnable runnable = this.a.c.get(0);
        this.a.c.remove(0);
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
      this.a.b = null;
    }
  }
}
