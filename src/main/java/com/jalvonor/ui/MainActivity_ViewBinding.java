/*
 * Connects a MainActivity to its inflated layout: the constructor looks up the bottom bar and the
 * main container by id and stores them in the activity's fields, and unbind nulls them again. A
 * second unbind throws, because target is cleared on the first.
 */
package com.jalvonor.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.lorsarix.rapiddeveloplibrary.widget.bottomnavigation.BottomNavigationBar;
import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding extends SimpleActivity_ViewBinding {
  public MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);
    this.target = target;
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.bottomNavigationBar = null;
    target.mainContainer = null;
    super.unbind();
  }
}
