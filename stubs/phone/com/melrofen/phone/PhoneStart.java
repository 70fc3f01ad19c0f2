/*
 * The start: under Robolectric, on the phone stand-in, fills the phone's storage from the folder
 * given as -Dphone.audio, launches the app's launcher activity, carries out the comma-separated
 * steps of -Dphone.steps (see Phone.step) and prints each screen, with a screenshot in
 * target/phone/.
 */
package com.melrofen.phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PhoneMediaScanner.class, PhoneActivity.class }, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {

	@Test
	public void start() throws Exception {
		Phone phone = new Phone().show(new File("target/phone"));
		String audio = System.getProperty("phone.audio", "");
		if ( !audio.isEmpty() && !audio.startsWith("$") )
			phone.fill(new File(audio));
		phone.start();
		phone.print("start");
		String steps = System.getProperty("phone.steps", "");
		if ( !steps.isEmpty() && !steps.startsWith("$") ) {
			for ( String step : steps.split(",(?=[a-z]+(:|,|$))") )
				phone.step(step);
		}
	}
}
