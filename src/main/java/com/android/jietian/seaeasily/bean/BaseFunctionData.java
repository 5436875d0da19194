package com.android.jietian.seaeasily.bean;

/**
 * The base function switches; result is a JSON object text of BaseFunctionItem entries.
 */
public class BaseFunctionData extends HttpResult<String> {
}
