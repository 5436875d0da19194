/*
 * Empty interface with no methods, so implementing it adds only a type.
 */
package com.android.jietian.seaeasily.ui;

public interface Marker2 {
}
