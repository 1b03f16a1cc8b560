package standin.device;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.util.DataSource;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.ixdalin.slots.MainActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import standin.server.ServerStandIn;

/**
 * Stands in for the phone: runs the app's activity under Robolectric (run inside a Robolectric test with
 * {@code @Config(shadows = ShadowAndroidGraphics.class)}), plays its GL surface (800x480), runs frames at
 * 30 per second, touches and keys through libGDX's AndroidInput, binds FileDownloader's service, keeps the
 * app's data in a folder between runs, and reads the device commands (screen, tap, hold, drag, type, back,
 * wait, dialog, quit). When the app has ended, the alarms that it set go off.
 */
public class Device {
	public static final int WIDTH = 800, HEIGHT = 480, FPS = 30;
	private static final long FRAME = 1000000000L / FPS;

	public final AndroidApplication activity;
	public final AndroidGraphics graphics;
	public final View view;
	private final StandInGL gl = new StandInGL();
	private final File data;
	private final File appData;
	private long lastFrame, lastIdle;
	private boolean quit, ended;
	private final ActivityController<? extends AndroidApplication> controller;

	/** Starts MainActivity with the settings slots.data (folder of the phone's data) and slots.server (off). */
	public static Device start() throws Exception {
		String data = System.getProperty("slots.data", "");
		return start(data.isEmpty() ? null : new File(data), !"off".equals(System.getProperty("slots.server")));
	}

	/** Starts MainActivity; data: the folder that keeps the phone's data (null: a new phone each time). */
	public static Device start(File data, boolean server) throws Exception {
		return start(MainActivity.class, data, server);
	}

	public static Device start(Class<? extends AndroidApplication> activity, File data, boolean server) throws Exception {
		startServer(server);
		return new Device(activity, data);
	}

	/** The server stand-in, or a closed port when it is off, so no request leaves this machine. */
	private static void startServer(boolean on) throws IOException {
		int port;
		if (on) {
			port = ServerStandIn.start();
		} else {
			ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			port = closed.getLocalPort();
			closed.close();
		}
		ServerStandIn.pointClientAt(port);
	}

	private Device(Class<? extends AndroidApplication> activityClass, File data) throws Exception {
		this.data = data;
		Application app = RuntimeEnvironment.getApplication();
		appData = app.getDataDir();
		// The phone's storage (StatFs reads 0 free under Robolectric): this machine's space where the app's data lives.
		int free = (int)Math.min(appData.getUsableSpace() / ShadowStatFs.BLOCK_SIZE, Integer.MAX_VALUE);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), (int)Math.min(appData.getTotalSpace() / ShadowStatFs.BLOCK_SIZE, Integer.MAX_VALUE), free, free);
		if (data != null && data.isDirectory()) mirror(data, appData);
		bindFileDownloader(app);
		// The phone's media player plays whatever music file it is given (Robolectric's wants each one named),
		// each an hour long: Robolectric's player doubles its pending events at each turn of a looping track.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(3600000, 0);
			}
		});
		// The phone's libGDX loads libgdx.so with System.loadLibrary("gdx"); off Android it would look in jars.
		System.loadLibrary("gdx");
		GdxNativesLoader.disableNativesLoading = true;
		controller = Robolectric.buildActivity(activityClass).setup();
		activity = controller.get();
		graphics = (AndroidGraphics)activity.getGraphics();
		view = graphics.getView();
		Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", javax.microedition.khronos.opengles.GL10.class);
		setupGL.setAccessible(true);
		setupGL.invoke(graphics, gl.gl10);
		graphics.setGL20(gl.gl20);
		lastFrame = lastIdle = System.nanoTime();
		graphics.onSurfaceChanged(gl.gl10, WIDTH, HEIGHT);
		idle();
		// AndroidGraphics is instrumented, so its clock is Robolectric's, which idle() moves on with this one.
		Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
		last.setAccessible(true);
		last.setLong(graphics, ShadowSystem.nanoTime());
		save();
	}

	/** FileDownloader binds its service; the bind reaches the library's real service, as the phone's would. */
	private static void bindFileDownloader(Application app) {
		// A new phone is a new process: FileDownloader, which this JVM keeps, lets go of an earlier phone's service.
		if (FileDownloadHelper.getAppContext() != null) FileDownloader.getImpl().unBindService();
		Class<FileDownloadService.SeparateProcessService> c = FileDownloadService.SeparateProcessService.class;
		Intent intent = new Intent(app, c);
		FileDownloadService service = Robolectric.buildService(c, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, c), service.onBind(intent));
		// On the phone the service has a process of its own; here the new service took over the flow of its
		// reports, which go to the app's side (as FileDownloader's first use set it).
		MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
	}

	public ApplicationListener game() {
		return Gdx.app.getApplicationListener();
	}

	/** Runs one frame: runnables, input events, render; then the main looper, with the clock moved on. */
	public void frame() {
		long now = System.nanoTime();
		long wait = lastFrame + FRAME - now;
		if (wait > 0) {
			try {
				Thread.sleep(wait / 1000000, (int)(wait % 1000000));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		lastFrame = System.nanoTime();
		graphics.onDrawFrame(gl.gl10);
		idle();
		if (activity.isFinishing() && !ended) end();
	}

	/**
	 * The app ended itself (finish()): the phone pauses it, while its render thread runs the frames that
	 * pause and dispose the game, and stops it; then its process ends (onDestroy, which ends the process
	 * with System.exit, is left out). Device commands then stop.
	 */
	private void end() {
		ended = quit = true;
		final AtomicBoolean stopped = new AtomicBoolean();
		Thread render = new Thread("GL stand-in") {
			@Override
			public void run() {
				while (!stopped.get()) {
					graphics.onDrawFrame(gl.gl10);
					try {
						Thread.sleep(FRAME / 1000000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		render.start();
		controller.pause();
		stopped.set(true);
		try {
			render.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		controller.stop();
		idle();
		System.out.println("[device] the app ended itself");
	}

	/** The alarms that the app left go off in time order; each prints its time and the notification posted then. */
	private void reminders(PrintStream out) {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager)app.getSystemService(Context.ALARM_SERVICE));
		ShadowNotificationManager notes = shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE));
		for (ScheduledAlarm a; (a = alarms.peekNextScheduledAlarm()) != null;) {
			List<Notification> before = notes.getAllNotifications();
			alarms.fireAlarm(a);
			idle();
			out.println("[device] alarm " + new Date(a.triggerAtTime));
			for (Notification n : notes.getAllNotifications()) {
				if (before.contains(n)) continue;
				out.println("[device] notification " + quote(n.extras.getCharSequence(Notification.EXTRA_TITLE)) + ' '
					+ quote(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
			}
		}
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	private void idle() {
		long now = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastIdle));
		lastIdle = now;
	}

	/** Runs one command line and returns what it prints. */
	public String command(String line) throws Exception {
		line = line.trim();
		String cmd = line.split("\\s+", 2)[0];
		String arg = line.length() > cmd.length() ? line.substring(cmd.length()).trim() : "";
		String out = "";
		switch (cmd) {
		case "":
			break;
		case "screen":
			out = screen();
			break;
		case "tap":
			out = press(arg, 0);
			break;
		case "hold":
			out = press(arg, FPS);
			break;
		case "drag":
			out = drag(arg);
			break;
		case "type":
			view.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), arg, KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
			frames(2);
			break;
		case "back":
			out = back();
			break;
		case "wait":
			frames(Math.round(Float.parseFloat(arg) * FPS));
			break;
		case "dialog":
			out = dialog(Integer.parseInt(arg));
			break;
		case "quit":
			quit = true;
			break;
		default:
			out = "unknown command: " + line + "\n";
		}
		save();
		return out;
	}

	/**
	 * Reads commands, one a line, and runs frames between them until quit or the end of the input; when the app
	 * has ended, its alarms then go off.
	 */
	public void run(InputStream in, PrintStream out) throws Exception {
		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		Thread t = new Thread("device commands") {
			@Override
			public void run() {
				try {
					for (String s; (s = reader.readLine()) != null;) lines.add(s);
				} catch (IOException e) {
					e.printStackTrace();
				}
				lines.add("quit");
			}
		};
		t.setDaemon(true);
		t.start();
		while (!quit) {
			String line = lines.poll();
			if (line == null) {
				frame();
				continue;
			}
			out.println("> " + line);
			try {
				out.print(command(line));
			} catch (Exception e) {
				out.println("error: " + e);
			}
			out.flush();
		}
		if (ended) reminders(out);
	}

	// ---- screen ----

	public Object currentScreen() {
		ApplicationListener l = game();
		return l instanceof Game ? ((Game)l).getScreen() : null;
	}

	/** The stages of the current screen (its Stage fields), then the input processor's, each once. */
	public List<Stage> stages() throws IllegalAccessException {
		IdentityHashMap<Stage, Boolean> found = new IdentityHashMap<Stage, Boolean>();
		List<Stage> stages = new ArrayList<Stage>();
		Object screen = currentScreen();
		for (Class<?> c = screen == null ? null : screen.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Stage.class.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					Stage s = (Stage)f.get(screen);
					if (s != null && found.put(s, true) == null) stages.add(s);
				}
			}
		}
		InputProcessor p = Gdx.input.getInputProcessor();
		List<InputProcessor> ps = new ArrayList<InputProcessor>();
		if (p instanceof InputMultiplexer) for (InputProcessor q : ((InputMultiplexer)p).getProcessors()) ps.add(q);
		else ps.add(p);
		for (InputProcessor q : ps) if (q instanceof Stage && found.put((Stage)q, true) == null) stages.add((Stage)q);
		return stages;
	}

	/** The current screen, every visible actor of its stages, and the open Android dialog. */
	public String screen() throws IllegalAccessException {
		StringBuilder b = new StringBuilder();
		Object screen = currentScreen();
		b.append("screen ").append(screen == null ? "none" : name(screen.getClass())).append('\n');
		for (Stage s : stages()) {
			b.append("stage ").append(name(s.getClass())).append(' ').append(Math.round(s.getWidth())).append('x')
				.append(Math.round(s.getHeight())).append('\n');
			for (Actor a : s.getActors()) list(a, 1, b);
		}
		AlertDialog d = openDialog();
		if (d != null) {
			ShadowAlertDialog sd = shadowOf(d);
			b.append("dialog ").append(quote(sd.getTitle())).append(' ').append(quote(sd.getMessage())).append('\n');
			List<Button> buttons = buttons(d);
			for (int i = 0; i < buttons.size(); i++) {
				b.append("  button ").append(i + 1).append(' ').append(quote(buttons.get(i).getText())).append('\n');
			}
		}
		return b.toString();
	}

	private void list(Actor a, int depth, StringBuilder b) {
		if (!a.isVisible()) return;
		for (int i = 0; i < depth; i++) b.append("  ");
		b.append(name(a.getClass()));
		if (a.getName() != null) b.append(" name=").append(a.getName());
		CharSequence text = text(a);
		if (text != null) b.append(" text=").append(quote(text));
		b.append(' ').append(Math.round(a.getX())).append(' ').append(Math.round(a.getY())).append(' ')
			.append(Math.round(a.getWidth())).append(' ').append(Math.round(a.getHeight())).append('\n');
		if (a instanceof Group) for (Actor c : ((Group)a).getChildren()) list(c, depth + 1, b);
	}

	/** The text an actor shows: its public getText() (Label, TextButton, TextField and the game's own labels). */
	static CharSequence text(Actor a) {
		try {
			Object t = a.getClass().getMethod("getText").invoke(a);
			return t instanceof CharSequence ? (CharSequence)t : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static String name(Class<?> c) {
		while (c.isAnonymousClass()) c = c.getSuperclass();
		return c.getSimpleName();
	}

	private static String quote(CharSequence s) {
		return s == null ? "\"\"" : "\"" + s.toString().replace("\n", "\\n") + "\"";
	}

	// ---- touches and keys ----

	/**
	 * Touch down, held for the frames given, and up: at X Y of the stage (y from the bottom), or at the centre of
	 * the topmost visible actor on the screen named so (an unnamed one by its class name, as listed), or of the
	 * label showing "TEXT" (as listed: \n for a new line).
	 */
	public String press(String target, int frames) throws IllegalAccessException {
		String[] xy = target.split("\\s+");
		if (xy.length == 2 && xy[0].matches(NUMBER) && xy[1].matches(NUMBER)) {
			touch(Float.parseFloat(xy[0]), HEIGHT - Float.parseFloat(xy[1]), frames);
			return "";
		}
		boolean byText = target.length() > 1 && target.startsWith("\"") && target.endsWith("\"");
		String want = byText ? target.substring(1, target.length() - 1) : target;
		for (Stage s : stages()) {
			Vector2 hit = null;
			for (Actor a : s.getActors()) hit = find(s, a, want, byText, hit);
			if (hit != null) {
				touch(hit.x, hit.y, frames);
				return "";
			}
		}
		return "not found: " + target + "\n";
	}

	/** Touch down and up at the centre of the visible actor named so (see press). */
	public String tap(String target) throws IllegalAccessException {
		return press(target, 0);
	}

	private static final String NUMBER = "-?\\d+(\\.\\d+)?";

	/** The screen point of the last (topmost) visible actor that matches, in drawing order, whose centre is on the screen. */
	private static Vector2 find(Stage s, Actor a, String want, boolean byText, Vector2 hit) {
		if (!a.isVisible()) return hit;
		CharSequence text = byText ? text(a) : null;
		if (byText ? text != null && want.equals(text.toString().replace("\n", "\\n"))
			: want.equals(a.getName() != null ? a.getName() : name(a.getClass()))) {
			Vector2 p = s.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
			if (p.x >= 0 && p.x < WIDTH && p.y >= 0 && p.y < HEIGHT) hit = p;
		}
		if (a instanceof Group) for (Actor c : ((Group)a).getChildren()) hit = find(s, c, want, byText, hit);
		return hit;
	}

	/** A finger down and up at screen coordinates (pixels, y from the top). */
	public void touch(float x, float y) {
		touch(x, y, 0);
	}

	/** A finger down, held for the frames given after the frame that takes it (at least one), and up, at screen coordinates. */
	private void touch(float x, float y, int frames) {
		long down = SystemClock.uptimeMillis();
		finger(down, MotionEvent.ACTION_DOWN, x, y);
		frames(1 + Math.max(frames, 1));
		finger(down, MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** drag X1 Y1 X2 Y2 (stage points, y from the bottom): down at the first, moved to the second over half a second, up. */
	private String drag(String arg) {
		String[] p = arg.split("\\s+");
		if (p.length != 4) return "drag X1 Y1 X2 Y2\n";
		float x1 = Float.parseFloat(p[0]), y1 = HEIGHT - Float.parseFloat(p[1]);
		float x2 = Float.parseFloat(p[2]), y2 = HEIGHT - Float.parseFloat(p[3]);
		long down = SystemClock.uptimeMillis();
		finger(down, MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		int steps = FPS / 2;
		for (int i = 1; i <= steps; i++) {
			finger(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frame();
		}
		finger(down, MotionEvent.ACTION_UP, x2, y2);
		frames(2);
		return "";
	}

	private void finger(long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A key pressed and released; true when the app took it. */
	public boolean key(int code) {
		boolean taken = view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(1);
		taken |= view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(2);
		return taken;
	}

	private String back() {
		return key(KeyEvent.KEYCODE_BACK) ? "" : "back not taken by the app (a phone would leave it)\n";
	}

	// ---- Android dialogs ----

	public AlertDialog openDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private static List<Button> buttons(AlertDialog d) {
		List<Button> list = new ArrayList<Button>();
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
			Button b = d.getButton(which);
			if (b != null && b.getVisibility() == View.VISIBLE && b.getText().length() > 0) list.add(b);
		}
		return list;
	}

	private String dialog(int n) {
		AlertDialog d = openDialog();
		List<Button> buttons = d == null ? new ArrayList<Button>() : buttons(d);
		if (n < 1 || n > buttons.size()) return "no dialog button " + n + "\n";
		buttons.get(n - 1).performClick();
		idle();
		frames(2);
		return "";
	}

	// ---- the phone's data ----

	/** Copies the app's data (preferences, local files) into the data folder, as the phone keeps them. */
	public void save() throws Exception {
		if (data == null) return;
		Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null);
		mirror(appData, data);
	}

	/** Makes to hold what from holds: copies new and changed files, deletes the rest. */
	private static void mirror(File from, File to) throws IOException {
		to.mkdirs();
		String[] keep = from.list();
		List<String> names = new ArrayList<String>();
		if (keep != null) for (String n : keep) names.add(n);
		String[] old = to.list();
		if (old != null) for (String n : old) if (!names.contains(n)) delete(new File(to, n));
		for (String n : names) {
			File f = new File(from, n), t = new File(to, n);
			if (f.isDirectory()) {
				if (t.isFile()) t.delete();
				mirror(f, t);
			} else if (!t.isFile() || t.length() != f.length() || t.lastModified() != f.lastModified()) {
				if (t.isDirectory()) delete(t);
				Files.copy(f.toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
	}

	private static void delete(File f) {
		File[] in = f.listFiles();
		if (in != null) for (File c : in) delete(c);
		f.delete();
	}
}
