/*
 * Supplies the bank logo grid with one ImageView per entry in the page's list of bank codes. Each
 * image comes from the drawable named by the lower-cased code, and each view gets a
 * BankLogoClickListener that holds its position.
 */
package com.dallanex.creditcard.android;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 银行logo表格的数据适配器
 */
final class BankLogoAdapter extends BaseAdapter {
	final BankSelectPage page;
	/** 银行集合 */
	ArrayList banks;

	public BankLogoAdapter(BankSelectPage bankSelectPage, ArrayList banks) {
		super();
		this.page = bankSelectPage;
		this.banks = banks;
	}

	@Override
	public final int getCount() {
		int i = 0;
		if (banks != null)
			i = banks.size();
		return i;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position, not the code, so the click listener reads the code from banks
		// itself.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ImageView imageView;
		if (view == null)
			imageView = new ImageView(page.activity);
		else
			imageView = (ImageView) view;
		try {
			// If the resource lookup or decode throws, the stack trace is printed and no bitmap is
			// set, so a recycled view keeps the image it had.
			String str = ((String) banks.get(position)).toLowerCase();
			imageView.setImageBitmap(BitmapFactory.decodeResource(page.activity.getResources(), ResourceLookup.getResId(page.activity, "drawable", str)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A fresh listener is attached on every call because a recycled view may have served
		// another position.
		imageView.setOnClickListener(new BankLogoClickListener(this, position));
		return imageView;
	}

}
