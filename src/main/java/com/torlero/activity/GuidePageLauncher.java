/*
 * Moves from the welcome page to the guide page and finishes the welcome page so back does not
 * return to it.
 */
package com.torlero.activity;

import android.content.Intent;

class GuidePageLauncher implements Runnable {
  @Override
  public void run() {
    // 进入导航页面
    Intent mainIntent = new Intent(this.page, GuidePageActivity.class);
    this.page.startActivity(mainIntent);
    this.page.finish();
  }

  final WelcomePage page;

  GuidePageLauncher(WelcomePage page) {
    this.page = page;
  }
}
