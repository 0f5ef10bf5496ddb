/*
 * A custom-drawn on/off switch: a rounded track with a circular ball, both painted in onDraw from
 * geometry computed in onSizeChanged. A tap flips state, runs a 100 ms animation that moves ballX
 * and blends the track colour between offBgColor and onBgColor, and calls the checked listener at
 * once. setCurrentState runs the same animation without calling the listener, and only when the
 * state really changes. onMeasure substitutes a 120 by 60 dp default for any dimension that is not
 * given exactly.
 */
package com.braranor.baselibrary.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.braranor.baselibrary.R;

public class SwitchButton extends View implements View.OnClickListener {
    //自定义属性
    private int bgColor;
    /**
     * Read once at construction; the ball keeps this colour in both states.
     */
    private int ballColor;

    /**
     * 绘制开关按钮背景的笔
     */
    private Paint bgPaint;
    /**
     * 绘制小球的笔
     */
    private Paint ballPaint;
    /**
     * 开关按钮背景的矩形区域
     */
    private RectF bgRect;
    //开的情况下背景颜色
    private int onBgColor;
    //关的情况下背景颜色
    private int offBgColor;

    //关的情况下小球处于X轴的位置
    private int offBallX;
    //开的情况下小球处于X轴位置
    private int onBallX;
    //实时获取小球处于X轴的位置用来进行平移动画的
    private float ballX;
    //小球半径
    private float ballRadius;

    private enum State {
        OPEN, CLOSE
    }

    /**
     * Used only to shrink the ball radius, leaving a margin inside the track.
     */
    private float strokeWidth;

    private State state;

    /**
     * 控件的高度
     */
    private int viewHeight;
    /**
     * 控件的宽度
     */
    private int viewWidth;

    /**
     * 在代码中创建调用
     *
     * @param context
     */
    public SwitchButton(Context context) {
        this(context, null);
    }

    /**
     * 在xmL中使用时的构造方法以及自定义属性时
     * 一个参数的构造方法不能解析自定义属性
     *
     * @param context
     * @param attrs
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //解析自定义属性
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SwitchView, defStyleAttr, R.style.def_switch_view);
        bgColor = ta.getColor(R.styleable.SwitchView_switch_bg_color, Color.BLACK);
        ballColor = ta.getColor(R.styleable.SwitchView_switch_ball_color, Color.BLACK);
        //释放资源
        ta.recycle();

        init();
    }

    private void init() {
        // The starting bgColor becomes the off colour; bgColor itself is later overwritten each
        // animation frame while offBgColor keeps the endpoint.
        offBgColor = bgColor;
        onBgColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
        ballPaint = createPaint(ballColor, 0, Paint.Style.FILL, 0);
        //绘制背景的画笔
        bgPaint = createPaint(bgColor, 0, Paint.Style.FILL, 0);
        //设置默认状态
        state = SwitchButton.State.CLOSE;
        setOnClickListener(this);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //记录宽高
        viewHeight = h;
        viewWidth = w;
        // For a 120 by 60 px view: strokeWidth 4, offBallX 30, ballRadius (60 - 8) / 2 = 26,
        // onBallX 90, leaving 4 px around the ball.
        strokeWidth = w * 1.0f / 30;
        // h / 2 also serves as the ball's vertical centre and the track's corner radius.
        offBallX = h / 2;
        //设置小球半径
        ballRadius = (h - 2 * strokeWidth) / 2;
        onBallX = w - h / 2;
        // Every size change puts the ball at the position of the current state.
        ballX = state == State.OPEN ? onBallX : offBallX;
        bgRect = new RectF(0, 0, viewWidth, viewHeight);

    }

    /**
     * 在布局中设置了具体的数值而不设置warp_content/math——parent时
     * 并没有什么作用
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //设置默认宽高
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        //设置默认宽高
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
    // This second call decides the measured size, overriding the first.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawBall(canvas);
    }

    private void drawBall(Canvas canvas) {
        // The y coordinate is h / 2, the vertical centre.
        canvas.drawCircle(ballX, offBallX, ballRadius, ballPaint);
    }

    private void drawBackground(Canvas canvas) {
        // A corner radius of half the height turns both track ends into semicircles.
        canvas.drawRoundRect(bgRect, offBallX, offBallX, bgPaint);
    }

    /**
     * Both paints use FILL with stroke width 0, so the stroke and text settings have no visible
     * effect on the circle or track.
     */
    private Paint createPaint(int color, int textSize, Paint.Style style, int strwidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strwidth);
        paint.setDither(true);
        //文字大小
        paint.setTextSize(textSize);
        paint.setStyle(style);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        return paint;
    }

    public void setCurrentState(Boolean open) {
        // Only a real change animates, and no listener is called on this path.
        if (open && state == State.CLOSE) {
            state = State.OPEN;
            animateToState(offBallX, onBallX, offBgColor, onBgColor);
        } else if (!open && state == State.OPEN) {
            state = State.CLOSE;
            animateToState(onBallX, offBallX, onBgColor, offBgColor);

        }
    }

    public boolean isOpen() {
        return state == State.OPEN;
    }


    public interface OnCheckedChangeListener {

        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private OnCheckedChangeListener checkedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * 开关状态的切换
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        //判断当前状态
        state = state == State.CLOSE ? State.OPEN : State.CLOSE;
        if (state == State.CLOSE) {
            animateToState(onBallX, offBallX, onBgColor, offBgColor);
        } else {
            animateToState(offBallX, onBallX, offBgColor, onBgColor);
        }
        // The listener runs at once, before the animation finishes.
        if (checkedChangeListener != null) {
            if (state == State.OPEN) {

                checkedChangeListener.onCheckedChanged(this, true);

            } else {
                checkedChangeListener.onCheckedChanged(this, false);

            }
        }

    }

    private void animateToState(int start, int end, int startColor, int endColor) {
        //动画效果的实现
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {//动画执行过程
                ballX = (float) animation.getAnimatedValue();
                postInvalidate();//请求重绘
            }
        });
        //渐变背景颜色
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // bgPaint takes each interpolated colour; the endpoints stay in offBgColor and
                // onBgColor.
                bgColor = (int) animation.getAnimatedValue();
                bgPaint.setColor(bgColor);
                postInvalidate();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, colorAnimator);
        // Both animators share the 100 ms duration and start together.
        animatorSet.setDuration(100);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                //禁止点击
                setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后可以点击
                setClickable(true);
                // Positions taken before the first layout are 0, so the ball ends where the state says.
                ballX = state == State.OPEN ? onBallX : offBallX;
                invalidate();
            }
        });
        animatorSet.start();
    }
}
