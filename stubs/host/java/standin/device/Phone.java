package standin.device;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Stands in for the phone: the start. Runs MainActivity on the device stand-in under Robolectric and
 * reads device commands from standard input (settings: slots.data, slots.server; see Device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class Phone {

	/** Arguments: settings as name=value (slots.data=phone1); empty values are left unset. */
	public static void main(String[] args) {
		for (String a : args) {
			int eq = a.indexOf('=');
			if (eq > 0 && eq < a.length() - 1) System.setProperty(a.substring(0, eq), a.substring(eq + 1));
		}
		Result r = new JUnitCore().run(Phone.class);
		for (Failure f : r.getFailures()) System.err.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Device.start().run(System.in, System.out);
	}
}
