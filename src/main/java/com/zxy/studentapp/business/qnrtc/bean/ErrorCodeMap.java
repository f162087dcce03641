/*
 * Maps numeric error codes to readable messages taken from string resources when the map is built,
 * and returns the stored text on lookup.
 */
package com.zxy.studentapp.business.qnrtc.bean;

import android.content.Context;

import com.zxy.studentapp.R;

import java.util.HashMap;

public class ErrorCodeMap {
  private HashMap<Long, String> errorMap = new HashMap<Long, String>();

  /**
   * Reads every message once from this Context's resources, so the text follows the locale in
   * force at construction, not later changes.
   */
  public ErrorCodeMap(Context context) {
    errorMap.put(40305l, context.getResources().getString(R.string.over_num));
    errorMap.put(900005l, context.getResources().getString(R.string.no_resource));
    errorMap.put(40314l, context.getResources().getString(R.string.net_is_weak));
    errorMap.put(40304l, context.getResources().getString(R.string.create_gensee_failed));
    errorMap.put(40901l, context.getResources().getString(R.string.the_man_no_access));
    errorMap.put(40308l, context.getResources().getString(R.string.no_this_resource));
    errorMap.put(40309l, context.getResources().getString(R.string.no_access_to_this_resource));
    errorMap.put(100020l, context.getResources().getString(R.string.no_mutil_publish));
    errorMap.put(100021l, context.getResources().getString(R.string.no_mutil_change_id));
  }

  /**
   * The long argument is boxed to Long to match the keys; a code not put in the constructor yields
   * null, so callers need their own fallback text.
   */
  public String getErrorContent(long errorCode) {
    return errorMap.get(errorCode);
  }
}
