// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.footer.ClassicsFooter: a text
// line below the content telling the pull-up state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text only; the real footer adds an arrow and a spinner.
 */
public class ClassicsFooter extends TextView {
    public static final String PULL = "上拉加载更多";
    public static final String RELEASE = "释放立即加载";
    public static final String NO_MORE = "没有更多数据了";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(PULL);
    }
}
