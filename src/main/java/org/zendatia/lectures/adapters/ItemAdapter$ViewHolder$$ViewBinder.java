/*
 * Binds and releases an item row's three views on a ViewHolder: bind looks up each required view
 * by its resource id and casts it into the matching holder field, and unbind sets the same three
 * fields back to null so the holder no longer points at that row's views.
 */
package org.zendatia.lectures.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.zendatia.lectures.R;

public class ItemAdapter$ViewHolder$$ViewBinder<T extends org.zendatia.lectures.adapters.ItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is what the finder reports if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.title_header, "field 'titleHeader'");
    target.titleHeader = finder.castView(view, R.id.title_header, "field 'titleHeader'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.titleHeader = null;
  }
}
