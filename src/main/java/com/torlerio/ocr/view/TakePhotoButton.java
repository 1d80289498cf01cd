/*
 * Draws a round shutter button and turns a single-finger tap into a capture request. Its size is
 * fixed from dp values in init and enforced in onMeasure. onDraw paints an outer ring, an optional
 * filled inner circle and a centred icon bitmap. A down touch in the idle state runs a short
 * animation that shrinks the inner circle and calls the CaptureListener's takePictures as it
 * starts. The state field decides which touches are acted on, and it returns to idle on release.
 */
package com.torlerio.ocr.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rensaza.basemodule.utils.DeviceUtils;
import com.torlerio.ocr.R;

import timber.log.Timber;

/**
 * 拍照按钮
 */
public class TakePhotoButton extends View {

    private float buttonOutsideRadius;
    private float buttonInsideRadius;
    private int buttonSize;

    private Paint mPaint;

    /**
     * Margin added on every side of the button, so the ring's stroke fits inside the measured
     * bounds.
     */
    private int outsideAddSize;
    //外圆的宽度
    private float buttonOutsideWidth;

    private int state;
    public static final int STATE_IDLE = 1;    //空闲状态
    public static final int STATE_PRESS = 2;   //按下状态
    public static final int STATE_LONG_PRESS = 3;   //长按状态
    public static final int STATE_RECORDERING = 4; //录像中状态
    public static final int STATE_BAN = 5;     //禁止状态


    private float centerX;   //中心x坐标
    private float centerY;   //中心y坐标


    private CaptureListener captureListener;
    private int circleColor;
    private boolean isInsideCircle;

    public TakePhotoButton(Context context) {
        this(context, null);
    }

    public TakePhotoButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakePhotoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // circleColor defaults to blue, and the inner circle stays off unless the layout sets
        // these attributes.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.takeButton, defStyleAttr, 0);
        circleColor = typedArray.getColor(R.styleable.takeButton_circleColor, Color.BLUE);
        isInsideCircle = typedArray.getBoolean(R.styleable.takeButton_isInside, false);
        typedArray.recycle();
        init(context);
    }

    public void init(Context context) {
        // If dpToPixel gives 122 px for 61 dp, the outer radius is 61 and the inner 51.85. The
        // margin is 122 / 8 = 15 by integer division, so the view is 152 px square with its centre
        // at 76.
        buttonSize = (int) DeviceUtils.dpToPixel(context, 61);
        buttonOutsideRadius = buttonSize / 2f;
        buttonInsideRadius = buttonOutsideRadius * 0.85f;
        buttonOutsideWidth = DeviceUtils.dpToPixel(context, 3.5f);
        outsideAddSize = buttonSize / 8;

        //初始化自定义控件的画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);  //设置抗锯齿

        //初始化为空闲状态
        state = STATE_IDLE;

        //中心点坐标
        centerX = (buttonSize + outsideAddSize * 2) / 2f;
        centerY = (buttonSize + outsideAddSize * 2) / 2f;

        // The icon is decoded once here and drawn on every frame.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_ocr_take_photo);
    }

    Bitmap bitmap;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The given measure specs are ignored: in each direction the view is always buttonSize
        // plus the margin on both sides.
        setMeasuredDimension(buttonSize + outsideAddSize * 2, buttonSize + outsideAddSize * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画外圆
        mPaint.setStyle(Paint.Style.STROKE); //设置空心
        mPaint.setStrokeWidth(buttonOutsideWidth); //设置空心宽度
        mPaint.setColor(circleColor);
        // The stroke straddles the radius and extends half its width outside it, which the margin
        // leaves room for.
        canvas.drawCircle(centerX, centerY, buttonOutsideRadius, mPaint);

        //画内圆
        if (isInsideCircle) {
            mPaint.setStyle(Paint.Style.FILL);//设置实心
            mPaint.setColor(circleColor);
            canvas.drawCircle(centerX, centerY, buttonInsideRadius, mPaint);
        }

        // Offsetting by half the bitmap's width and height centres the icon on the button.
        canvas.drawBitmap(bitmap, centerY - bitmap.getWidth()/2, centerY - bitmap.getHeight()/2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:    //按下
                // A press with more than one pointer, or one made while not idle, is ignored.
                if (event.getPointerCount() > 1 || state != STATE_IDLE)
                    break;
                state = STATE_PRESS;  //修改当前状态为点击按下
                handlerPressByState();
                break;
            case MotionEvent.ACTION_MOVE:    //移动
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger always re-arms the button for the next press.
                state = STATE_IDLE;
                break;
            default:
                Timber.i("onTouchEvent default");
                break;
        }
        // Returning true for every event keeps this view receiving the rest of each gesture.
        return true;
    }

    private void handlerPressByState() {
        switch (state) {
            case STATE_PRESS:
                // Without a listener no animation runs, so a press before setCaptureListener does
                // nothing visible.
                if (captureListener != null) {
                    startCaptureAnimation(buttonInsideRadius);
                } else {
                    state = STATE_IDLE;
                }
                state = STATE_IDLE;
                break;
            case STATE_LONG_PRESS:   //长按状态
            case STATE_RECORDERING:   //录像中状态
                break;
            default:
                Timber.i("onTouchEvent default");
                break;
        }
    }

    /**
     * 内圆收缩效果
     */
    private void startCaptureAnimation(float start) {
        // Over 100 ms the inner radius dips to 75% and comes back: from 51.85 it falls to about
        // 38.9 and returns. The change shows only when the inner circle is drawn.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat( start, 0.75f * start, start);
        valueAnimator.addUpdateListener(animation -> {
            // Each frame stores the animated value and redraws, so onDraw reads the current
            // radius.
            buttonInsideRadius = (float) animation.getAnimatedValue();
            invalidate();
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The capture is requested as the animation begins, not when it ends.
                if (captureListener != null) {
                    captureListener.takePictures();
                }
                state = STATE_BAN;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Timber.i("onAnimationEnd");
            }
        });
        valueAnimator.setDuration(100);
        valueAnimator.start();
    }


    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }
}
