/*
 * Adds nothing to the support-library FileProvider; it only supplies a separate provider class.
 */
package com.android.jietian.seaeasily;

import android.support.v4.content.FileProvider;

public class HexFileProvider extends FileProvider {




}
