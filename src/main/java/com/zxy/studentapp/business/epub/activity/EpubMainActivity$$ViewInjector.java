/*
 * Binds EpubMainActivity.epubContentView. inject looks up epub_content_view in the source and
 * casts it to LinearLayout, and ButterKnife fails with the field name in the message when the view
 * is absent. reset sets the field back to null.
 */
package com.zxy.studentapp.business.epub.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zxy.studentapp.R;

// Generated code from Butter Knife. Do not modify!
public class EpubMainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zxy.studentapp.business.epub.activity.EpubMainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.epub_content_view, "field 'epubContentView'");
    target.epubContentView = (LinearLayout) view;
  }

  public static void reset(com.zxy.studentapp.business.epub.activity.EpubMainActivity target) {
    target.epubContentView = null;
  }
}
