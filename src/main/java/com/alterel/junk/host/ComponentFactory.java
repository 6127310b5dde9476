package com.alterel.junk.host;

import android.content.Context;

public interface ComponentFactory {

	ResourceStore getResourceStore(Context context);

	ActionStore getActionStore(Context context);
}
