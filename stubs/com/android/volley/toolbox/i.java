// Stand-in for the shrunk name of the Volley request queue that com.alterel.config.NotificationHost
// names as the return type of getRequestQueue(); nothing calls it, so it has no members.
package com.android.volley.toolbox;

public class i {
}
