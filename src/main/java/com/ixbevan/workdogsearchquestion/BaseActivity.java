package com.ixbevan.workdogsearchquestion;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that hold fragments: each builds its data, then binds its views.
 */
public abstract class BaseActivity extends FragmentActivity {

	public abstract void initDatas();

	public abstract void initViews();
}
