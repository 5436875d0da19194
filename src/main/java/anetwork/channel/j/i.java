/*
 * Runs one network request. The constructor records the start time, a() passes the request through
 * the interceptors in index order, and the last link serves a cached response or starts a network
 * task, then arms a timeout. b() cancels, acts only once, and reports -204 to both the callback
 * and monitoring.
 */
package anetwork.channel.j;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.request.Request;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class i {

    g_2 a;

    public i(anetwork.channel.entity.j request, anetwork.channel.entity.f_2 callback) {
        callback.a(request.g());
        a = new g_2(request, callback);
        request.b().start = System.currentTimeMillis();
    }

    public Future a() {
        if (ALog.isPrintLog(2)) {
            ALog.i("ANet.UnifiedRequestTask", "request", a.c, "Url", a.a.l());
        }

        // The chain starts at interceptor index 0 with the request and callback held in a; each
        // link builds the next one with index + 1.
        a_2 chain = new a_2(0, a.a.a(), a.b);

        return chain.a(a.a.a(), a.b);
    }

    private void c() {
        // The handle from scheduling j to run after a.a.f() milliseconds is kept in a.g.
        a.g = anet.channel.c.c_2.a(new j(this),
                a.a.f(), TimeUnit.MILLISECONDS);
    }


    void b() {
        // compareAndSet lets cancellation run at most once, even when b() is called again or from
        // another thread.
        if (a.e.compareAndSet(false, true)) {
            if (ALog.isPrintLog(2)) {
                ALog.i("ANet.UnifiedRequestTask", "task cancelled", a.c);
            }

            a.b();
            a.a();

            a.d.c = -204;
            a.b.a(new DefaultFinishEvent(
                    -204, null, a.d));

            AppMonitor.getInstance().commitStat(new ExceptionStatistic(
                    -204, null,
                    a.a.b(), null));
        }
    }

    /**
     * Passes the request through the interceptors in order, then runs it.
     */
    class a_2 implements anetwork.channel.f.b_2.a_2 {
        private int b = 0;
        private Request c = null;
        private anetwork.channel.f.a_2 d = null;

        a_2(int index, Request request, anetwork.channel.f.a_2 callback) {
            this.b = index;
            c = request;
            this.d = callback;
        }

        @Override
        public Future a(Request request, anetwork.channel.f.a_2 callback) {
            Future future = null;

            // Once the index reaches the interceptor count, no interceptor is left and this link
            // runs the request; with two interceptors, links 0 and 1 delegate and link 2 executes.
            if (this.b < anetwork.channel.f.c_2.a()) {
                a_2 next = new a_2(this.b + 1, request, callback);
                anetwork.channel.f.b_2 interceptor = anetwork.channel.f.c_2.a(this.b);
                ALog.e("awcn.UnifiedRequestChain", "[proceed]", request.getSeq(), "index", this.b, "interceptor", interceptor);
                future = interceptor.a(next);
            } else {
                // execute the request
                i.this.a.a.a(request);
                // The request and callback handed down the chain replace those in a, so changes
                // made by interceptors apply from here on.
                i.this.a.b = callback;
                // build internal request task
                anetwork.channel.a.c_2 cacheEntry = null;

                // The cache is read only when b_2.e() is true and the Cache-Control header is not
                // exactly no-cache.
                if (anetwork.channel.b.b_2.e()
                        && (!"no-cache".equals(request.getHeaders().get("Cache-Control")))) {
                    // get the cache response
                    cacheEntry = anetwork.channel.a.e_2.a(i.this.a.a.l(), i.this.a.a.m());
                }

                // use the cache when there is one, the network otherwise
                if (cacheEntry != null) {
                    i.this.a.f = new anetwork.channel.j.a_2(i.this.a, cacheEntry);
                } else {
                    i.this.a.f = new d_2(i.this.a, null, null);
                }
                anet.channel.c.c_2.a(i.this.a.f, 0);
                // The network request is executed within timeout constraints.
                i.this.c();

                future = new b_2(i.this);
            }
            return future;
        }
    }

}
