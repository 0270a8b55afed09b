package com.cyvolio.photoview.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens: a FragmentActivity, so screens have a lifecycle owner, view models
 * and the support loader manager.
 */
public class BaseActivity extends FragmentActivity {
}
