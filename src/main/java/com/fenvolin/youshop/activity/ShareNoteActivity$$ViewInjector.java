/*
 * Binds ShareNoteActivity's toolbar and noteEdit fields to their views by id. findRequiredView
 * fails with the given field description when a view is missing, and reset clears both fields.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class ShareNoteActivity$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.activity.ShareNoteActivity> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.activity.ShareNoteActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.noteEdit = (EditText) finder.findRequiredView(source, R.id.note_edit, "field 'note_edit'");
  }

  public void reset(com.fenvolin.youshop.activity.ShareNoteActivity target) {
    target.toolbar = null;
    target.noteEdit = null;
  }
}
