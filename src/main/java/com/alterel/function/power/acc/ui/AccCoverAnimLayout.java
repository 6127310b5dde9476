/*
 * Plays a queue of icon events as a cover animation, then ends with a result flip. addEvent queues
 * an event and starts the chain when the view is idle or paused. startAnim posts
 * DrawAppIconRunnable on the first run and FadeRunnable on later runs; FadeRunnable fades the old
 * icon out and then posts DrawAppIconRunnable for the head event. When the icon has popped in,
 * DrawBanIconRunnable drains it from the top down while sleep icons fade in. When the sleep set
 * ends, the head event is removed and startAnim runs again, unless that event is ID_FINISH. The
 * queue and the flags are read and changed only while holding this object's monitor.
 */
package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.alterel.ui.a.Flip3DAnimation;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.List;

public final class AccCoverAnimLayout extends RelativeLayout {
    private static final String TAG = "CoverAnimLayout";
	private static final boolean DEBUG = false;
    /**
     * 150 ms is the length of a new icon's fade-in and scale-up, and also the delay before an old
     * icon starts fading out.
     */
    private static final long ALPHA_SCALE_DURATION = 150;
    /**
     * Length of the old icon's fade-out. With its 150 ms delay, the fade ends 300 ms after
     * FadeRunnable starts.
     */
    private static final long FADE_START_OFFSET = 150;
    
    private View mRootView;
    
    /**
     * Length of each half of the result flip. The incoming half is delayed by the same 400 ms, so
     * the whole flip takes 800 ms.
     */
    private int ROTATE_ANIM_TIME=400;

    private CircleBackgroundView mCircleView;
    private CmViewAnimator mIconAnim;
    ImageView mIconIv;
    private ImageView mBgIcon;
    private ImageView mResultImg;
    
    ImageView mSmallSleepImg;
    ImageView mBigSleepImg;

    Handler mHandler = new Handler();
    /**
     * Pending events, with the one being shown at index 0. The head is removed only when its sleep
     * animation ends, and only if it is not ID_FINISH.
     */
    List<Event> mListEvent = new ArrayList<Event>();
    
    /**
     * Set when the chain stops because the queue is empty, so that the next addEvent restarts it.
     */
    boolean mPause;
    /**
     * Only the very first startAnim shows the icon directly; every later run fades the previous
     * icon out first.
     */
    private boolean mFirstAnim = true;
    /**
     * True before the first event and after callbackFinish has reported. addEvent then starts a
     * new chain instead of waiting for a running one.
     */
    private boolean mFinished = true;
    
    IAnimCallback mCallback;
    
    /**
     * Fades in the two sleep icons. Its end listener advances the queue, so it drives the step
     * from one event to the next.
     */
    AnimatorSet mSleepAnimSet;
    /**
     * Drains the current icon and is kept in a field so that a new icon, or the next drain, can
     * cancel it before it draws over that icon.
     */
    private ValueAnimator mAlphaAnimator;

    /**
     * A queued step for the animation. Only the icon decides validity, and any id other than
     * ID_FINISH is treated as a progress step.
     */
    public final static class Event {
    	public final static byte ID_PROGRESS = 1;
    	public final static byte ID_FINISH = 2;
    	
        public int id;
        public Drawable icon;
        
        public boolean isValid() {
            return icon != null;
        }
    }
    
    /**
     * onAnimRefreshNumber fires as each icon starts to appear. onAnimProgress(false) fires after
     * each progress event is consumed, and onAnimProgress(true) fires on finish or when the chain
     * is cut short. onAnimEnd fires after the result flip.
     */
    public interface IAnimCallback {
		void onAnimRefreshNumber();
        void onAnimEnd();
        void onAnimProgress(boolean allFinish);
    }
    
    public AccCoverAnimLayout(Context context) {
        super(context);
        init();
    }

    public AccCoverAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccCoverAnimLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public synchronized void setCallback(IAnimCallback callback) {
        mCallback = callback;
    }

    /**
     * With the handler null, each later step in the chain ends through callbackFinish instead of
     * posting more work. With the callback null, nothing more is reported.
     */
    public synchronized void clear() {
        mHandler = null;
        mCallback = null;
    }

    /**
     * Null or icon-less events are dropped. If an animation is already running, the event only
     * waits in the queue until the sleep animation of the current head hands over.
     */
    public synchronized void addEvent(Event e) {
        if (e == null || !e.isValid()) {
            return;
        }

        mListEvent.add(e);
            
        // Restart only from an idle or paused state; starting again while running would post a
        // second chain over the same views.
        if (mFinished) {
            mFinished = false;
        } else if (mPause) {
            mPause = false;
        } else {
            return;
        }
        
        startAnim();
    }
    
	private void init() {
		// Inflating with this view as the root attaches the layout to it, so mRootView is this
		// layout itself.
		mRootView = LayoutInflater.from(getContext()).inflate(
				R.layout.boost_tag_acc_cover_anim_layout, this);
		// 判断是否为小屏幕（宽度不超过480）
		boolean sizeVersation = DensityUtils.getScreenWidth() <= 480 ? true : false;
		mCircleView = (CircleBackgroundView) mRootView.findViewById(R.id.acc_cover_circle_img);
		if (sizeVersation) {
			// 设置小上背景的宽高200dp
			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mCircleView
					.getLayoutParams();
			layoutParam.width = DensityUtils.dpToPx(200);
			layoutParam.height = DensityUtils.dpToPx(200);
			mCircleView.setLayoutParams(layoutParam);
			// 设置图标的宽高100dp
			RelativeLayout relLayout = (RelativeLayout) mRootView
					.findViewById(R.id.acc_top_child_container1);
			FrameLayout.LayoutParams relParam = (FrameLayout.LayoutParams) relLayout.getLayoutParams();
			relParam.width = DensityUtils.dpToPx(100);
			relParam.height = DensityUtils.dpToPx(100);
			relLayout.setLayoutParams(relParam);
			RelativeLayout relLayout2 = (RelativeLayout) mRootView
					.findViewById(R.id.acc_top_child_container2);
			FrameLayout.LayoutParams relParam2 = (FrameLayout.LayoutParams) relLayout2
					.getLayoutParams();
			relParam2.width = DensityUtils.dpToPx(100);
			relParam2.height = DensityUtils.dpToPx(100);
			relLayout2.setLayoutParams(relParam2);

		}
		mIconAnim = (CmViewAnimator) mRootView
				.findViewById(R.id.acc_top_circle_container);
		// Child 0 holds the app icon; startResultRotateAnim later flips to child 1.
		mIconAnim.setDisplayedChild(0);

		mResultImg = (ImageView) mRootView
				.findViewById(R.id.acc_cover_result_img);

		mBgIcon = (ImageView) mRootView
				.findViewById(R.id.acc_cover_icon_bg_img);
		// The background copy of the icon stays faint, so once it is shown it looks like a dim
		// outline under the draining icon.
		ViewHelper.setAlpha(mBgIcon, 0.2f);
		mIconIv = (ImageView) mRootView.findViewById(R.id.acc_cover_icon_img);

		mSmallSleepImg = (ImageView) mRootView
				.findViewById(R.id.acc_cover_small_sleep_icon);
		mBigSleepImg = (ImageView) mRootView
				.findViewById(R.id.acc_cover_big_sleep_icon);
		mSmallSleepImg.setImageResource(R.drawable.boost_tag_app_standby_cover_sleep_icon);
		mBigSleepImg
				.setImageResource(R.drawable.boost_tag_app_standby_cover_sleep_icon);

		mResultImg.setImageResource(R.drawable.cm_result_logo_finish);
	}
    
	public ImageView getIcon() {
		return mIconIv;
	}
    
    public ImageView getBgIcon() {
		return mBgIcon;
	}

    /**
     * Moves on to the head event without removing it. The handler check covers clear() having run,
     * and an empty queue parks the chain in the paused state.
     */
    final synchronized void startAnim() {
        if (mHandler == null) {
            callbackFinish();
            return;
        }
        
        if (mListEvent.isEmpty()) {
            mPause = true;
            return;
        }

        
        // The event is used only on the first run; FadeRunnable reads the head again itself when
        // its fade ends.
        Event e = mListEvent.get(0);
        
        Runnable r = null;
        
        if (mFirstAnim) {
            mFirstAnim = false;
            r = new DrawAppIconRunnable(e.icon);
        } else {
            r = new FadeRunnable();
        }
        
        // The circle's expand animation restarts for each event shown.
        mHandler.post(r);
        if (mCircleView != null) {
            mCircleView.startExpandAnim();
        }
    }
    
    /**
     * Reports completion and marks the view idle. Without a callback it returns before setting
     * mFinished as well.
     */
    public synchronized void callbackFinish() {
        if (mCallback == null) {
            return;
        }
        
        mCallback.onAnimProgress(true);
        
        mFinished = true;
    }
    
    public void startResultRotateAnim() {
    	// The flip pivot sits 20 dp left of and 20 dp above the container's center.
    	int centerX = mIconAnim.getWidth()/2 - DensityUtils.dpToPx(20);
    	int centerY = mIconAnim.getHeight()/2 - DensityUtils.dpToPx(20);
        Flip3DAnimation inAnim = new Flip3DAnimation(-90, 0, centerX, centerY, 0,true,false,-50);
        inAnim.setInterpolator(new LinearInterpolator());
        // The incoming half waits one ROTATE_ANIM_TIME, so it starts just as the outgoing half
        // ends.
        inAnim.setStartOffset(ROTATE_ANIM_TIME);
        inAnim.setDuration(ROTATE_ANIM_TIME);
        inAnim.reverse();

        
        inAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                
                if (mCallback != null) {                    
                    mCallback.onAnimEnd();
                }
            }});

        Flip3DAnimation outAnim = new Flip3DAnimation(0, 90, centerX, centerY, 0,true,false,-50);
        outAnim.setInterpolator(new AccelerateInterpolator());
        outAnim.setDuration(ROTATE_ANIM_TIME);
        outAnim.reverse();

        mIconAnim.setOutAnimation(outAnim);
        mIconAnim.setInAnimation(inAnim);
    	
        // Switching the displayed child runs the out and in animations; the end of the in
        // animation reports onAnimEnd.
        mIconAnim.setDisplayedChild(1);
    }
    
    /**
     * Only the circle's expansion is cancelled; icon and sleep animations that are already running
     * go on.
     */
    public void stopAnim(){
    	if (mCircleView != null) {
            mCircleView.cancelExpandAnim();
        }
    }

    /**
     * Pops the event's icon in and then schedules the drain. The icon is captured when the
     * runnable is built, so later queue changes do not affect it.
     */
    public final class DrawAppIconRunnable implements Runnable {
        private Drawable icon;
        
        public DrawAppIconRunnable(Drawable icon) {
            this.icon = icon;
        }

        @Override
        public void run() {
            Animation alphaAnim = new AlphaAnimation(0.0f,1.0f);
            Animation scaleAnim = new ScaleAnimation(0.1f,1.0f,0.1f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);

            Animation anim = null;

            // The true argument makes the set share its interpolator, so alpha 0→1 and scale 0.1→1
            // around the center advance together over 150 ms.
            anim = new AnimationSet(true);

            alphaAnim.setDuration(ALPHA_SCALE_DURATION);
            scaleAnim.setDuration(ALPHA_SCALE_DURATION);

            ((AnimationSet)anim).addAnimation(alphaAnim);
            ((AnimationSet)anim).addAnimation(scaleAnim);

            // Keeps the icon fully shown and full size after the set ends, instead of snapping
            // back to the start values.
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    synchronized (AccCoverAnimLayout.this) {
                    	
                    	// 新图标动画开始时取消休眠图标动画
                    	if(mSleepAnimSet!=null){
                    		mSleepAnimSet.cancel();
                    	}
                        // After clear(), the callback is null and this call reports nothing, but
                        // the icon animation still runs to its end.
                        if (mCallback == null) {
                            callbackFinish();
                            return;
                        }

                        mCallback.onAnimRefreshNumber();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    synchronized (AccCoverAnimLayout.this) {
                        if (mHandler == null) {
                            callbackFinish();
                            return;
                        }

                        
                        // Starts the drain 100 ms after the icon has fully appeared.
                        mHandler.postDelayed(new DrawBanIconRunnable(),100);
                    }
                }
            });
            
            // The background copy gets the new icon but stays hidden until the drain starts.
            mBgIcon.setImageDrawable(icon);
            mBgIcon.setVisibility(View.GONE);
            
            // Dropping the old bitmap and cancelling the old drain stops any late update from
            // drawing the previous app over the new icon.
            mCurrAppBmp = null;
            if (mAlphaAnimator != null) {
                mAlphaAnimator.cancel();
            }
            mIconIv.setImageDrawable(icon);
            // The previous drain ends by setting alpha to 0, so it must be reset before the new
            // icon can show.
            ViewHelper.setAlpha(mIconIv, 1.0f);
            mIconIv.startAnimation(anim);
        }

    }
    
    /**
     * Fades the shown icon from 1 to 0. When the fade ends, it posts DrawAppIconRunnable for
     * whatever event is then at the head of the queue.
     */
    final class FadeRunnable implements Runnable {

        private FadeRunnable() {
        }
        
        @Override
        public void run() {
            Animation alphaAnim = new AlphaAnimation(1.0f,0.0f);
            
            alphaAnim.setDuration(FADE_START_OFFSET);
            alphaAnim.setStartOffset(ALPHA_SCALE_DURATION);
            alphaAnim.setFillAfter(true);
            alphaAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    synchronized (AccCoverAnimLayout.this) {
                        if (mHandler == null) {
                            callbackFinish();
                            return;
                        }

                        Event e = mListEvent.get(0);
                        if (e == null) {
                            callbackFinish();
                            
                            return;
                        }

                        mHandler.post(new DrawAppIconRunnable(e.icon));
                    }
                }
            });
            
            mIconIv.startAnimation(alphaAnim);
        }
        
    }
    
    Bitmap mCurrAppBmp = null;
    /**
     * Shows the faint background copy, then drains the main icon from top to bottom over 900 ms.
     * At the same time it fades in the small sleep icon and, 150 ms later, the big one.
     */
    final class DrawBanIconRunnable implements Runnable {
        
        /**
         * Starts at 0, so the first animated value of 100 always differs from it and draws a
         * frame.
         */
        int currProgress = 0;
    	
        @Override
        public void run() {
            mBgIcon.setVisibility(View.VISIBLE);
            
            Drawable d = mIconIv.getDrawable();
            // The source bitmap is taken once here. Later frames crop from this bitmap, not from
            // the cropped bitmap already set on the view.
            if(d != null && d instanceof BitmapDrawable) {
                mCurrAppBmp = null;
                mCurrAppBmp  = ((BitmapDrawable)d).getBitmap();
            }
            
            if(mAlphaAnimator != null){
            	mAlphaAnimator.cancel();
            }
            
            // Counts linearly from 100 down to 0. For example, 450 ms in, the value is 50 and only
            // the lower half of the icon is drawn.
            mAlphaAnimator = ValueAnimator.ofInt(new int[]{100, 0});
            mAlphaAnimator.setInterpolator(new LinearInterpolator());
            mAlphaAnimator.setDuration(900);
            mAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int currentValue=(Integer)animation.getAnimatedValue(); 
					
					// Several frames can yield the same integer, and a new bitmap is built only
					// when the value changes.
					if(currProgress != currentValue){
						currProgress=currentValue;
						
						if(currProgress > 0){
							
                            if (mCurrAppBmp != null && !mCurrAppBmp.isRecycled()) {
                                Bitmap b = getTransparentBitmap(mCurrAppBmp,currProgress);
                                mIconIv.setImageBitmap(b);
                            }
                            
						}else{
                            // At 0, nothing of the icon is left to draw, so the view is hidden by
                            // alpha instead.
                            ViewHelper.setAlpha(mIconIv, 0);
						}
                        
					}
				}
            });
            mAlphaAnimator.start();
            
            ValueAnimator smSleepImgA = ValueAnimator.ofFloat(0.0f,1.0f);
            smSleepImgA.setInterpolator(new LinearInterpolator());
            smSleepImgA.setDuration(400);       
            smSleepImgA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float currentValue=(Float)animation.getAnimatedValue(); 
                    ViewHelper.setAlpha(mSmallSleepImg,currentValue);
				}
            });
            
            ValueAnimator bgSleepImgA = ValueAnimator.ofFloat(0.0f,1.0f);
            bgSleepImgA.setInterpolator(new LinearInterpolator());
            // With a 400 ms length and a 150 ms delay, the set ends at 550 ms, while the 900 ms
            // drain may still be running when the next icon arrives.
            bgSleepImgA.setStartDelay(150); 
            bgSleepImgA.setDuration(400);
            bgSleepImgA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float currentValue=(Float)animation.getAnimatedValue(); 
                    ViewHelper.setAlpha(mBigSleepImg,currentValue);
				}
            });
                   
            mSleepAnimSet = new AnimatorSet();
            mSleepAnimSet.playTogether(smSleepImgA, bgSleepImgA);
            mSleepAnimSet.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
                    // Alpha is zeroed before the views become visible, so they do not flash at
                    // full opacity before the first update.
                    ViewHelper.setAlpha(mBigSleepImg, 0);
                    ViewHelper.setAlpha(mSmallSleepImg, 0);
                    
                    mBigSleepImg.setVisibility(View.VISIBLE);
                    mSmallSleepImg.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
                    mBigSleepImg.setVisibility(View.GONE);
                    mSmallSleepImg.setVisibility(View.GONE);
                    synchronized (AccCoverAnimLayout.this) {
                        // If the queue empties here, the chain pauses, and the next addEvent
                        // resumes it through startAnim.
                        if(mListEvent.isEmpty()){
                            mPause = true;
                            return;
                        }

                        Event e = mListEvent.get(0);
                        if (e == null) {
                            callbackFinish();
                            return;
                        }
                    	
                        // Progress events are consumed and the chain moves on. An ID_FINISH event
                        // stays at the head, and the chain ends with the finish report.
                        if (Event.ID_FINISH != e.id) {
                            if (mCallback != null) {
                                mCallback.onAnimProgress(false);
                            }
                            
                            mListEvent.remove(0);
                            startAnim();
                        } else {
                            callbackFinish();
                        }
                    }
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
            mSleepAnimSet.start();
        }
        
    }
    
    /**
     * Returns a new ARGB_8888 bitmap of the same size, with only the lower number percent of the
     * source copied in place. The rows above it stay transparent.
     */
    final Bitmap getTransparentBitmap(Bitmap sourceImg,int number) {
        // 只绘制图片下方 number% 的部分，上方留空
        int distance = (int) (sourceImg.getHeight() * (100 - number) / 100.0f);
        Bitmap out = Bitmap.createBitmap(sourceImg.getWidth(),sourceImg.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Source and destination rects match, so the rows keep their position. For example, with a
        // height of 96 and a number of 25, the distance is 72 and rows 72 to 96 are copied.
        Rect src = new Rect(0, distance, sourceImg.getWidth(), sourceImg.getHeight());
        Rect dest = new Rect(0,distance,sourceImg.getWidth(), sourceImg.getHeight());
        canvas.drawBitmap(sourceImg, src, dest, null);

        return out;
    }
}
