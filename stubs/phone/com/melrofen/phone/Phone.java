/*
 * Stand-in for the phone that hosts the app under Robolectric: it sets up the media store and
 * contacts stand-ins, puts a folder's audio files on the phone's storage and scans them, starts
 * activities as the phone would (passing results back to the activity that asked), carries out
 * user steps, and shows what the screen holds as text and as a PNG screenshot.
 */
package com.melrofen.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSpinner;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrofen.MusicBrowserActivity;
import com.melrofen.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class Phone {

	public final List<ActivityController<? extends Activity>> m_Stack = new ArrayList<>();
	public final List<Intent> m_OtherIntents = new ArrayList<>();
	private File m_ShotDir = null;
	private int m_ShotNum = 0;
	private boolean m_Print = false;

	public Phone() {
		Robolectric.setupContentProvider(PhoneProvider.class, "media");
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
		// a call in the wrong state fails as on a phone, not silently
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
	}

	/**
	 * Prints each screen and writes it as a PNG into shotDir.
	 */
	public Phone show(File shotDir) {
		m_ShotDir = shotDir;
		m_Print = true;
		shotDir.mkdirs();
		return this;
	}

	/**
	 * Copies the folder onto the phone's storage, keeping its sub-folders (Music, Ringtones, ...),
	 * and scans the storage's audio files. A contacts.txt line "Name=path" adds a contact whose ringtone is
	 * that file ("Name" alone: none).
	 */
	public void fill(File folder) throws IOException {
		File storage = Environment.getExternalStorageDirectory();
		for ( File f : Files.walk(folder.toPath()).map(java.nio.file.Path::toFile).sorted().toArray(File[]::new) ) {
			String rel = folder.toPath().relativize(f.toPath()).toString();
			if ( f.isFile() && !rel.equals("contacts.txt") ) {
				File to = new File(storage, rel);
				to.getParentFile().mkdirs();
				Files.copy(f.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		scanStorage();
		File contacts = new File(folder, "contacts.txt");
		if ( contacts.exists() ) {
			BufferedReader reader = new BufferedReader(new FileReader(contacts));
			for ( String line; (line = reader.readLine()) != null; ) {
				String[] kv = line.split("=", 2);
				addContact(kv[0], kv.length > 1 ? new File(storage, kv[1]).getAbsolutePath() : null);
			}
			reader.close();
		}
	}

	public void addContact(String name, String ringtonePath) {
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		if ( ringtonePath != null )
			values.put("custom_ringtone", PhoneMediaScanner.scan(
					RuntimeEnvironment.getApplication().getContentResolver(), ringtonePath).toString());
		RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
	}

	public MusicBrowserActivity start() {
		return (MusicBrowserActivity) launch(new Intent(RuntimeEnvironment.getApplication(), MusicBrowserActivity.class));
	}

	public Activity launch(Intent intent) {
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			m_Stack.add(Robolectric.buildActivity(c, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		settle();
		return top();
	}

	public Activity top() {
		return m_Stack.get(m_Stack.size() - 1).get();
	}

	/**
	 * Runs the UI thread and the app's worker threads until nothing is left to do, then starts the
	 * activities that were asked for and closes the finished ones.
	 */
	public void settle() {
		for ( int round = 0; round < 200; round++ ) {
			shadowOf(Looper.getMainLooper()).idle();
			if ( dialog() instanceof ProgressDialog ) {
				wait(20);
				continue;
			}
			boolean changed = false;
			for ( int i = m_Stack.size() - 1; i >= 0 && !changed; i-- ) {
				Activity a = m_Stack.get(i).get();
				Intent next = shadowOf(a).getNextStartedActivity();
				if ( next != null ) {
					if ( next.getComponent() != null && next.getComponent().getPackageName().equals(a.getPackageName()) ) {
						Class<?> c;
						try {
							c = Class.forName(next.getComponent().getClassName());
						} catch (ClassNotFoundException e) {
							throw new RuntimeException(e);
						}
						boolean cleared = false;
						for ( int j = 0; (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && j < m_Stack.size(); j++ ) {
							if ( m_Stack.get(j).get().getClass() == c ) {
								for ( int k = m_Stack.size() - 1; k >= j; k-- )
									m_Stack.remove(k).pause().stop().destroy();
								cleared = true;
							}
						}
						if ( !cleared )
							m_Stack.get(m_Stack.size() - 1).pause().stop();
						m_Stack.add(Robolectric.buildActivity(c.asSubclass(Activity.class), next).setup());
					} else {
						m_OtherIntents.add(next);
					}
					changed = true;
				}
			}
			for ( int i = m_Stack.size() - 1; i >= 0; i-- ) {
				Activity a = m_Stack.get(i).get();
				if ( a.isFinishing() ) {
					ActivityController<? extends Activity> c = m_Stack.remove(i);
					if ( i == m_Stack.size() )
						c.pause();
					c.stop().destroy();
					if ( i > 0 ) {
						Activity below = m_Stack.get(i - 1).get();
						shadowOf(below).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
						if ( i == m_Stack.size() )
							m_Stack.get(i - 1).restart().start().resume();
					}
					changed = true;
				}
			}
			if ( !changed && round > 0 )
				break;
			wait(20);
		}
	}

	/**
	 * Lets time pass: the worker threads run and the UI thread's clock (which the player uses)
	 * moves on.
	 */
	public void wait(int ms) {
		for ( int t = 0; t < ms; t += 20 ) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	public Dialog dialog() {
		if ( m_Stack.isEmpty() )
			return null;
		for ( int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i-- ) {
			Dialog d = ShadowDialog.getShownDialogs().get(i);
			Context c = d.getContext();
			while ( c instanceof ContextWrapper && !(c instanceof Activity) )
				c = ((ContextWrapper) c).getBaseContext();
			if ( d.isShowing() && c == top() )
				return d;
		}
		return null;
	}

	private View root() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	public View view(String idName) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.melrofen");
		View v = root().findViewById(id);
		return v != null ? v : top().findViewById(id);
	}

	private View viewWithText(View v, String text) {
		if ( v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text) && v.isShown() )
			return v;
		if ( v instanceof ViewGroup && !(v instanceof ListView) ) {
			for ( int i = 0; i < ((ViewGroup) v).getChildCount(); i++ ) {
				View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
				if ( found != null )
					return found;
			}
		}
		return null;
	}

	/**
	 * One user step: click:ID, tap:TEXT (a button by its text, dialogs first), menu:ID, row:N,
	 * longrow:N, text:ID=VALUE (typed, then Done), spinner:ID=N, drag:ID=X1,X2,Y, hold:ID=MS, back,
	 * wait:MS (click, tap and text leave a disabled view alone); and the phone's own: launch (the app
	 * from the launcher: started, or brought to the front when open), put:FILE=PATH (a file copied
	 * onto storage, not scanned), broadcast:ACTION (for MEDIA_SCANNER_FINISHED, the storage's audio
	 * files that the media store lacks are scanned first).
	 */
	public void step(String step) {
		String[] kv = step.split(":", 2);
		String arg = kv.length > 1 ? kv[1] : "";
		String[] a = arg.split("[=,]");
		View target = kv[0].equals("tap") ? viewWithText(root(), arg) : kv[0].matches("click|text") ? view(a[0]) : null;
		if ( target == null && kv[0].equals("tap") )
			target = viewWithText(top().getWindow().getDecorView(), arg);
		if ( target != null && !target.isEnabled() ) {
			System.out.println("=== " + step + ": disabled, left alone");
			return;
		}
		switch ( kv[0] ) {
		case "click":
		case "tap":
			target.performClick();
			break;
		case "menu":
			shadowOf(top()).clickMenuItem(RuntimeEnvironment.getApplication().getResources()
					.getIdentifier(arg, "id", "com.melrofen"));
			break;
		case "row":
		case "longrow": {
			ListView list = ((ListActivity) top()).getListView();
			int n = Integer.parseInt(arg);
			if ( kv[0].equals("row") )
				list.performItemClick(null, n, list.getAdapter().getItemId(n));
			else
				list.getOnItemLongClickListener().onItemLongClick(list, null, n, n);
			break;
		}
		case "text": {
			EditText e = (EditText) target;
			e.setText(a.length > 1 ? a[1] : "");
			e.onEditorAction(EditorInfo.IME_ACTION_DONE);
			break;
		}
		case "spinner":
			((AbsSpinner) view(a[0])).setSelection(Integer.parseInt(a[1]));
			break;
		case "drag": {
			View v = view(a[0]);
			float y = Float.parseFloat(a[3]);
			v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, Float.parseFloat(a[1]), y, 0));
			v.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, Float.parseFloat(a[2]), y, 0));
			v.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, Float.parseFloat(a[2]), y, 0));
			break;
		}
		case "hold": {
			View v = view(a[0]);
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			wait(Integer.parseInt(a[1]));
			v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
			break;
		}
		case "back":
			if ( dialog() != null )
				dialog().cancel();
			else
				top().onBackPressed();
			break;
		case "wait":
			wait(Integer.parseInt(arg));
			break;
		case "launch":
			// an app that is open comes back to the front with the screen that was on top
			if ( m_Stack.isEmpty() )
				start();
			else
				m_Stack.get(m_Stack.size() - 1).pause().stop().restart().start().resume();
			break;
		case "put":
			try {
				File to = new File(Environment.getExternalStorageDirectory(), a[1]);
				to.getParentFile().mkdirs();
				Files.copy(new File(a[0]).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			break;
		case "broadcast":
			// the phone's scanner adds the storage's new audio files before it tells of its end
			if ( arg.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED) )
				scanStorage();
			// Robolectric reads the manifest's intent filters without their data scheme, so the
			// broadcast carries no storage Uri
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(arg));
			break;
		default:
			throw new IllegalArgumentException("Unknown step: " + step);
		}
		settle();
		if ( m_Print )
			print(step);
	}

	private void scanStorage() {
		try {
			for ( File f : Files.walk(Environment.getExternalStorageDirectory().toPath()).map(java.nio.file.Path::toFile).sorted().toArray(File[]::new) ) {
				if ( f.isFile() && f.getName().toLowerCase().matches(".+\\.(mp3|wav|amr|m4a|3gp|ogg|aac|flac)") )
					PhoneMediaScanner.scan(RuntimeEnvironment.getApplication().getContentResolver(), f.getAbsolutePath());
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Prints the screen: the activity's title, its texts and list rows, the dialog on top, the
	 * latest toast and intents for other apps; and writes it as a PNG.
	 */
	public void print(String heading) {
		StringBuilder sb = new StringBuilder("=== " + heading + " -> " + (m_Stack.isEmpty() ? "(app closed)" : top().getClass().getSimpleName()) + "\n");
		if ( !m_Stack.isEmpty() ) {
			sb.append("title: ").append(top().getTitle()).append('\n');
			describe(top().getWindow().getDecorView(), sb, "  ");
			Dialog d = dialog();
			if ( d != null ) {
				sb.append("dialog:\n");
				describe(d.getWindow().getDecorView(), sb, "  ");
			}
			screenshot(d);
		}
		if ( ShadowToast.getLatestToast() != null ) {
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
			ShadowToast.reset();
		}
		for ( Intent i : m_OtherIntents )
			sb.append("intent for another app: ").append(i.getAction()).append(' ').append(i.getData() == null ? "" : i.getData()).append('\n');
		m_OtherIntents.clear();
		System.out.print(sb);
	}

	private void describe(View v, StringBuilder sb, String indent) {
		if ( !v.isShown() )
			return;
		if ( v instanceof TextView ) {
			String name = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
			sb.append(indent).append(v.getClass().getSimpleName()).append(' ').append(name).append(": ")
					.append(((TextView) v).getText()).append(v.isEnabled() ? "" : " (disabled)").append('\n');
		} else if ( v instanceof ListView ) {
			ListView list = (ListView) v;
			for ( int i = 0; i < list.getAdapter().getCount(); i++ ) {
				sb.append(indent).append("row ").append(i).append(":").append(texts(list.getAdapter().getView(i, null, list))).append('\n');
			}
		} else if ( v instanceof AbsSpinner ) {
			Object item = ((AbsSpinner) v).getSelectedItem();
			sb.append(indent).append("Spinner: ").append(item).append('\n');
		} else if ( v instanceof ImageView && v.getId() == R.id.buttonPausePlay ) {
			sb.append(indent).append("ImageButton buttonPausePlay: ").append(v.getResources().getResourceEntryName(
					shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId())).append('\n');
		} else if ( v.getId() == R.id.rangeseekbar ) {
			sb.append(indent).append("RangeSeekBar width ").append(v.getWidth()).append(", scrolled to ")
					.append(((View) v.getParent()).getScrollX()).append('\n');
		}
		if ( v instanceof ViewGroup && !(v instanceof ListView) && !(v instanceof AbsSpinner) ) {
			for ( int i = 0; i < ((ViewGroup) v).getChildCount(); i++ )
				describe(((ViewGroup) v).getChildAt(i), sb, indent);
		}
	}

	private String texts(View v) {
		if ( v instanceof TextView )
			return " " + ((TextView) v).getText() + (v instanceof Checkable ? " [" + (((Checkable) v).isChecked() ? "x" : " ") + "]" : "");
		String s = "";
		for ( int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++ )
			s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	private void screenshot(Dialog d) {
		View decor = top().getWindow().getDecorView();
		if ( decor.getWidth() == 0 )
			return;
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if ( d != null ) {
			View dv = d.getWindow().getDecorView();
			canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		File file = new File(m_ShotDir, String.format("%02d.png", m_ShotNum++));
		try ( FileOutputStream out = new FileOutputStream(file) ) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		System.out.println("screenshot: " + file);
	}
}
