package quanovex.ae.worktimetracker.activity;

import app.ui.pager.ShareAndPrintList;
import base.ActivityHost;

/**
 * Shares and prints a month (drawer entry share_and_print). The slide-peek hint
 * (ScrollStartAnimatorListener, ScrollAnimatorUpdateListener, DeferredTask) plays on viewPager.
 */
public class ShareAndPrintActivity extends ActivityHost {
    public ShareAndPrintList viewPager;
}
