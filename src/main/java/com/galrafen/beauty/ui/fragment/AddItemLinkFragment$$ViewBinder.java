/*
 * Fills AddItemLinkFragment's titlebarRight and etContent fields through ButterKnife's Finder,
 * looking up each view by id and casting it to the field's type; unbind sets both fields back to
 * null. The quoted strings name the field in the error raised when a required view is absent.
 */
package com.galrafen.beauty.ui.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galrafen.beauty.R;

public class AddItemLinkFragment$$ViewBinder<T extends AddItemLinkFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_right, "field 'titlebarRight'");
    target.titlebarRight = finder.castView(view, R.id.titlebar_right, "field 'titlebarRight'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
  }

  @Override public void unbind(T target) {
    target.titlebarRight = null;
    target.etContent = null;
  }
}
