/*
 * Reuses the support-library FileProvider unchanged under this app's own class name.
 */
package com.zxy.studentapp.common.provider;

public class FileProvider extends android.support.v4.content.FileProvider {
}
