package com.example.peter.enav;

/**
 * One result of EnavNdk.OutlierDetect (a suspected net snag). Callers only count the results.
 */
public class OutlierMsg {
}
