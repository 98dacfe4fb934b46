/*
 * Binds the fragment's list view by its resource id into listView, and sets the field back to null
 * on unbind so the fragment drops the destroyed view.
 */
package org.zendatia.lectures.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import org.zendatia.lectures.R;

public class BaseListFragment$$ViewBinder<T extends org.zendatia.lectures.fragments.BaseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
