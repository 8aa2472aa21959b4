/*
 * Launches the game and checks that, after the splash, the code form is shown with its title and
 * its code field first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class StartTest
{
	@Test
	public void startShowsTheCodeFormAfterTheSplash() throws Exception
	{
		Emulator.launch();
		Form codeForm = (Form) Emulator.current();
		assertEquals("Q-Checkers", codeForm.getTitle());
		assertTrue(codeForm.get(0) instanceof TextField);
	}
}
