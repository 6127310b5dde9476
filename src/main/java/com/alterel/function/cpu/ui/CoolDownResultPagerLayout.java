/*
 * Shows the cool-down result page. After inflation it binds the degree, degree-unit and CPU
 * temperature text views. showResult then takes one of two paths: it shows a static summary and
 * reports completion through CompletionCallback two seconds later via DelayedFinishTask, or it
 * runs a three-second ValueAnimator whose listeners receive this layout and the callback.
 * cancelAnimation stops that animator while it is still running.
 */
package com.alterel.function.cpu.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.function.cpu.temperature.WeatherUrls;
import com.cmcm.lite.R;

public class CoolDownResultPagerLayout extends RelativeLayout
{

	public interface CompletionCallback
	{
		void onFinished();
	}

	private ValueAnimator animator;

	TextView degreeText;
	private TextView degreeIconText;
	private TextView cpuTmpText;

	public CoolDownResultPagerLayout(Context context)
	{
		super(context);
	}

	public CoolDownResultPagerLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CoolDownResultPagerLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		degreeText = (TextView) findViewById(R.id.degree);
		cpuTmpText = (TextView) findViewById(R.id.cpu_tmp);
		// Initial value shown before any result is displayed.
		degreeText.setText("0.0");
		degreeIconText = (TextView) findViewById(R.id.degree_icon);

		String degree;
		// The unit symbol is chosen once, here, from WeatherUrls.isChinaNetwork(): ℉ when it
		// returns true, ℃ otherwise.
		if (WeatherUrls.isChinaNetwork()) {
			degree = "℉";
		}else{
			degree = "℃";
		}

		degreeIconText.setText(degree);
	}

	public void showResult(CompletionCallback callback,boolean showAnim)
	{
		setVisibility(View.VISIBLE);
		// The static path hides both degree views and runs the callback on the UI thread 2000 ms
		// later, never synchronously inside this call.
		if(!showAnim){
			degreeText.setVisibility(View.GONE);
			degreeIconText.setVisibility(View.GONE);
			cpuTmpText.setText(getResources().getString(R.string.boost_tag_cpu_normal_result_well_summary));
			postDelayed(new DelayedFinishTask(this, callback), 2000);
		} else {
			degreeText.setVisibility(View.VISIBLE);
			degreeIconText.setVisibility(View.VISIBLE);
			// Animates integer values 0 to 3 over 3000 ms; the animator is kept in a field so
			// cancelAnimation can stop it.
			animator = ValueAnimator.ofInt(0, 3);
			animator.addUpdateListener(new CoolDownAnimatorUpdateListener(this));
			animator.addListener(new CoolDownAnimatorListener(this,callback));
			animator.setDuration(3000);
			animator.start();
		}
	}

	/**
	 * Does nothing before an animated showResult, since animator is only assigned there, and
	 * nothing once the animation has ended.
	 */
	public void cancelAnimation(){
		if(animator != null && animator.isRunning()){
			animator.cancel();
		}

	}
}
