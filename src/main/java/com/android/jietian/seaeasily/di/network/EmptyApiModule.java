package com.android.jietian.seaeasily.di.network;

//这个Module不使用任何功能
public class EmptyApiModule extends ApiModule {

}
