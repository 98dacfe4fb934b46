/*
 * Binds LoginActivity's two EditText fields to the views with ids edit_username and edit_password,
 * and clears them again on unbind.
 */
package org.zendatia.lectures.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class LoginActivity$$ViewBinder<T extends org.zendatia.lectures.activities.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field name
    // identifies the field in that error.
    view = finder.findRequiredView(source, org.zendatia.lectures.R.id.edit_username, "field 'editUsername'");
    target.editUsername = finder.castView(view, org.zendatia.lectures.R.id.edit_username, "field 'editUsername'");
    view = finder.findRequiredView(source, org.zendatia.lectures.R.id.edit_password, "field 'editPassword'");
    target.editPassword = finder.castView(view, org.zendatia.lectures.R.id.edit_password, "field 'editPassword'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views.
    target.editUsername = null;
    target.editPassword = null;
  }
}
