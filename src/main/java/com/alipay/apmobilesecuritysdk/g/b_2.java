/*
 * Runs submitted Runnables one at a time on a background thread. The shared instance queues each
 * task and starts a c_2 worker whenever no worker reference is held.
 */
package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;

public final class b_2
{
  private static b_2 a = new b_2();
  LinkedList<Runnable> c;
  Thread b;

  public b_2()
  {
    this.b = null;
    this.c = new LinkedList();
  }

  public static b_2 a()
  {
    return a;
  }

  public final synchronized void a(Runnable runnable)
  {
    this.c.add(runnable);
    if (this.b == null)
    {
      this.b = new Thread(new c_2(this));
      this.b.start();
    }
  }
}
