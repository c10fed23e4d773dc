package com.dallanex.creditcard.android;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dallanex.creditcard.android.model.CardInfo;

/**
 * Base of every page shown in the frame of PayHeaderView: build() fills the page through
 * buildContent and returns it as view id 2, between the header (id 1) and the footer (id 3).
 */
public abstract class BasePage extends ScrollView {
	DallanexActivity activity;
	/** The frame the page is shown in; pages swap each other inside it. */
	ViewGroup container;
	int width;
	int orientation;

	public BasePage(DallanexActivity activity, ViewGroup container, int width) {
		super(activity);
		this.activity = activity;
		this.container = container;
		this.width = width;
		// Kept for subclasses to lay out by orientation; updateGrid replaces it when the device
		// turns.
		this.orientation = activity.getResources().getConfiguration().orientation;
	}

	/**
	 * Builds the page content and returns the page itself, ready to be added to the container.
	 */
	public final BasePage build() {
		// Ids 1, 2 and 3 must match the header, page and footer of PayHeaderView. goBack and the
		// help button find the shown page by id 2 and remove it.
		setId(2);
		RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(LayoutSizes.matchParent);
		pageParams.addRule(RelativeLayout.BELOW, 1);
		pageParams.addRule(RelativeLayout.ABOVE, 3);
		setLayoutParams(pageParams);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = DensityUtil.dip2px(activity, 10.0F);
		// There is no top padding, so content starts right under the header; the other sides get
		// 10dp.
		layout.setPadding(padding, 0, padding, padding);
		if (getTitle() != null) {
			layout.addView(createTitle(getTitle()));
		}
		buildContent(layout);
		addView(layout);
		return this;
	}

	/** Title shown above the content; null shows none. */
	protected String getTitle() {
		return null;
	}

	protected abstract void buildContent(LinearLayout layout);

	/** Called when the device turns; orientation 1 is portrait and 2 is landscape. */
	public void updateGrid(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * These params are copies of the shared LayoutSizes, so changing them never changes another
	 * view.
	 */
	LinearLayout.LayoutParams matchParams() {
		return new LinearLayout.LayoutParams(LayoutSizes.matchWidth);
	}

	LinearLayout.LayoutParams wrapParams() {
		return new LinearLayout.LayoutParams(LayoutSizes.wrapContent);
	}

	RelativeLayout.LayoutParams relativeParams() {
		return new RelativeLayout.LayoutParams(LayoutSizes.wrapContent);
	}

	LinearLayout.LayoutParams titleBarParams() {
		LinearLayout.LayoutParams params = matchParams();
		params.setMargins(0, DensityUtil.dip2px(activity, 5.0F), 0, DensityUtil.dip2px(activity, 5.0F));
		return params;
	}

	LinearLayout.LayoutParams buttonBarParams() {
		LinearLayout.LayoutParams params = matchParams();
		params.setMargins(0, DensityUtil.dip2px(activity, 10.0F), 0, 0);
		return params;
	}

	/**
	 * Full width with a fixed height in pixels.
	 */
	static LinearLayout.LayoutParams gridParams(int height) {
		return new LinearLayout.LayoutParams(LayoutSizes.matchWidth.width, height);
	}

	TextView createTitle(String title) {
		TextView titleView = createLabel(title, Colors.normalText, Dimens.titleTextSize);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setPadding(0, DensityUtil.dip2px(activity, 8.0F), 0, DensityUtil.dip2px(activity, 5.0F));
		return titleView;
	}

	TextView createLabel(CharSequence text, int color, int size) {
		TextView label = new TextView(activity);
		label.setLayoutParams(wrapParams());
		label.setText(text);
		label.setTextColor(color);
		label.setTextSize(size);
		return label;
	}

	/** Width 0 makes the field as wide as the page. */
	EditText createEditText(String hint, int id, int width) {
		EditText editText = new EditText(activity);
		// The width is in pixels. The height always wraps the text.
		editText.setLayoutParams(new LinearLayout.LayoutParams(width == 0 ? LayoutSizes.matchWidth.width : width, LayoutSizes.wrapContent.height));
		editText.setId(id);
		editText.setHint(hint);
		editText.setSingleLine(true);
		editText.setTextSize(Dimens.normalTextSize);
		return editText;
	}

	/** Width 0 makes the button as wide as the page; others are centred. */
	View createButton(int id, String text, int width) {
		Button button = new Button(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width == 0 ? LayoutSizes.matchWidth.width : width, LayoutSizes.wrapContent.height);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// 8dp above keeps stacked buttons apart.
		params.setMargins(0, DensityUtil.dip2px(activity, 8.0F), 0, 0);
		button.setLayoutParams(params);
		button.setId(id);
		button.setText(text);
		button.setTextSize(Dimens.textSize);
		return button;
	}

	TextView createLink(String text, int size, View.OnClickListener listener) {
		TextView link = createLabel(text, Colors.linkText, size);
		// Beside a title in a RelativeLayout the link keeps to the right.
		RelativeLayout.LayoutParams params = relativeParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		link.setLayoutParams(params);
		// Underlined so it reads as a link.
		link.getPaint().setUnderlineText(true);
		link.setClickable(true);
		link.setOnClickListener(listener);
		return link;
	}

	View createRow(String name, String value) {
		TableRow row = new TableRow(activity);
		// Cells need TableRow params, or the row measures them as spanning no column.
		row.addView(createLabel(name, Colors.labelColor, Dimens.labelTextSize), new TableRow.LayoutParams());
		row.addView(createLabel(value, Colors.normalText, Dimens.labelTextSize), new TableRow.LayoutParams());
		return row;
	}

	View createDivider() {
		View divider = new View(activity);
		// One pixel high, not 1dp, so the line stays thin on dense screens.
		divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutSizes.matchWidth.width, 1));
		divider.setBackgroundColor(Colors.dividerColor);
		return divider;
	}

	/** The order of the init answer: merchant, goods, amount, order number and date. */
	View createOrderInfo() {
		CardInfo cardInfo = activity.cardInfo;
		TableLayout table = new TableLayout(activity);
		table.setLayoutParams(matchParams());
		// Column 1 holds the values. Making it shrinkable wraps a long value instead of pushing
		// the row past the page.
		table.setColumnShrinkable(1, true);
		// The drawable is looked up by name, so ump_part_content_bg must exist in the app's
		// resources.
		table.setBackgroundResource(ResourceLookup.getResId(activity, "drawable", "ump_part_content_bg"));
		table.addView(createRow("商户名称：", cardInfo.getMerName()));
		table.addView(createRow("商品名称：", cardInfo.getGoodsName()));
		// The amount is shown as the init answer gives it, followed by 元.
		table.addView(createRow("订单金额：", cardInfo.getAmount() + "元"));
		table.addView(createRow("订单编号：", cardInfo.getOrderId()));
		table.addView(createRow("订单日期：", cardInfo.getOrderDate()));
		return table;
	}
}
