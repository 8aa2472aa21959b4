/*
 * Checks the main menu that Emulator.behindCodeForm shows before each test: its four rows with
 * images, the difficulty list and the depth it stores, the OK command of DifficultyController, and
 * the credits form. Rows are chosen by index: 0 opens the board, 1 the difficulty list and 2 the
 * credits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class MenuTest
{
	@Before
	public void menu()
	{
		Emulator.behindCodeForm();
	}

	@Test
	public void menuListsItsEntriesWithIcons() throws Exception
	{
		List menu = (List) Emulator.current();
		String[] entries = {"Checkers", "Difficulty Level", "Credits", "Exit"};
		assertEquals(entries.length, menu.size());
		for (int i = 0; i < entries.length; i++)
		{
			assertEquals(entries[i], menu.getString(i));
			assertNotNull(menu.getImage(i));
		}
	}

	@Test
	public void difficultyListShowsAndStoresTheDepth() throws Exception
	{
		// A level chosen once on a new store is read back
		RecordStore.deleteRecordStore("Q-CheckersSettings");
		Emulator.select(1);
		// Row 2 is Hard, stored as 2 * 2 + 2 = 6, and choosing a level goes back to the menu, so
		// the next select(1) opens the list again.
		Emulator.select(2);
		assertEquals("6", Engine.loadSetting());
		Emulator.select(1);
		// The reopened list marks row 2, the level just stored.
		assertEquals(2, ((List) Emulator.current()).getSelectedIndex());
		Emulator.select(0);
		assertEquals("2", Engine.loadSetting());
		assertEquals("Q-Checkers", Emulator.current().getTitle());

		// The game reads the depth again after a move
		Emulator.select(0);
		CheckersCanvas board = (CheckersCanvas) Emulator.current();
		Engine.saveSetting("6");
		// The cursor starts at (5,4) and the destination one row above it: 5 picks the man, 4
		// moves the destination to (4,3), and 5 confirms the step.
		board.keyPressed(CheckersCanvas.KEY_NUM5);
		board.keyPressed(CheckersCanvas.KEY_NUM4);
		board.keyPressed(CheckersCanvas.KEY_NUM5);
		assertEquals(6, ((Engine) Emulator.field(board, "computerPlayer")).depth);
	}

	@Test
	public void difficultyControllerOkStoresTheDepth() throws Exception
	{
		DifficultyController controller = (DifficultyController) Emulator.field(Emulator.checkers, "difficultyMenu");
		controller.levelList.setSelectedIndex(2, true);
		// Calls the MIDlet's listener directly with the controller's own command and screen; with
		// row 2 selected, the stored depth is 6.
		Emulator.checkers.commandAction(controller.okCommand, controller.screen);
		assertEquals("6", Engine.loadSetting());
		assertTrue(Emulator.current() instanceof List);
	}

	@Test
	public void creditsShowNameVersionYearAndBackReturns() throws Exception
	{
		Emulator.select(2);
		Form credits = (Form) Emulator.current();
		String text = "";
		for (int i = 0; i < credits.size(); i++)
			text += ((StringItem) credits.get(i)).getText();
		assertTrue(text, text.indexOf("Q-Checkers") >= 0 && text.indexOf("1.0") >= 0 && text.indexOf("2010") >= 0);

		// No code was accepted, so Back returns to the code form
		Emulator.press("Back");
		assertTrue(((Form) Emulator.current()).get(0) instanceof TextField);
	}
}
