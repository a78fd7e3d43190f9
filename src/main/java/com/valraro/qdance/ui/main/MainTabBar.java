/*
 * Builds a set of tab views from a list of MenuOption values and tracks which one is selected.
 * setMenu inflates and binds one view per option, records each pair in displayedOptions, and
 * attaches a TabClickListener. Clicks route back into setItemSelected, which stores the selection,
 * notifies the listener and dims unselected tabs. updateMenuIcon changes the shared enum
 * constant's icon and rebinds its view, so the new icon persists across later setMenu calls.
 */
package com.valraro.qdance.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valraro.qdance.ui.views.QdanceTextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.valraro.qdance.R;
import com.valraro.qdance.util.ImageLoader;

public final class MainTabBar extends LinearLayout {
	/**
	 * Option and view pairs in insertion order, rebuilt from scratch by each setMenu call.
	 */
	private final List<MainTabBar.DisplayedMenuOption> displayedOptions = new ArrayList<>();
	private MainTabBar.OnNavigationItemSelectedListener navigationListener;
	/**
	 * Only enabled options are ever stored here; it stays null until the first enabled selection,
	 * and setMenu does not reset it.
	 */
	private MainTabBar.MenuOption selectedItem;
	
	public MainTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MainTabBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainTabBar(Context context) {
		this(context, null, 0);
	}
	
	private final void bindTabItem(View view, MenuOption menuOption) {
		String titleKey = menuOption.getTitleKey();
		// A null title key, as LIVE_BUTTON has, hides the title and clears its text, since
		// updateMenuIcon can rebind a view that already shows one.
		if (titleKey != null) {
			// Cast to QdanceTextView to set the text by key; the else branch reads the same id as
			// a plain TextView.
			QdanceTextView titleView = view.findViewById(R.id.tabbar_item_title);
			titleView.setVisibility(View.VISIBLE);
			titleView.setTextKey(titleKey);
		} else {
			TextView titleView = view.findViewById(R.id.tabbar_item_title);
			titleView.setText("");
			titleView.setVisibility(View.GONE);
		}

		ImageView imageView = view.findViewById(R.id.tabbar_item_image);
		// No request options: the icon loads as it is.
		ImageLoader.load(imageView, menuOption.getIcon(), null);
	}

	
	public final void updateMenuIcon(MainTabBar.MenuOption menuOption, int resString) {
		for (MainTabBar.DisplayedMenuOption displayedOption : this.displayedOptions) {
			// Compared by identity, which matches every displayed entry for that constant. setIcon
			// changes the enum constant itself, so the new icon also shows in later setMenu calls
			// and in every MainTabBar.
			if (displayedOption.getMenuOption() == menuOption) {
				displayedOption.getMenuOption().setIcon(resString);
				this.bindTabItem(displayedOption.getView(), displayedOption.getMenuOption());
			}
		}
	}

	
	public final MenuOption getSelectedItem() {
		return this.selectedItem;
	}

	
	public final void setItemSelected(MainTabBar.MenuOption menuOption) {
		// A disabled option still reaches the listener but never becomes selectedItem, so the
		// previous selection stays in place.
		if (menuOption.isEnabled()) {
			this.selectedItem = menuOption;
		}

		OnNavigationItemSelectedListener listener = this.navigationListener;
		if (listener != null) {
			listener.onNavigationItemSelected(menuOption);
		}

		// Enabled tabs get alpha 1.0 for the chosen option and 0.5 otherwise, while disabled tabs
		// keep their alpha. Selecting LIVE_BUTTON therefore dims every enabled tab to 0.5.
		for (MainTabBar.DisplayedMenuOption displayedOption : this.displayedOptions) {
			if (displayedOption.getMenuOption().isEnabled()) {
				displayedOption.getView().setAlpha(displayedOption.getMenuOption() == menuOption ? 1.0F : 0.5F);
			}
		}
	}


	
	public final void setMenu(List<? extends MenuOption> menuItems) {
		// Clearing the old views and records first keeps repeated calls from duplicating tabs.
		this.removeAllViews();
		this.displayedOptions.clear();

		for (MenuOption menuOption : menuItems) {
			// Inflated without attaching, so the addView call below sets the order.
			View view = LayoutInflater.from(this.getContext()).inflate(R.layout.tabbar_item, this, false);
			this.bindTabItem(view, menuOption);
			this.displayedOptions.add(new MainTabBar.DisplayedMenuOption(menuOption, view));
			this.addView(view);
		}

		for (MainTabBar.DisplayedMenuOption displayedOption : this.displayedOptions) {
			// Each listener holds its own pair and this bar, so a tap resolves to that pair's
			// option.
			displayedOption.getView().setOnClickListener(new TabClickListener(displayedOption, this));
		}

	}

	public final void setOnNavigationItemSelectedListener(MainTabBar.OnNavigationItemSelectedListener listener) {
		this.navigationListener = listener;
	}

	/**
	 * Each constant carries a translation key, a drawable id and whether it can be selected; only
	 * LIVE_BUTTON is created disabled.
	 */
	public static enum MenuOption {
		HOME("home_tab_title", Integer.valueOf(R.drawable.ic_home)),
		NEWS("news_tab_title", Integer.valueOf(R.drawable.ic_news)),
		MAP("map_tab_title", Integer.valueOf(R.drawable.ic_location)),
		SHOWS("shows_tab_title", Integer.valueOf(R.drawable.ic_shows)),
		EVENTS("events_tab_title", Integer.valueOf(R.drawable.ic_events)),
		TIMETABLE("timetable_tab_title", Integer.valueOf(R.drawable.ic_timetable)),
		VIDEOS("video_tab_title", Integer.valueOf(R.drawable.ic_videos)),
		MORE("more_tab_title", Integer.valueOf(R.drawable.icon_more)),
		LIVE_BUTTON(null, Integer.valueOf(R.drawable.ic_livestream), false);

		private final String titleKey;
		
		/**
		 * Mutable, unlike the other fields, because updateMenuIcon replaces it at runtime.
		 */
		private Integer icon;

		private final boolean isEnabled;

		private MenuOption(String titleKey, Integer icon, boolean isEnabled) {
			this.titleKey = titleKey;
			this.icon = icon;
			this.isEnabled = isEnabled;
		}

		private MenuOption(String titleKey, Integer icon) {
			this(titleKey, icon, true);
		}
		
		
		public final Integer getIcon() {
			return this.icon;
		}

		public final void setIcon(Integer icon) {
			this.icon = icon;
		}

		public final boolean isEnabled() {
			return this.isEnabled;
		}

		public final String getTitleKey() {
			return this.titleKey;
		}
	}

	public interface OnNavigationItemSelectedListener {
		
		void onNavigationItemSelected(MainTabBar.MenuOption menuOption);
	}

	public static final class DisplayedMenuOption {
		private final MenuOption menuOption;

		private final View view;

		
		public final MenuOption getMenuOption() {
			return this.menuOption;
		}

		
		public final View getView() {
			return this.view;
		}

		public DisplayedMenuOption(MenuOption menuOption, View view) {
			this.menuOption = menuOption;
			this.view = view;
		}

		/**
		 * Value equality on both the option and the view, consistent with hashCode.
		 */
		public boolean equals(Object other) {
			if (this != other) {
				if (other instanceof MainTabBar.DisplayedMenuOption) {
					MainTabBar.DisplayedMenuOption option = (MainTabBar.DisplayedMenuOption)other;
					if (Intrinsics.areEqual(this.menuOption, option.menuOption) && Intrinsics.areEqual(this.view, option.view)) {
						return true;
					}
				}

				return false;
			} else {
				return true;
			}
		}

		public int hashCode() {
			MenuOption menuOption = this.menuOption;
			int viewHash = 0;
			// Combines the fields as 31 times the option hash plus the view hash, using 0 for a
			// null field; an option hash of 10 and a view hash of 3 give 313.
			int result = (menuOption != null ? menuOption.hashCode() : 0) * 31;
			View view = this.view;
			if (view != null) {
				viewHash = view.hashCode();
			}

			return result + viewHash;
		}
		
		public String toString() {
			return "DisplayedMenuOption(menuOption=" + this.menuOption + ", view=" + this.view + ")";
		}
	}

	/**
	 * Has no members, and its private constructor blocks instantiation.
	 */
	public static final class Companion {
		private Companion() {
		}
	}
}
