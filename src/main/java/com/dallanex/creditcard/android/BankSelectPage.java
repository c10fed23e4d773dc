/*
 * Builds the cashier's bank selection page: order information, one tab per BankEntry from the
 * activity's card info, a grid of quick-pay bank logos, a button listing the remaining banks, and
 * an agreement checkbox with a link. Picking a tab runs loadSelection and then splitBanks, which
 * refill displayedBanks with codes and otherBanks with names. These lists are cleared and refilled
 * in place, because the grid adapter and the other-bank listeners hold references to the same
 * objects. A logo tap ends in showSmsVerifyPage, which pushes this page on the shared page stack
 * and swaps in the SMS verification view.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallanex.creditcard.android.model.BankCard;
import com.dallanex.creditcard.android.model.BankEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * U付收银台银行选择视图
 */
public final class BankSelectPage extends BasePage {

	/** 银行选择 */
	BankCard selectedBank;
	/** 当前选中的tab对象 */
	BankEntry selectedTab;
	/** tab选中的监听 */
	TabSelector tabs;
	/** 父布局，为了方便中间刷新 */
	LinearLayout partLayout;
	/** 推荐银行logo布局 */
	GridView bankGrid;
	/** 银行logo适配器 */
	BankLogoAdapter bankLogoAdapter;
	/** 银行logo列表 */
	ArrayList displayedBanks = new ArrayList();
	/** 其它银行列表 */
	ArrayList otherBanks = new ArrayList();
	/** 其它地方银行 按钮布局 */
	Button otherBankButton;
	/** 字母列表窗口 */
	PopupWindow letterPopup;
	/** 用户协议选择框 */
	CheckBox agreementCheckBox;
	/** 同意协议文字 */
	private TextView agreementText;
	/** 银行标签列表 */
	ArrayList bankTabs;
	/** 全部银行列表 */
	ArrayList allBanks;
	/** 标签所属银行 */
	String merchantId;
	/** 订单号 */
	String orderNo;
	/** 订单时间 */
	String orderTime;
	public int gridId = 0x00010003;
	public int letterListId = 0x00010004;
	public int otherBankButtonId = 0x00010005;
	public int tabIdBase = 0x00010006;
	public int agreementCheckId = 0x00010007;
	/** 快捷支付银行类型 */
	private String quickPayBankCodes = "b001,b002,b003,b004,b005,b006,b007,b008,b009,b010,b011,b012,b013,b014,b015,b041";

	/**
	 * bankTabs may be null or empty here; buildContent then shows only the order information.
	 */
	public BankSelectPage(DallanexActivity act, ViewGroup container, int width) {
		super(act, container, width);
		bankTabs = act.cardInfo.getBankLists();
	}
	
	/**
	 * 构造标签按钮
	 */
	private View buildTabs(Context context, int count, ArrayList names, View.OnClickListener listener) {
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(matchParams());
		// Each tab gets a two-layer TransitionDrawable (off and on images), chosen by how many
		// tabs there are. With 1 tab it is the "all" image; with 2, a left and a right tab; with 3
		// or more, a left tab, center tabs for indices 1 to count-2, and a right tab. For example,
		// count 4 gives left, center, center, right.
		TransitionDrawable[] backgrounds = new TransitionDrawable[count];
		int[] weights = new int[count];
		for (int i1 = 0; i1 < weights.length; i1++) {
			weights[i1] = 1;
		}
		int[] ids = new int[count];
		int tabHeight = DensityUtil.dip2px(context, 40.0F);
		switch (count) {
		case 1:
			TabFactory allTabFactory = new TabFactory(context);
			Bitmap bm = BitmapFactory.decodeResource(allTabFactory.context.getResources(), ResourceLookup.getResId(allTabFactory.context, "drawable", "ump_tab_all_off"));
			BitmapDrawable allOffDrawable = new BitmapDrawable(bm);
			Bitmap allOnBitmap = BitmapFactory.decodeResource(allTabFactory.context.getResources(), ResourceLookup.getResId(allTabFactory.context, "drawable", "ump_tab_all_on"));
			BitmapDrawable[] allLayers = { allOffDrawable, new BitmapDrawable(allOnBitmap) };
			backgrounds[0] = new TransitionDrawable(allLayers);
			weights[0] = 1;
			break;
		case 0:
			break;
		case 2:
			backgrounds[0] = new TabFactory(context).leftTab();
			backgrounds[1] = new TabFactory(context).rightTab();
			weights[0] = 1;
			break;
		default:
			backgrounds[0] = new TabFactory(context).leftTab();
			for (int i = 1; i < count - 1; i++) {
				TabFactory factory = new TabFactory(context);
				Bitmap bitMap = BitmapFactory.decodeResource(factory.context.getResources(), ResourceLookup.getResId(factory.context, "drawable", "ump_tab_center_off"));
				BitmapDrawable centerOffDrawable = new BitmapDrawable(bitMap);
				Bitmap centerOnBitmap = BitmapFactory.decodeResource(factory.context.getResources(), ResourceLookup.getResId(factory.context, "drawable", "ump_tab_center_on"));
				BitmapDrawable[] centerLayers = { centerOffDrawable, new BitmapDrawable(centerOnBitmap) };
				backgrounds[i] = new TransitionDrawable(centerLayers);
			}
			backgrounds[(count - 1)] = new TabFactory(context).rightTab();
			break;
		}
		tabs = new TabSelector();
		// Stops at whichever is smaller, count or names.size(), so extra backgrounds are left
		// unused when fewer names are given.
		for (int i1 = 0; (i1 < count) && (i1 < names.size()); i1++) {
			// Tab ids are 0x45440 plus the tab index; TabClickListener subtracts the same base to
			// get back the index into bankTabs.
			ids[i1] = (0x45440 + i1);
			String name = (String) names.get(i1);
			TransitionDrawable background = backgrounds[i1];
			int id = ids[i1];
			int weight = weights[i1];
			TabButton tab = new TabButton(activity);
			LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tabHeight);
			tabParams.weight = weight;
			tab.setLayoutParams(tabParams);
			tab.setText(name);
			tab.setTextSize(Dimens.tabTextSize);
			tab.setTextColor(Color.DKGRAY);
			tab.setId(id);
			tab.setBackgroundDrawable(background);
			tab.setOnClickListener(listener);
			layout.addView(tab);
			tabs.addTab(tab);
		}
		// Requires count of at least 1, since ids[0] is read; buildContent guarantees this by
		// returning early when there are no tabs.
		tabs.select(ids[0]);
		return layout;
	}

	/**
	 * 按银行名称查找银行，找不到时返回null
	 */
	static BankCard findBankByName(String name, ArrayList banks) {
		Iterator iterator = banks.iterator();
		while (iterator.hasNext()) {
			BankCard card = (BankCard) iterator.next();
			if (name.equals(card.getName())) {
				return card;
			}
		}
		return null;
	}

	/**
	 * 载入银行卡列表信息，包括order信息，和银行列表
	 */
	void loadSelection(BankEntry bankEntry) {
		// Copies the chosen tab's order number, order time, card list and name into the page.
		// splitBanks and showSmsVerifyPage read these fields later, so this must run first.
		orderNo = bankEntry.getOrderNo();
		orderTime = bankEntry.getOrderTime();
		allBanks = bankEntry.getCards();
		merchantId = bankEntry.getName();
	}

	/**
	 * 进入短信验证页面
	 */
	void showSmsVerifyPage(BankCard bank, String orderNo, String orderTime) {
		// The current page is pushed before the view with id 2 is removed from the container and
		// replaced by the new SmsVerifyPage.
		DallanexActivity.pageStack.push(activity.getCurrentPage());
		BasePage smsPage = new SmsVerifyPage(activity, container, width, bank, orderNo, orderTime, merchantId).build();
		View oldView = container.findViewById(2);
		if (oldView != null)
			container.removeView(oldView);
		container.addView(smsPage);
	}

	/**
	 * 将银行卡列表分成推荐银行和其他银行
	 * 
	 * @param allBanks
	 *            所有银行列表
	 * @param displayBanks
	 *            推荐银行列表
	 * @param otherBanks
	 *            其他银行列表
	 */
	void splitBanks(ArrayList allBanks, ArrayList displayBanks, ArrayList otherBanks) {
		// A null list leaves both output lists untouched, so they keep the previous tab's
		// contents.
		if (allBanks != null) {
			displayBanks.clear();
			otherBanks.clear();
			Iterator iterator = allBanks.iterator();
			while (iterator.hasNext()) {
				BankCard bankcard = (BankCard) iterator.next();
				// The test is String.contains on the comma-joined code string. For example, "B003"
				// lower-cases to "b003", is found, and its code goes to the logo list; an
				// unmatched card adds its name to the other list instead.
				if (quickPayBankCodes.contains(bankcard.getCode().toLowerCase()))
					displayBanks.add(bankcard.getCode());
				else
					otherBanks.add(bankcard.getName());
			}
		}
	}

	/**
	 * 按银行代码查找银行，找不到时返回null
	 */
	static BankCard findBankByCode(String code, ArrayList banks) {
		// Returns the first card whose code matches; it throws if banks is null.
		Iterator iterator = banks.iterator();
		while (iterator.hasNext()) {
			BankCard card = (BankCard) iterator.next();
			// The match is case-sensitive. BankLogoClickListener upper-cases the code before
			// calling.
			if (code.equals(card.getCode())) {
				return card;
			}
		}
		return null;
	}

	/**
	 * 从对象集合中获取银行名称集合
	 */
	private static ArrayList extractNames(ArrayList beanList) {
		// Produces the tab labels in bankTabs order, so label index i lines up with tab id 0x45440
		// + i.
		ArrayList names = new ArrayList(beanList.size());
		Iterator iterator = beanList.iterator();
		BankEntry element;
		while (iterator.hasNext()) {
			element = (BankEntry) iterator.next();
			names.add(element.getName());
		}
		return names;
	}

	/**
	 * 计算标签页对应内容高和间距
	 * 
	 * @param displayList
	 *            推荐银行列表
	 * @return 页内容的高和间距
	 */
	Map computeGridMetrics(ArrayList displayList) {
		// The size of the "b001" logo stands in for every cell. Each call decodes that bitmap
		// again, and the result map holds three ints keyed by name.
		Map resultMap = new HashMap();
		Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), ResourceLookup.getResId(activity, "drawable", "b001"));
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		// Landscape gets 4 columns and portrait 3; setColumnCount uses the same rule, so spacing
		// and column count agree.
		int columnNum = 0;
		Configuration cf = activity.getResources().getConfiguration();
		if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE)
			columnNum = 4;
		else if (cf.orientation == Configuration.ORIENTATION_PORTRAIT)
			columnNum = 3;
		// The spacing is the width left after a 20dp margin, 35px and the logos, spread over the
		// gaps. For example, take a 720px screen, assume 40px for 20dp, and use a 180px logo with
		// 3 columns: (720-40-35-540)/2 = 52.5. The result is floored to 2dp when negative or tiny.
		float horizontalSpacing = (float) (activity.getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(activity, 20.0F) - 35 - logoWidth * columnNum) / (columnNum - 1);
		if (horizontalSpacing < DensityUtil.dip2px(activity, 2.0F))
			horizontalSpacing = 1.0F * DensityUtil.dip2px(activity, 2.0F);
		// Vertical gap is 3dp plus a seventh of the horizontal gap; with 52.5 that adds 7px.
		int verticalSpacing = DensityUtil.dip2px(activity, 3.0F) + (int) (horizontalSpacing / 7.0F);
		// The height rounds rows up. For example, 7 banks in 3 columns give 2 full rows plus a
		// remainder, so 3 × (logoHeight + verticalSpacing); 6 banks give exactly 2 rows.
		int rows = displayList.size() / columnNum;
		int totalHeight = rows;
		if (displayList.size() % columnNum == 0)
			totalHeight = rows * (logoHeight + verticalSpacing);
		else
			totalHeight = (rows + 1) * (logoHeight + verticalSpacing);

		resultMap.put("horizontalSpacing", (int) horizontalSpacing);
		resultMap.put("verticalSpacing", verticalSpacing);
		resultMap.put("totalHeight", totalHeight);
		return resultMap;
	}

	/**
	 * 设置标签列数
	 */
	private void setColumnCount(int orientation) {
		// Any other orientation value leaves 0 columns.
		int columnNum = 0;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			columnNum = 4;
		else if (orientation == Configuration.ORIENTATION_PORTRAIT)
			columnNum = 3;
		bankGrid.setNumColumns(columnNum);
	}

	/**
	 * 更新标签列数和内容
	 */
	@Override
	public final void updateGrid(int orientation) {
		// The new orientation is stored before the metrics are recomputed, so the grid height,
		// columns and spacing all follow the new layout.
		super.updateGrid(orientation);
		this.orientation = orientation;
		LinearLayout.LayoutParams gridLayoutParams = gridParams(((Integer) computeGridMetrics(displayedBanks).get("totalHeight")).intValue());
		bankGrid.setLayoutParams(gridLayoutParams);
		setColumnCount(orientation);
		bankGrid.setHorizontalSpacing((Integer) computeGridMetrics(displayedBanks).get("horizontalSpacing"));
		bankGrid.setVerticalSpacing((Integer) computeGridMetrics(displayedBanks).get("verticalSpacing"));
		// A new adapter is built over the same displayedBanks list, so later in-place refills
		// still reach it.
		bankLogoAdapter = new BankLogoAdapter(this, displayedBanks);
		bankGrid.setAdapter(bankLogoAdapter);
	}

	/**
	 * 构造银行选择页面
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected final void buildContent(LinearLayout parent) {
		// The content uses the tiled background image. Order information and the two titles are
		// always shown; everything after them depends on there being at least one tab.
		LinearLayout content = new LinearLayout(activity);
		content.setLayoutParams(matchParams());
		content.setOrientation(LinearLayout.VERTICAL);
		BitmapDrawable background = new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), ResourceLookup.getResId(activity, "drawable", "ump_background")));
		background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		content.setBackgroundDrawable(background);

		content.addView(createTitle("订单信息"));
		content.addView(createOrderInfo());
		content.addView(createTitle("银行选择"));

		// 没有银行标签时只显示订单信息
		if (bankTabs == null || bankTabs.size() == 0) {
			parent.addView(content);
			return;
		}
		// The first tab starts as the selection, so its order data and split lists fill the grid
		// before any tab is clicked.
		loadSelection((BankEntry) bankTabs.get(0));
		splitBanks(allBanks, displayedBanks, otherBanks);
		content.addView(buildTabs(activity, bankTabs.size(), extractNames(bankTabs), new TabClickListener(this)));

		partLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams partParams = matchParams();
		partParams.setMargins(0, DensityUtil.dip2px(activity, 8.0F), 0, DensityUtil.dip2px(activity, 5.0F));
		partLayout.setLayoutParams(partParams);
		partLayout.setOrientation(LinearLayout.VERTICAL);
		partLayout.setBackgroundDrawable(activity.getResources().getDrawable(ResourceLookup.getResId(activity, "drawable", "ump_part_content_bg")));

		// These are aliases of the page's fields, not copies; the adapter and button listener see
		// later refills made by TabClickListener.
		ArrayList displayList = displayedBanks;
		ArrayList otherList = otherBanks;
		LinearLayout gridLayout = new LinearLayout(activity);
		gridLayout.setLayoutParams(matchParams());
		gridLayout.setOrientation(LinearLayout.VERTICAL);
		bankGrid = new GridView(activity);
		// The grid's fixed height comes from the computed row count, since the grid sits inside a
		// vertical layout with the button below it.
		LinearLayout.LayoutParams gridParams = gridParams(((Integer) computeGridMetrics(displayList).get("totalHeight")).intValue());
		bankGrid.setLayoutParams(gridParams);
		bankGrid.setId(gridId);
		bankGrid.setSelector(new ColorDrawable(15641258));
		setColumnCount(activity.getResources().getConfiguration().orientation);
		bankLogoAdapter = new BankLogoAdapter(this, displayList);
		bankGrid.setAdapter(bankLogoAdapter);
		bankGrid.setHorizontalSpacing((Integer) computeGridMetrics(displayList).get("horizontalSpacing"));
		bankGrid.setVerticalSpacing((Integer) computeGridMetrics(displayList).get("verticalSpacing"));
		gridLayout.addView(bankGrid);
		// The other-bank button is created only when the first tab has other banks. Otherwise
		// TabClickListener creates it later in partLayout.
		if (otherList.size() != 0) {
			otherBankButton = (Button) createButton(otherBankButtonId, "其他地方银行", width * 2 / 3);
			otherBankButton.setOnClickListener(new OtherBankButtonListener(this, otherList));
			gridLayout.addView(otherBankButton);
		}
		partLayout.addView(gridLayout);
		content.addView(partLayout);
		// 协议选择框
		LinearLayout agreementLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams agreementLayoutParams = matchParams();
		agreementLayoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(activity, 8.0F));
		agreementLayoutParams.gravity = Gravity.TOP;
		agreementLayout.setLayoutParams(agreementLayoutParams);
		agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
		agreementCheckBox = new CheckBox(activity);
		LinearLayout.LayoutParams wrapParams = wrapParams();
		// The agreement box starts checked, so a logo tap goes straight to SMS verification unless
		// the user unticks it.
		agreementCheckBox.setChecked(true);
		agreementCheckBox.setId(agreementCheckId);
		agreementCheckBox.setText(null);
		agreementLayout.addView(agreementCheckBox, wrapParams);
		LinearLayout.LayoutParams linearParams = wrapParams();
		linearParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(matchParams());
		linearLayout.setClickable(false);
		agreementText = createLink("同意《U付收银台服务协议》并开通快捷支付，开通快捷支付后，下次支付无需填写银行卡号。", Dimens.linkTextSize, new CardAddClickListener(this));
		linearLayout.addView(agreementText);
		agreementLayout.addView(linearLayout, linearParams);
		content.addView(agreementLayout);
		parent.addView(content);
	}

	/**
	 * 显示其他银行字母列表
	 */
	public final void showLetterPopup(ArrayList otherlist) {
		// The list view is filled with the given names through LetterAdapter, and taps on it go to
		// BankItemClickListener with the same list.
		LetterPopupView popup = new LetterPopupView(activity);
		View letterView = popup.getContentView();
		ListView listView = popup.getListView();
		listView.setAdapter(new LetterAdapter(this, activity, otherlist));
		listView.setOnItemClickListener(new BankItemClickListener(this, otherlist));
		// The popup is focusable and sized to its content; the empty ColorDrawable gives it a
		// background.
		letterPopup = new PopupWindow(letterView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		letterPopup.setBackgroundDrawable(new ColorDrawable());
		// The x offset is the button width minus 180dp, and the y offset is minus the button
		// height minus 300dp. Together they place the popup above and toward the left of the
		// button. This needs otherBankButton to exist, so it is only reached from that button.
		letterPopup.showAsDropDown(otherBankButton, otherBankButton.getWidth() - DensityUtil.dip2px(activity, 180.0F), 0 - otherBankButton.getHeight() - DensityUtil.dip2px(activity, 300.0F));
	}

}
