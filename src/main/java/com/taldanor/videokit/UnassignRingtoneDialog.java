/*
 * Dialog that lists contacts in a spinner with unassign and cancel buttons, each wired to a
 * listener holding this dialog. onCreate builds the spinner adapter empty and attaches the
 * listeners, and onStart widens the window to three quarters of the shorter screen side. The
 * unassign handler reads ringtoneInfo.contacts by spinner position, so ringtoneInfo must be set to
 * match the adapter's entries before the button is pressed.
 */
package com.taldanor.videokit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.melrofen.R;

public final class UnassignRingtoneDialog extends Dialog {

  Activity activity=null;

  Spinner contactsSpinner=null;
  public RingtoneInfo ringtoneInfo=null;
  public ArrayAdapter adapter=null;

  public UnassignRingtoneDialog(Context context) {
    super(context);
    // The context must be an Activity; any other Context makes this cast throw ClassCastException.
    activity=(Activity)context;
  }

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unassign_contact_dialog);
    contactsSpinner=(Spinner)findViewById(R.id.contacts_spinner);

    // A new adapter replaces the public field on each onCreate, so anything added to an earlier
    // adapter is lost.
    adapter=new ArrayAdapter(activity, android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    contactsSpinner.setAdapter(adapter);

    Button b=(Button)findViewById(R.id.unassign_button);
    b.setOnClickListener(new UnassignClickListener(this));
    b=(Button)findViewById(R.id.cancel_button);
    b.setOnClickListener(new CancelClickListener(this));
	}
	@Override
	protected final void onStart()
	{
    // On a 1080 by 1920 screen the width becomes 810; on 1920 by 1080 it is also 810, since the
    // shorter side is used either way.
    int w=AppStorage.getInstance().display.getWidth();
    int h=AppStorage.getInstance().display.getHeight();
    // Make the dialog 3/4 as wide as the smaller screen dimension
    if(w<h) {
      w=(int)(w*.75);
    } else {
      w=(int)(h*.75);
    }
    // Only the window width is changed here; the height keeps whatever the existing attributes
    // hold.
    WindowManager.LayoutParams lp=getWindow().getAttributes();
    lp.width=w;
    getWindow().setAttributes(lp);
    super.onStart();
	}
}
