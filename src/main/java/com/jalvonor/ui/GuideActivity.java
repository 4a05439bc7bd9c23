/*
 * Shows a ViewFlipper of guide pages that the user moves through with horizontal flings, plus an
 * enter button that closes the screen. Touches on the flipper go to a GestureDetector, and its
 * onFling callback finds the direction by comparing the x of the start and end events. It then
 * changes the page, keeps lastPage in step with the final page and shows or hides the button.
 * Leaving from the final page, by fling or by button, sets RESULT_OK before finishing. The handler
 * made in initParams carries the posted finish and the delayed button reveal.
 */
package com.jalvonor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;

/**
 * 引导页
 */
public class GuideActivity extends SimpleActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    public ViewFlipper flipper;
    public ImageButton enterButton;
    /**
     * Stays null until initParams runs; onFling dereferences it, so flings rely on initParams
     * having run.
     */
    public Handler handler = null;
    // 当前页面是否是引导页的最后一个页面
    public boolean lastPage;
    // 手势识别：识别用户滑动的方向
    public GestureDetector gestureDetector;

    // 初始化页面
    @Override
    public void initParams(Bundle savedInstanceState) {
        // Both views must be found before bindListeners, which attaches listeners to them.
        flipper = findViewById(R.id.flipper_function_guide_container);
        enterButton = findViewById(R.id.btn_function_guide_enter);
        initData();
        bindListeners();
        // handler必须在拥有Looper的地方实例化（ui线程）
        handler = new Handler();
    }

    /**
     * 初始化数据
     */
    public final void initData() {
    }

    /**
     * 绑定监听
     */
    public final void bindListeners() {
        // 绑定监听者
        flipper.setOnTouchListener(this);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastPage becomes true only after a left fling lands on the final child, and any
                // right fling clears it.
                if (isLastPage())
                {
                    // On the final page the caller gets RESULT_OK; on any earlier page it gets no
                    // result set here.
                    setResult(RESULT_OK);
                    finish();
                } else
                {
                    finish();
                }

            }
        });
        // 实例化手势识别类
        gestureDetector = new GestureDetector(this, this);
    }

    /**
     * 手势识别：识别左、右滑动操作
     *
     * @param e1        开始事件
     * @param e2        结束事件
     * @param velocityX 水平方向的速度
     * @param velocityY 竖直方向的速度
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // 用户是否向左滑动了
        if (e1.getX() > e2.getX())
        {
            // 已经是最后一页，说明用户已经滑过了引导页
            if (lastPage &&
                    flipper.getDisplayedChild() + 1 >= flipper.getChildCount())
            {
                // 在任务对列中加入新任务，run()
                handler.post(new Runnable() {
                    // Finishing is posted to the handler rather than done inside the fling
                    // callback.
                    @Override
                    public void run() {
                        // 返回结果并关闭引导页
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                // 交给handler处理后返回false
                return false;
            }

            // 即将滑到最后一页或者已经是最后一页，需要显示进入按钮
            if (flipper.getDisplayedChild() + 2 >= flipper.getChildCount())
            {
                // 该匿名内部类(非静态内部类)的引用被添加到对列中, 如果需要完全执行完,
                // 该匿名内部类(非静态内部类)所包含的外部类的对象引用就一直不会被释放
                handler.postDelayed(new Runnable() {
                    // With 4 pages, a left fling from child 2 gives 2+2 >= 4, so the button shows
                    // 210 ms later as the flipper moves to child 3.
                    @Override
                    public void run() {
                        getEnterButton().setVisibility(View.VISIBLE);
                    }
                }, 210);
            }
            // 用户向左滑动，如果已经是最后一页则不再切换(消费事件)
            if (flipper.getDisplayedChild() + 1 >= flipper.getChildCount())
            {
                // On the final child a left fling does not move; it is consumed here, and with
                // lastPage true the next left fling finishes.
                return true;
            }

            // 用户向左滑动了，切换引导页的页面效果
            flipper.setInAnimation(this, R.anim.push_left_in);
            flipper.setOutAnimation(this, R.anim.push_left_out);
            // 调整引导页显示当前页面的下一页
            flipper.showNext();
            // Example with 4 pages: after showNext to child 3, 3+1 >= 4 sets lastPage to true, so
            // the next left fling finishes.
            lastPage = flipper.getDisplayedChild() + 1 >= flipper.getChildCount();
        }
        // 用户是否向右滑动了
        else if (e2.getX() > e1.getX())
        {
            // 如果用户向右滑动了，应该没有进入按钮
            enterButton.setVisibility(View.GONE);
            // Moving back leaves the final page, so the fling-to-finish path must not fire again
            // until the final page is reached anew.
            lastPage = false;
            // 第一个页面了（处理事件）
            if (flipper.getDisplayedChild() == 0)
            {
                // On child 0 there is no previous page, so the fling only hides the button.
                return true;
            }

            // 切换引导页的页面从左到右的滑动效果
            flipper.setInAnimation(this, R.anim.push_right_in);
            flipper.setOutAnimation(this, R.anim.push_right_out);
            // 通知引导页显示上一页
            flipper.showPrevious(); // 页面索引-1
        }

        // The return value goes back to GestureDetector.onTouchEvent, whose result onTouch
        // ignores.
        return false;
    }

    /**
     * 交给手势识别处理，触摸的是引导页容器时消费事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 将动作交个显示对象去处理
        gestureDetector.onTouchEvent(event);
        return v == flipper;
    }

    /**
     * 是否是最后一页
     */
    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * 获取进入按钮
     */
    public ImageButton getEnterButton() {
        return enterButton;
    }

    /**
     * These callbacks are required by OnGestureListener; only onFling acts. A false here does not
     * block flings, because onTouch returns true for the flipper and so keeps receiving the whole
     * touch stream.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * Left empty; all setup happens in initParams.
     */
    @Override
    public void initView() {
    }

}
