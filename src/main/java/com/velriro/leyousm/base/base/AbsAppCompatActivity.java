package com.velriro.leyousm.base.base;

import com.velriro.leyousm.base.base.permission.AbsCheckPermissionsActivity;

/**
 * Base of the newer screens (web views, shake, travel comments, photo crop, ...): the layout and
 * setup hooks, loading dialog, error hints, OkHttp requests and permission checks all come from
 * AbsCheckPermissionsActivity and BaseActivity.
 */
public abstract class AbsAppCompatActivity extends AbsCheckPermissionsActivity {

}
