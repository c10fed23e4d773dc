/*
 * Builds the payment screen: a header bar with back and help buttons, a middle page and a footer
 * image. The middle page is chosen from the activity's card info. When the card id, bin bank id
 * and bank name are all set and findPayType finds a matching bank and card, a card payment page is
 * shown; in every other case the bank selection page is shown. Either page replaces any child with
 * id 2 and is registered with the activity as its current page.
 */
package com.dallanex.creditcard.android;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dallanex.creditcard.android.model.BankCard;
import com.dallanex.creditcard.android.model.BankEntry;
import com.dallanex.creditcard.android.model.CardInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class PayHeaderView extends RelativeLayout {
	private DallanexActivity activity;
	private int width;
	private RelativeLayout footerLayout;
	
	public PayHeaderView(DallanexActivity activity, int width) {
		super(activity);
		this.activity = activity;
		this.width = width;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutSizes.matchParent);
		setLayoutParams(layoutParams);
		setBackgroundColor(Color.WHITE);
		//添加头部布局
		RelativeLayout headerLayout = new RelativeLayout(this.activity);
		// The fixed ids 1, 4, 5 and 3 tag the header, back button, help button and footer; id 2 is
		// what the page swap code looks up.
		headerLayout.setId(1);
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutSizes.matchWidth);
		headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		headerLayout.setLayoutParams(headerParams);
		headerLayout.setBackgroundResource(ResourceLookup.getResId(this.activity, "drawable", "ump_header_bg"));
		//添加头部“返回”
		Button backButton = new Button(this.activity);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(LayoutSizes.wrapContent);
		backParams.setMargins(DensityUtil.dip2px(this.activity, 3.0F), DensityUtil.dip2px(this.activity, 1.0F), 0, 0);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(backParams);
		backButton.setBackgroundDrawable(new StateDrawable(this.activity, "ump_header_back_btn_normal", "ump_header_back_btn_forcus").createDrawable());
		backButton.setId(4);
		headerLayout.addView(backButton);
		//添加头部“帮助”
		Button helpButton = new Button(this.activity);
		RelativeLayout.LayoutParams helpParams = new RelativeLayout.LayoutParams(LayoutSizes.wrapContent);
		helpParams.setMargins(0, DensityUtil.dip2px(this.activity, 1.0F), DensityUtil.dip2px(this.activity, 3.0F), 0);
		helpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		helpButton.setLayoutParams(helpParams);
		helpButton.setId(5);
		helpButton.setBackgroundDrawable(new StateDrawable(this.activity, "ump_header_help_btn_normal", "ump_header_help_btn_forcus").createDrawable());
		headerLayout.addView(helpButton);
		//添加头部布局
		addView(headerLayout);
		// cardInfo must already be set on the activity, or getCardId throws NullPointerException.
		CardInfo cardInfo = this.activity.cardInfo;
        String cardId = cardInfo.getCardId();
        String binBankId = cardInfo.getBinBankId();
        String bankName = cardInfo.getBankName();
        
        if (!TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(binBankId) && !TextUtils.isEmpty(bankName)) {
        	// findPayType returns {payType, fieldCodes}, so index 1 becomes the page's serial and
        	// index 0 its type.
        	String[] payInfo = findPayType(bankName, binBankId, cardInfo.getBankLists());
        	if (payInfo != null) {
        		String paySerial = payInfo[1];
				String payType = payInfo[0];
				// Both entries must be non-empty; otherwise the bank selection page is shown
				// instead.
				if (!TextUtils.isEmpty(paySerial) && !TextUtils.isEmpty(payType)) {
					CardPaymentPage cardPaymentPage = new CardPaymentPage(this.activity, this, this.width, paySerial, payType);
					BasePage page = cardPaymentPage.build();
					// Any earlier child with id 2 is removed first so that pages do not stack.
					View oldPage = findViewById(2);
					if (oldPage != null) {
						removeView(oldPage);
					}
					addView(page);
					this.activity.setCurrentPage(page);
				}else{
					this.showBankSelection(this);
				}
        	}else{
        		this.showBankSelection(this);
        	}
        }else{
        	this.showBankSelection(this);
        }
		// 添加底部布局
		this.footerLayout = new RelativeLayout(this.activity);
		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(LayoutSizes.matchWidth);
		footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.footerLayout.setLayoutParams(footerParams);
		this.footerLayout.setId(3);
		
		ImageView footerImage = new ImageView(this.activity);
		LinearLayout.LayoutParams footerImageParams = new LinearLayout.LayoutParams(LayoutSizes.matchWidth);
		footerImage.setLayoutParams(footerImageParams);
		footerImage.setBackgroundResource(ResourceLookup.getResId(this.activity, "drawable", "ump_footer_bg"));
		this.footerLayout.addView(footerImage);
		//添加底部布局
		addView(this.footerLayout);
	}
	
	/**
	 * Builds the bank selection page inside group, swaps it in for any child with id 2 and records
	 * it as the activity's current page.
	 */
	private void showBankSelection(ViewGroup group){
		BankSelectPage bankSelectPage = new BankSelectPage(this.activity, group, this.width);
		BasePage page = bankSelectPage.build();
		View oldPage = group.findViewById(2);
		if (oldPage != null) {
			group.removeView(oldPage);
		}
		group.addView(page);
		this.activity.setCurrentPage(page);
	}
	
    /**
     * Finds the first entry whose bank name equals bankName, then searches that entry's cards for
     * one whose bank id equals binBankId. For example, if entries A and B share bankName and A has
     * no matching card, the search moves on to B. Returns null for empty arguments, for an empty
     * or null list, or when nothing matches.
     */
    private static String[] findPayType(String bankName, String binBankId, ArrayList bankLists) {
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(binBankId) && bankLists != null && !bankLists.isEmpty()) {
            outer:
            for (Iterator iterator = bankLists.iterator();iterator.hasNext();) {
                BankEntry bankEntry = (BankEntry) iterator.next();
                if (bankName.equals(bankEntry.getBankName())) {
                    Iterator iterator1 = bankEntry.getCards().iterator();
                    do {
                    	// When an entry's cards run out, the outer loop resumes at the next bank
                    	// entry instead of ending the search.
                    	if (!iterator1.hasNext())
                    		continue outer;
                    	BankCard bankCard = (BankCard) iterator1.next();
                    	if (binBankId.equals(bankCard.getBankId()))
                    		return new String[] {
                    				bankEntry.getPayType(), bankCard.getFieldCodes()
                    		};
                    } while (true);
                }
            }
            return null;
        } else {
            return null;
        }
    }
}
