/*
 * Animates a map engine's visible area from a start box to an end box by linear interpolation on a
 * Timer, redrawing the host view on each tick. Corners arrive as integers holding degrees times
 * 10^7 and are converted to degrees for the interpolation. Every start method cancels the previous
 * timer, so a new animation replaces one still running. animateRegionWithTimeout also starts a
 * watcher thread that animates back to the start box once the host's timestamp is older than the
 * timeout. Each animate call stores a new token, which stops any older watcher.
 */
package com.android.jietian.seaeasily.config;

import android.os.SystemClock;

import com.android.jietian.seaeasily.util.FileLogger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class OverviewAnimator {

    /**
     * The timer of the animation most recently started; each start method cancels it before
     * replacing it, and the task cancels it when finished.
     */
    private Timer timer;
    private static OverviewAnimator instance;
    private OverviewAnimator(){};
    /**
     * Identifies the latest animate call; a watcher thread keeps running only while its own token
     * is still stored here.
     */
    private String currentToken;

    /**
     * Creates the single shared animator on the first call.
     */
    public static OverviewAnimator getInstance(){
        if(instance==null){
            instance = new OverviewAnimator();
        }
        return instance;
    }

    /**
     * Animates from the request's start box to its end box, then watches the host. Once
     * host.getTimestamp() is more than timeoutSeconds old, it animates back to the start box a
     * single time. For a timeoutSeconds of 30, the return starts once the timestamp is over 30000
     * ms old, checked about once a second.
     */
    public void animateRegionWithTimeout(final GeoRegionRequest _request, final MapHost host, final int timeoutSeconds){
        final String token = UUID.randomUUID().toString();
        // Storing a fresh token ends any watcher from an earlier call at that watcher's next
        // check.
        this.currentToken = token;

        startOverviewTracked(
                _request.getStartMinLon(),
                _request.getStartMinLat(),
                _request.getStartMaxLon(),
                _request.getStartMaxLat(),

                _request.getEndMinLon(),
                _request.getEndMinLat(),
                _request.getEndMaxLon(),
                _request.getEndMaxLat(),
                500,
                host,
                true
        );

        // 超时未操作时动画回到起始区域
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GeoRegionRequest request =  _request;
                while(token.equals(currentToken)){
                    boolean shouldRunBack = false;
                    // With a null host no timeout is ever detected, and the loop stops only when a
                    // newer call replaces the token.
                    if(host!=null){
                        long lastTimestamp = host.getTimestamp();
                        long currentTimestamp = System.currentTimeMillis();

                        if(currentTimestamp - lastTimestamp > timeoutSeconds * 1000){
                            shouldRunBack = true;
                        }
                    }
                    if(shouldRunBack){
                        // The reverse animation swaps the start and end boxes and replaces
                        // whatever timer is running.
                        OverviewAnimator.this.startOverviewTracked(
                                request.getEndMinLon(),
                                request.getEndMinLat(),
                                request.getEndMaxLon(),
                                request.getEndMaxLat(),

                                request.getStartMinLon(),
                                request.getStartMinLat(),
                                request.getStartMaxLon(),
                                request.getStartMaxLat(),
                                500,
                                host,
                                false
                        );
                        break;
                    }
                    // Polls once a second, so the return may start up to about a second after the
                    // timeout passes.
                    SystemClock.sleep(1000);
                }
            }
        }).start();

    }


    /**
     * Runs the same forward animation without a watcher, but it still replaces the token, which
     * stops any running watcher.
     */
    public void animateRegion(final GeoRegionRequest request, final MapHost host){
        final String token = UUID.randomUUID().toString();
        this.currentToken = token;

        startOverview(
                request.getStartMinLon(),
                request.getStartMinLat(),
                request.getStartMaxLon(),
                request.getStartMaxLat(),

                request.getEndMinLon(),
                request.getEndMinLat(),
                request.getEndMaxLon(),
                request.getEndMaxLat(),
                500,
                host
        );
    }

    /**
     * Cancels the running animation and starts a new one; the task is built with 50 steps, runs
     * first after 100 ms and then every 10 ms.
     */
    public void startOverview(int startMinLonE7,
                              int startMinLatE7,
                              int startMaxLonE7,
                              int startMaxLatE7,

                              int endMinLonE7,
                              int endMinLatE7,
                              int endMaxLonE7,
                              int endMaxLatE7,
                              int stepCount,
                              MapHost host){
        if(this.timer != null){
            this.timer.cancel();
        }

        this.timer = new Timer();
        this.timer.schedule(
                new OverviewAnimationTask(startMinLonE7,
                        startMinLatE7,
                        startMaxLonE7,
                        startMaxLatE7,

                        endMinLonE7,
                        endMinLatE7,
                        endMaxLonE7,
                        endMaxLatE7,50,host),100,10);
    }

    /**
     * Same as startOverview, but it also hands shouldLoop to the task.
     */
    public void startOverviewTracked(int startMinLonE7,
                              int startMinLatE7,
                              int startMaxLonE7,
                              int startMaxLatE7,

                              int endMinLonE7,
                              int endMinLatE7,
                              int endMaxLonE7,
                              int endMaxLatE7,
                              int stepCount,
                              MapHost host ,
                              boolean shouldLoop){
        if(this.timer != null){
            this.timer.cancel();
        }

        this.timer = new Timer();
        this.timer.schedule(
                new OverviewAnimationTask(startMinLonE7,
                        startMinLatE7,
                        startMaxLonE7,
                        startMaxLatE7,

                        endMinLonE7,
                        endMinLatE7,
                        endMaxLonE7,
                        endMaxLatE7,50,host,shouldLoop),100,10);
    }

    /**
     * Moves the view by linear interpolation on each tick; the Timer runs it on its own background
     * thread, not the UI thread.
     */
    private class OverviewAnimationTask extends TimerTask {
        private double startMinLon;
        private double startMinLat;
        private double startMaxLon;
        private double startMaxLat;

        private double endMinLon;
        private double endMinLat;
        private double endMaxLon;
        private double endMaxLat;

        /**
         * The full change from start to end for each edge, in degrees; each tick applies
         * step/stepCount of it.
         */
        private double deltaMinLon;
        private double deltaMinLat;
        private double deltaMaxLon;
        private double deltaMaxLat;


        private int stepCount;
        private int step=0;

        private MapHost mapHost;
        private boolean keepOnEnd;

        OverviewAnimationTask(
                int startMinLonE7,
                int startMinLatE7,
                int startMaxLonE7,
                int startMaxLatE7,

                int endMinLonE7,
                int endMinLatE7,
                int endMaxLonE7,
                int endMaxLatE7,
                int stepCount,
                MapHost host
        ){
            // Degrees times 10^7 become plain degrees, so 1213000000 gives 121.3.
            this.startMinLon = 1.0 * startMinLonE7 / 10000000;
            this.startMinLat = 1.0 * startMinLatE7 / 10000000;
            this.startMaxLon = 1.0 * startMaxLonE7 / 10000000;
            this.startMaxLat = 1.0 * startMaxLatE7 / 10000000;

            this.endMinLon = 1.0 * endMinLonE7 / 10000000;
            this.endMinLat = 1.0 * endMinLatE7 / 10000000;
            this.endMaxLon = 1.0 * endMaxLonE7 / 10000000;
            this.endMaxLat = 1.0 * endMaxLatE7 / 10000000;

            this.stepCount = stepCount;

            this.deltaMinLon = endMinLon - startMinLon;
            this.deltaMinLat = endMinLat - startMinLat;
            this.deltaMaxLon = endMaxLon - startMaxLon;
            this.deltaMaxLat = endMaxLat - startMaxLat;

            this.mapHost = host;

            FileLogger.debug("sMap","差值:"+deltaMinLon+","+deltaMinLat+","+deltaMaxLon+","+deltaMaxLat);
        }

        OverviewAnimationTask(
                int startMinLonE7,
                int startMinLatE7,
                int startMaxLonE7,
                int startMaxLatE7,

                int endMinLonE7,
                int endMinLatE7,
                int endMaxLonE7,
                int endMaxLatE7,
                int stepCount,
                MapHost host,
                boolean shouldLoop
        ){
            this(startMinLonE7,startMinLatE7,startMaxLonE7,startMaxLatE7,endMinLonE7,endMinLatE7,endMaxLonE7,endMaxLatE7,stepCount,host);
            this.keepOnEnd = shouldLoop;

        }


        @Override
        public void run() {
            // After the last interpolated step the task cancels the timer and shows the exact end
            // box. With 50 steps, the ticks for steps 0 to 49 draw frames, and the 51st tick,
            // about 600 ms after the start, draws the end box.
            if(step>=stepCount){
                OverviewAnimator.this.timer.cancel();

                this.mapHost.getMapLib().OverViewGeoRect(
                        (int) (this.endMinLon * 10000000),
                        (int)(this.endMinLat * 10000000),
                        (int)(this.endMaxLon * 10000000),
                        (int)(this.endMaxLat * 10000000)
                );

                if (mapHost != null) {
                    mapHost.getView().postInvalidate();
                }

            }else{
                // Step 25 of 50 applies half of each delta: an edge going from 120.0 to 122.0 is
                // drawn at 121.0 and sent as 1210000000.
                double deltaMinLon = this.deltaMinLon * step / stepCount;
                double deltaMinLat = this.deltaMinLat * step / stepCount;

                double deltaMaxLon = this.deltaMaxLon * step / stepCount;
                double deltaMaxLat = this.deltaMaxLat * step / stepCount;

                // Converted back to degrees times 10^7; the int cast truncates toward zero.
                mapHost.getMapLib().OverViewGeoRect(
                        (int) ((this.startMinLon+deltaMinLon) * 10000000),
                        (int)((this.startMinLat+deltaMinLat) * 10000000),
                        (int)((this.startMaxLon+deltaMaxLon) * 10000000),
                        (int)((this.startMaxLat+deltaMaxLat) * 10000000)
                );

                // postInvalidate is used because this runs on the timer thread, not the UI thread.
                if (mapHost != null) {
                    mapHost.getView().postInvalidate();
                }

                // Step starts at 0, so the first tick draws the start box itself.
                step++;
            }
        }
    }
}
