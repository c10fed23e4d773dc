package com.dallanex.creditcard.android;

import android.content.Context;

/** Finds the SDK's resources by type and name. */
final class ResourceLookup {
	/** Returns 0 when no resource of that name exists. */
	static int getResId(Context context, String type, String name) {
		// The lookup is in the host app's package, so the resource must be merged into the app
		// under exactly that name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
