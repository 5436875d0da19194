package com.example.peter.enav;

/**
 * One POI grid area, parsed by fastjson from the server's grid list and handed back to
 * EnavNdk.FindGridId. Java reads none of its fields.
 */
public class GridInfo {
}
