/*
 * Inherits all of ApiModule's setup unchanged and adds no members.
 */
package com.android.jietian.seaeasily.di.network;

public class DefaultApiModule extends ApiModule {
}
