package run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does and applies the steps in the "steps" property, writing a
 * screenshot after each (see README). Not a test: surefire's default pattern leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
	@Test
	public void run() throws Exception {
		Host host = new Host();
		host.start();
		host.shot("launcher");
		// The property is split on whitespace; unset or blank, it gives one empty step, which is
		// skipped.
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (step.isEmpty())
				continue;
			host.step(step);
			host.shot(step);
		}
		host.stop();
	}
}
