/*
 * Adds an overscroll bounce to a NestedScrollView. When the content is already at the top and the
 * finger drags down, or at the bottom and drags up, the whole view shifts by a third of the drag
 * instead of scrolling. On release or cancel, a spring animates the translation back to 0.
 * startDragY holds the raw Y where the edge drag began and is reset on every release.
 */
package com.hg.housekeeper.module.widge;

import android.content.Context;
import android.support.animation.SpringAnimation;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SpringScrollView extends NestedScrollView {

    /**
     * Divisor for the drag distance: a 150 px pull moves the view 50 px.
     */
    private static final float SHAKE_FACTOR = 3.0f;

    private float startDragY =0;
    /**
     * Animates TRANSLATION_Y toward a final position of 0, the view's resting place.
     */
    private SpringAnimation springAnim = new SpringAnimation(this, SpringAnimation.TRANSLATION_Y, 0);

    public SpringScrollView(Context context) {
        this(context, null);
    }

    public SpringScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        springAnim.getSpring().setStiffness(800.0f);//回弹速度
        springAnim.getSpring().setDampingRatio(0.5f);//回弹效果
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() <= 0) {//如果滚动到顶部
                    // Zero doubles as "not recorded", so the start point comes from the first move
                    // at the edge rather than from ACTION_DOWN.
                    if (startDragY == 0) startDragY = e.getRawY();//记录起始位置
                    float dragDistance = e.getRawY() - startDragY;
                    if (dragDistance > 0f) {//向下滑动就让scrollView向下平移dragDistance/SHAKE_FACTOR
                        this.setTranslationY(dragDistance / SHAKE_FACTOR);
                        // Returning true consumes the move, so the normal scroll handling does not
                        // also act while the view is shifted.
                        return true;
                    } else {//向上滑动让其归位
                        springAnim.cancel();
                        this.setTranslationY(0f);
                    }
                } else if (getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight()) {//滚动到底部
                    if (startDragY == 0) {
                        startDragY = e.getRawY();
                    }
                    float dragDistance = e.getRawY() - startDragY;
                    if (dragDistance < 0f) {//向上滑动，近似回弹到底部
                        this.setTranslationY(dragDistance / SHAKE_FACTOR);
                        return true;
                    } else {//向下滑动，立刻恢复
                        springAnim.cancel();
                        this.setTranslationY(0f);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The spring starts only if an offset remains. startDragY is then cleared so the
                // next edge drag measures from a fresh point.
                if (getTranslationY() != 0f) {
                    springAnim.start();//有偏移量的情况下手指抬起要启动弹回动画
                }
                startDragY = 0f;
                break;
        }
        return super.onTouchEvent(e);
    }
}
