/*
 * Click handler for one tab view that passes that tab's MenuOption to MainTabBar.setItemSelected,
 * so a tap follows the same path as a programmatic selection.
 */
package com.valraro.qdance.ui.main;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
   final MainTabBar.DisplayedMenuOption displayedOption;
   final MainTabBar tabBar;

   TabClickListener(MainTabBar.DisplayedMenuOption displayedOption, MainTabBar tabBar) {
      this.displayedOption = displayedOption;
      this.tabBar = tabBar;
   }

   @Override
   public final void onClick(View it) {
      this.tabBar.setItemSelected(this.displayedOption.getMenuOption());
   }
}
