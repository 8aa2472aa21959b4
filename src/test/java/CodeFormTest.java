/*
 * Drives the code form of a freshly launched game through the emulator: refused codes leave it
 * shown, Get Code goes to the how-to form and back, and Exit ends the MIDlet from the code form
 * and from the main menu.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CodeFormTest
{
	private Form codeForm() throws Exception
	{
		Emulator.launch();
		return (Form) Emulator.current();
	}

	@Test
	public void submitRefusesAnEmptyAndAWrongCode() throws Exception
	{
		Form codeForm = codeForm();
		Emulator.press("Submit Code");
		// A refused code brings up no new screen, so refusal is checked as the very same Form
		// object still being current.
		assertSame(codeForm, Emulator.current());

		((TextField) codeForm.get(0)).setString("12345-ABCDE");
		Emulator.press("Submit Code");
		assertSame(codeForm, Emulator.current());
	}

	@Test
	public void getCodeShowsHowToGetOneAndReturns() throws Exception
	{
		Form codeForm = codeForm();
		Emulator.press("Get Code");
		Form how = (Form) Emulator.current();
		assertNotSame(codeForm, how);
		assertTrue(((StringItem) how.get(0)).getText().indexOf("seller") >= 0);

		Emulator.press("Get Code");
		assertSame(codeForm, Emulator.current());
	}

	@Test
	public void exitEndsTheMidletFromTheCodeFormAndTheMenu() throws Exception
	{
		codeForm();
		Checkers checkers = Emulator.checkers;
		Emulator.press("Exit");
		Thread.sleep(300);
		assertNotSame(checkers, MIDletBridge.getCurrentMIDlet());

		// Exit has ended the MIDlet, so start() inside behindCodeForm launches a new one, and
		// checkers must be read again afterwards.
		Emulator.behindCodeForm();
		checkers = Emulator.checkers;
		Emulator.select(3);
		Thread.sleep(300);
		assertNotSame(checkers, MIDletBridge.getCurrentMIDlet());
	}
}
