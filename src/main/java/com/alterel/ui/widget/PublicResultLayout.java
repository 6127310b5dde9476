/*
 * A result-page layout whose content depends on the source code fromWhere. The three-argument
 * constructor calls setup(), which inflates the layout and binds the top text, top icon and card
 * for that source. The two XML constructors only store the inflater, so setup() must run before
 * the view lookups find anything. Its owner sets stayTime and isFirst before calling
 * reportActions(), which sends card-click records; reportPageShown() sends the source.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.kinfoc.KInfocReporter;
import com.cmcm.lite.R;

public class PublicResultLayout extends RelativeLayout{
	LayoutInflater inflater;
	Context context;
	ResultCallback callback;

	int fromWhere = -1; //2：standby
	/**
	 * Reported as card type 1 by reportActions().
	 */
	public boolean clicked = false;
	public boolean hasExtra = false;
	/**
	 * Milliseconds, set by the owner; reported divided by 1000.
	 */
	public long stayTime = 0;
	/**
	 * Reported as 2 when true and 1 when false.
	 */
	public boolean isFirst = true;
	private boolean visibleFlag = true;
	/**
	 * Reported for card type 2 when the source is 3, and for card type 3 when the source is 1.
	 */
	boolean clickedCard = false;


	/**
	 * Does not inflate anything; call setup() before using the view lookups.
	 */
	public PublicResultLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public PublicResultLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public PublicResultLayout(Context context, int fromWhere, String topTipText) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		setup(fromWhere, topTipText);
	}

	public void setup(int fromWhere, String topTipText) {
		this.fromWhere = fromWhere;
		inflater.inflate(R.layout.public_result_layout, this, true);
		//设置顶部文字
		setTopTipTextContent(topTipText);
		//设置中间运营位图片
		bindTopIcon(fromWhere);
		//设置卡片内容以及点击事件
		bindCardViews(fromWhere);
	}

	public void setCallback(ResultCallback callback){
		this.callback = callback;
	}

	/**
	 * Does nothing if the layout is not inflated yet; the text goes through Html.fromHtml, so
	 * markup in it is rendered.
	 */
	public void setTopTipTextContent(String topTipText){
		TextView tv = (TextView) this.findViewById(R.id.top_tip_text);
		if(tv != null){
			tv.setText(Html.fromHtml(topTipText));
		}
	}

	public void reportPageShown(){
		StringBuilder sb = new StringBuilder();
		sb.append("fromwhere=").append(fromWhere);
		KInfocReporter.getInstance().report(
				"cm_act_mini_resultpage", sb.toString());
	}

	/**
	 * Only sources 3 and 1 get card text and a click listener; any other source, including 2,
	 * keeps what the layout defines.
	 */
	private void bindCardViews(int fromWhere){
		TextView cardTitle = (TextView) this.findViewById(R.id.dabao_begin_title);
		ImageView cardIcon = (ImageView) this.findViewById(R.id.dabao_begin_icon);
		TextView cardText = (TextView) this.findViewById(R.id.dabao_begin_text);
		RelativeLayout cardLayout = (RelativeLayout) this.findViewById(R.id.public_card_layout);
		TextView cardAction = (TextView) this.findViewById(R.id.dabao_begin_action);

		switch (fromWhere){
			case 3:
				cardTitle.setText(getResources().getString(R.string.dabao_title));
				cardIcon.setImageResource(R.drawable.hotword_icon);
				cardText.setText(getResources().getString(R.string.dabao_text_temp));;
				cardAction.setText(getResources().getString(R.string.dabao_action));
				cardLayout.setOnClickListener(new ThirdCardClickListener(this));
				break;
			case 1:
				cardTitle.setText(getResources().getString(R.string.general_optimize_title));
				cardIcon.setImageResource(R.drawable.view_icon_optimize);
				cardText.setText(getResources().getString(R.string.general_optimize_text));;
				cardAction.setText(getResources().getString(R.string.general_optimize_action));
				cardLayout.setOnClickListener(new FirstCardClickListener(this));
				break;
			default:
				break;
		}

	}

	/**
	 * Any other source keeps the icon defined in the layout.
	 */
	private void bindTopIcon(int fromWhere){
		ImageView topIcon = (ImageView) this.findViewById(R.id.top_title_icon);
		switch (fromWhere){
			case 1:
				topIcon.setImageResource(R.drawable.com_ok);
				break;
			case 2:
				topIcon.setImageResource(R.drawable.standby_ok);;
				break;
			case 3:
				topIcon.setImageResource(R.drawable.com_result_warning);
				break;
			default:
				break;
		}
	}

	/**
	 * Sends one record per card: source 3 adds card type 2, source 1 adds card type 3, and card
	 * type 1 is sent every time; source 2, for example, sends only the card type 1 record.
	 */
	public void reportActions(){
		if(fromWhere == 3){
			reportCardAction((byte)2, clickedCard);
		}
		if(fromWhere == 1){
			reportCardAction((byte)3, clickedCard);
		}
		reportCardAction((byte)1, clicked);
	}



	/**
	 * For example, isFirst true, clicked true, card type 1 and stayTime 4500 give
	 * "isfirst=2&isclick=1&cardtype=1&staytime=4".
	 */
	private void reportCardAction(byte cardType, boolean clicked){
		StringBuilder sb = new StringBuilder();
		sb.append("isfirst=").append(isFirst ? 2 : 1);
		sb.append("&isclick=").append(clicked ? 1 : 2);
		sb.append("&cardtype=").append(cardType);
		sb.append("&staytime=").append(stayTime/1000);
		KInfocReporter.getInstance().report("cleanmasterlite_resultpage_action", sb.toString());
	}
}
