/*
 * Part of the phone stand-in: Robolectric's Activity shadow prepares a managed dialog only when it
 * creates it, while Android calls onPrepareDialog each time showDialog shows it again.
 */
package com.melrofen.phone;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Activity.class)
public class PhoneActivity extends ShadowActivity {

	@RealObject
	private Activity m_Activity;

	@Implementation
	protected boolean showDialog(int id, Bundle bundle) {
		Dialog dialog = getDialogById(id);
		if ( dialog != null )
			ReflectionHelpers.callInstanceMethod(Activity.class, m_Activity, "onPrepareDialog",
					ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog),
					ClassParameter.from(Bundle.class, bundle));
		return super.showDialog(id, bundle);
	}
}
