/*
 * Posted with a delay by the splash screen; when it runs, it moves on through jumpToNextPage.
 */
package com.fenvolin.youshop.activity;

class SplashScreenActivity$1 implements Runnable
{
    final SplashScreenActivity activity;
    
    SplashScreenActivity$1(final SplashScreenActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.jumpToNextPage();
    }
}
