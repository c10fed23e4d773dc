package com.dallanex.creditcard.android;

import android.graphics.drawable.TransitionDrawable;

import java.util.ArrayList;

/** Shows the on layer of the selected tab and the off layer of the others. */
final class TabSelector {
	/** How long a tab takes to turn on, in milliseconds. */
	private static final int FADE = 100;
	private final ArrayList<TabButton> tabs = new ArrayList<TabButton>();

	void addTab(TabButton tab) {
		tabs.add(tab);
	}

	void select(int id) {
		for (TabButton tab : tabs) {
			// This cast fails unless the tab's background came from TabFactory.
			TransitionDrawable background = (TransitionDrawable) tab.getBackground();
			boolean selected = tab.getId() == id;
			// Only a tab that is turning on fades. A tab already selected keeps its on layer
			// without restarting the fade.
			if (selected && !tab.isSelected()) {
				background.startTransition(FADE);
			} else if (!selected) {
				// resetTransition shows the off layer at once, with no fade.
				background.resetTransition();
			}
			tab.setSelected(selected);
		}
	}
}
