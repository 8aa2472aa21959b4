import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in MicroEmulator's headless mode, and works its screens as a player would.
 */
public class Emulator
{
	static Checkers checkers;

	// Starts Checkers: the splash, then the code form
	static Checkers launch()
	{
		Headless.main(new String[] {"--appclassloader", "system", "Checkers"});
		checkers = (Checkers) MIDletBridge.getCurrentMIDlet();
		return checkers;
	}

	// The running Checkers, started once for the whole test run
	static Checkers start()
	{
		if (checkers == null || MIDletBridge.getCurrentMIDlet() != checkers)
			launch();
		return checkers;
	}

	// Where an accepted code leaves the program
	static void behindCodeForm()
	{
		start();
		Engine.saveSetting("4");
		checkers.MainMenu();
	}

	// Display.setCurrent is carried out on the emulator's event thread
	static Displayable current() throws Exception
	{
		Thread.sleep(300);
		return Display.getDisplay(checkers).getCurrent();
	}

	// Presses the command with this label on the shown screen
	static void press(String label) throws Exception
	{
		Displayable s = current();
		Vector commands = (Vector) call(s, "getCommands");
		for (int i = 0; i < commands.size(); i++)
		{
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label))
			{
				((CommandListener) call(s, "getCommandListener")).commandAction(c, s);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + s);
	}

	// Chooses a row of the shown list
	static void select(int row) throws Exception
	{
		List l = (List) current();
		l.setSelectedIndex(row, true);
		((CommandListener) call(l, "getCommandListener")).commandAction(List.SELECT_COMMAND, l);
	}

	static Object field(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static Object call(Displayable s, String name) throws Exception
	{
		Method m = Displayable.class.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(s);
	}
}
