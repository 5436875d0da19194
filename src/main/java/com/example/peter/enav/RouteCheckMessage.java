package com.example.peter.enav;

/**
 * Result of EnavNdk.CheckRoute. state: 0 no route, 1 on route, 2 off route (past the warn
 * distance), 3 far off route (past the alarm distance), 4 not yet on the route (distance and
 * bearing to its start). Distances in metres, angle in degrees.
 */
public class RouteCheckMessage {
    /**
     * Only values 0 to 4 are described; the other fields matter according to the state.
     */
    private int state;
    private double offsetDis;
    private double remainDis;
    private double startDis;
    private double startAngle;

    /**
     * Leaves state at 0, which reads as "no route".
     */
    public RouteCheckMessage() {
    }

    public RouteCheckMessage(int state, double offsetDis, double remainDis, double startDis, double startAngle) {
        this.state = state;
        this.offsetDis = offsetDis;
        this.remainDis = remainDis;
        this.startDis = startDis;
        this.startAngle = startAngle;
    }

    public int getState() {
        return state;
    }

    public double getOffsetDis() {
        return offsetDis;
    }

    public double getRemainDis() {
        return remainDis;
    }

    public double getStartDis() {
        return startDis;
    }

    public double getStartAngle() {
        return startAngle;
    }
}
