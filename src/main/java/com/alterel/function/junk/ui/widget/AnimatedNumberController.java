/*
 * Shows a rising or falling byte count on a CommonNumView through two paths that share the
 * displayed value. Increases passed to setTarget go to an IncrementTicker posted on a Handler,
 * which creeps toward the running total and slows while it idles. Decreases go to a chain of
 * ValueAnimators that each cover half, then a tenth, of the remaining gap. Both paths format the
 * value with SizeFormatter, show its last two characters as the top tip and the rest as the
 * number, and report the value to the progress listener. setFinishListener makes the ticker rush
 * to the total and then fire the callback, and cancel stops both paths.
 */
package com.alterel.function.junk.ui.widget;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.os.Handler;

import com.alterel.ui.widget.CommonNumView;
import com.alterel.util.SizeFormatter;

public class AnimatedNumberController implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    public interface FinishListener {
        void onFinished();
    }

    public interface ProgressListener {
        void onProgress(long up);
    }

    private CommonNumView numView;
    private ValueAnimator animator = null;
    /**
     * Set by setTarget before each change: 200 ms when the target drops, 400 ms when it rises.
     */
    private long duration = 200;

    /**
     * Set by setFinishListener; after that, scheduleTick ignores new targets and the ticker rushes
     * to its total.
     */
    private boolean finishRequested;
    private boolean cancelled = false;

    TypeEvaluator<Long> evaluator = new LongEvaluator(this);

    /**
     * Time of the last shown update, shared by the ticker and the animator, so animator frames are
     * throttled against either.
     */
    private long lastUpdateTime = 0;

    private ProgressListener progressListener = null;

    private FinishListener finishListener;

    private boolean stopped = false;
    /**
     * lastStep is the target the step size was last computed for, targetValue is the latest
     * request, currentValue is the value last shown, and tickerValue is the last rising target
     * handed to the ticker.
     */
    private long lastStep = 0;
    private long targetValue = 0;
    private long currentValue = 0;
    private long tickerValue = 0;

    private Handler handler = new Handler();

    public AnimatedNumberController(CommonNumView number) {
        numView = number;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Jumps straight to val without animating. The formatted string needs at least two characters,
     * because its last two are shown as the unit; otherwise nothing changes.
     */
    public void setValue(long val) {
        String number = SizeFormatter.formatSize(val);
        if (number == null || number.length() < 2) {
            return;
        }

        // 结束之前的动画
        if (animator != null) {
            // cancel() fires onAnimationCancel, which sets cancelled, so the end callback does not
            // start another step toward the old target.
            animator.cancel();
        }

        // A negative value resets the tracked values to 0 and skips the progress callback,
        // although the view still shows the formatted val.
        if (val < 0) {
            currentValue = targetValue = lastStep = 0;
        } else {
            currentValue = targetValue = lastStep = val;
            if (progressListener != null) {
                progressListener.onProgress(val);
            }
        }
        if (numView != null) {
            numView.setNumber(number.substring(0, number.length() -2));
            numView.setTopTips(number.substring(number.length() -2));
        }
    }

    /**
     * Equal targets are ignored. A lower target is approached by the animator chain, and a higher
     * one is handed to the ticker as a difference. Example: after setTarget(500) from 0,
     * setTarget(800) adds 300.
     */
    public void setTarget(long val) {
        if (targetValue > val) {
            duration = 200;
            targetValue = val;
            startAnimation();
            return;
        }

        if (targetValue < val) {
            duration = 400;
            targetValue = val;
            scheduleTick(val);
        }
    }

    public void setBottomTips(String text) {
        if (numView != null) {
            numView.setBottomTips(text);
        }
    }

    /**
     * The ticker is created and posted only on the first rise; later rises add the gap since
     * tickerValue. Nothing is added once finish is requested or when val is not above tickerValue.
     */
    private void scheduleTick(long val) {
        long progress = val - tickerValue;
        if (progress > 0 && !finishRequested) {
            if (ticker == null) {
                ticker = new IncrementTicker();
                handler.post(ticker);
            }
            tickerValue = val;
            ticker.addProgress(progress);
        }

    }

    /**
     * If the ticker never started, the listener fires at once; otherwise the ticker fires it after
     * catching up. A null listener still marks finish as requested.
     */
    public void setFinishListener(FinishListener listener) {
        finishListener = listener;
        finishRequested = true;
        if (ticker == null && finishListener != null) {
            finishListener.onFinished();
        }
    }

    /**
     * Runs at most one animator at a time. It returns when already at the target, while an
     * animator is running, or when the step would not move the value, which ends the chain.
     */
    private void startAnimation() {
        if (currentValue == targetValue) {
            return;
        }

        if (animator != null) {
            return;
        }

        long value = computeNextStep();
        if (value == currentValue) {
            return;
        }
        animator = new ValueAnimator();
        animator.setDuration(duration);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setObjectValues(new Object[]{Long.valueOf(currentValue), Long.valueOf(value)});
        animator.setEvaluator(evaluator);
        animator.start();
    }

    /**
     * The first step after a target change covers half the gap and later steps cover a tenth,
     * truncated toward zero. Example: current 1000, target 400 gives 700, then 670 if 700 was
     * shown; a gap under 10 gives no step.
     */
    private long computeNextStep() {
        if (lastStep != targetValue) {
            lastStep = targetValue;
            return currentValue + (targetValue - currentValue) / 2;
        } else {
            return currentValue + (targetValue - currentValue) / 10;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
        // Clearing lastUpdateTime lets the first frame of each step pass the 80 ms throttle.
        lastUpdateTime = 0;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animator != null) {
            animator.removeUpdateListener(this);
            animator.removeListener(this);
        }
        animator = null;

        // 动画结束之后重新启动一个新的，产生持续的增大数字效果
        if (!stopped && !cancelled) {
            startAnimation();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    private IncrementTicker ticker;
    /**
     * Self-reposting runnable behind increases. pendingTotal sums every added difference,
     * currentSnapshot is what it last showed, and targetSnapshot is a halfway mark; ticks spent at
     * or past that mark count as idle.
     */
    private class IncrementTicker implements Runnable {
        private final int minStep = 1;
        private final int baseDelay = 50;
        private final int fastDelay = 200;
        private final int mediumDelay = 500;
        private final int slowDelay = 800;

        private long pendingTotal = 0;
        private long stepAmount = 0;
        private long previousStep = 0;
        private long targetSnapshot = 0;
        private long currentSnapshot = 0;

        private int delay = baseDelay;

        private int idleCount = 0;

        public void addProgress(long pending) {
            pendingTotal += pending;
            if (targetSnapshot + pending >= currentSnapshot) {
                // Moves the halfway mark to midway between the shown value and the new total.
                // Example: shown 0, total 100 gives a mark of 50.
                targetSnapshot = currentSnapshot + (pendingTotal - currentSnapshot) / 2;
            }
        }

        @Override
        public void run() {
            // This is the only branch that stops reposting: finish has been requested and the
            // total has been reached.
            if (finishRequested && pendingTotal - currentSnapshot <= 0) {
                if (finishListener != null) {
                    finishListener.onFinished();
                }
                return;
            }

            // Example: a 50 MiB gap gives level 1, so with no idle ticks the step is a tenth, 5
            // MiB; a 250 MiB gap gives level 3 and a divisor of 30.
            long diff = pendingTotal - currentSnapshot;
            // 差值每多100MB，步进分母增大一级
            long level = diff/(100 * 1024 *1024) + 1;

            if (finishRequested) {
                // After finish is requested, each tick covers a fifth of the gap at 1 ms
                // intervals.
                stepAmount = diff/5;
            } else {
                // Idle ticks add up to 20 to the divisor, so the count slows while it waits past
                // the mark.
                long step = diff/(level * 10 + (idleCount > 20 ? 20 : idleCount));

                // 保持增长速度和上一次的平均
                if (previousStep != 0 && step > previousStep) {
                    stepAmount = (step + previousStep) / 2;
                } else {
                    stepAmount = step;
                }
            }
            previousStep = stepAmount;

            currentSnapshot += stepAmount;
            // A zero step means the gap is smaller than the divisor, so the rest is shown in one
            // jump.
            if (stepAmount == 0) {
                currentSnapshot = pendingTotal;
            }

            if (finishRequested) {
                delay = 1;
                idleCount = 0;
            } else if (currentSnapshot >= targetSnapshot) {
                delay = fastDelay;
                idleCount++;
                if (idleCount > 30) {
                    delay = slowDelay;
                } else if (idleCount > 20) {
                    delay = mediumDelay;
                }
            } else {
                delay = baseDelay;
                idleCount = 0;
            }

            String number = SizeFormatter.formatSize(currentSnapshot);
            if (number != null && number.length() >= 2) {
                lastUpdateTime = System.currentTimeMillis();

                if (numView != null) {
                    numView.setNumber(number.substring(0, number.length() -2));
                    numView.setTopTips(number.substring(number.length() -2));
                }

                if (progressListener != null) {
                    progressListener.onProgress(currentSnapshot);
                }

                // Keeps currentValue in step, so a later decrease animates from the value on
                // screen.
                currentValue = currentSnapshot;
            }
            // Reposts even when the format check failed, so the ticker runs until the finish
            // branch returns.
            handler.postDelayed(this, delay);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // cancel does not stop the running animator directly; its next frame cancels it here.
        if (stopped) {
            animation.cancel();
            return;
        }

        long value = (Long)animation.getAnimatedValue();
        if (value == currentValue) {
            return;
        }

        // 每隔80ms最多更新一次数字
        if (System.currentTimeMillis() - lastUpdateTime < 80) {
            return;
        }

        String number = SizeFormatter.formatSize(value);
        if (number == null || number.length() < 2) {
            return;
        }

        lastUpdateTime = System.currentTimeMillis();

        currentValue = value;

        if (numView != null) {
            numView.setNumber(number.substring(0, number.length() -2));
            numView.setTopTips(number.substring(number.length() -2));
        }

        if (progressListener != null) {
            progressListener.onProgress(value);
        }
    }


    /**
     * Removes queued ticker runs and marks stopped so no animator step continues. The ticker field
     * is kept, so a later setFinishListener will not fire at once.
     */
    public void cancel() {
        stopped = true;
        animator = null;
        if (handler != null) {
            handler.removeCallbacks(ticker);
        }
    }
}
