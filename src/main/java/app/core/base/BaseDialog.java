/*
 * Base for dialogs built on one layout: the constructor drops the title bar, sets the subclass's
 * layout, binds its views with ButterKnife, then calls initView.
 */
package app.core.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import butterknife.ButterKnife;

/** A dialog of one layout; its views are bound when it is constructed, so setters work before show(). */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // initView runs inside the base constructor, before the subclass's own field initialisers,
        // so it must not rely on them.
        initView(context);
    }

    public abstract int getLayoutId();

    public abstract void initView(Context context);
}
