/*
 * Supplies rows for the other-bank popup list. Each entry becomes the text of the first child of a
 * LetterItemView row, and its alignment depends on the entry's value.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 字母列表框中的数据适配器
 */
final class LetterAdapter extends BaseAdapter {
	final BankSelectPage page;
	/** 上下文 */
	private Context context;
	/** 字母集合 */
	private ArrayList letters;

	public LetterAdapter(BankSelectPage bankSelectPage, Context context, ArrayList letters) {
		super();
		this.page = bankSelectPage;
		this.context = context;
		this.letters = letters;
	}

	/**
	 * 获取字母列表的大小
	 */
	@Override
	public final int getCount() {
		// Throws if constructed with a null list.
		return this.letters.size();
	}

	/**
	 * 获取选项，返回其位置
	 */
	@Override
	public final Object getItem(int position) {
		// Returns the position, not the entry; BankItemClickListener is given the list separately.
		return Integer.valueOf(position);
	}

	/**
	 * 获取字母选项的id
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 字母列表中，每种字母对应的View
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so its alignment must be reset on every call, which the
		// branch below does in both cases.
		if (convertView == null) {
			convertView = new LetterItemView(this.context).createView();
		}
		LinearLayout layout = (LinearLayout) convertView;
		TextView textView = (TextView) layout.getChildAt(0);
		// Entries equal to one of the four letter ranges are centered as group headers; any other
		// entry, such as a bank name, is left-aligned.
		if (((String) this.letters.get(position)).equals("A-D") || ((String) this.letters.get(position)).equals("E-H") || ((String) this.letters.get(position)).equals("J-T") || ((String) this.letters.get(position)).equals("W-Z")) {
			layout.setGravity(Gravity.CENTER);
		} else {
			layout.setGravity(Gravity.LEFT);
		}
		textView.setText((CharSequence) this.letters.get(position));
		return convertView;
	}
}
