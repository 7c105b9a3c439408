package cn.com.williamxia.williampack.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the author's library class of the same name, which is not served anywhere. It is the
 * base of MainActivity, written from its callers: a support FragmentActivity, because LeftMenuView
 * casts the activity to FragmentActivity to show DialogManager's dialogs.
 */
public class BaseActivity extends FragmentActivity {
}
