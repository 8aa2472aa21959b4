/*
 * Runs the Q-Checkers MIDlet: startApp shows a splash for 1.5 seconds, then shows either a
 * code-entry back screen or the main menu, depending on whether CodeManager reports a stored code.
 * A single commandAction handler serves every screen. It first dispatches on the command label,
 * then on which List raised the event. The difficulty choice is kept as a search-depth string
 * through Engine.saveSetting and Engine.loadSetting, so later launches reopen the list on the
 * saved level.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class Checkers extends MIDlet implements CommandListener
{
	private String title = "Q-Checkers";
	/**
	 * Static and set once in the constructor, so every screen change below goes through this one
	 * Display.
	 */
	private static Display display;

	private Form backForm;
	private CodeManager codeManager;
	/**
	 * Decides where Back leads: the code form's back screen while false, the main menu once true.
	 */
	private boolean codeEntered = false;
	private Command backCommand;

	private List mainMenuList;
	private Image checkersIcon, creditsIcon, exitIcon;
	private DifficultyController difficultyMenu;
	private List difficultyList;
	private CheckersCanvas boardScreen;

	public Checkers()
	{
		display = Display.getDisplay(this);
		backCommand = new Command("Back",Command.ITEM,2);
		// The first launch saves depth "4" before any screen reads the setting.
		if (Engine.loadSetting().length() == 0)
			Engine.saveSetting("4");
		try
		{
			// load all icons
			checkersIcon = Image.createImage("/Q-Checkers.png");
			creditsIcon = Image.createImage("/credits.png");
			exitIcon = Image.createImage("/off.png");
		}
		catch (Exception e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
	}

	public void difficultyList()
	{
		String userSettings = Engine.loadSetting();
		difficultyList = new List("", Choice.IMPLICIT);
		difficultyList.setCommandListener(this);
		difficultyList.append("Easy", null);
		difficultyList.append("Medium", null);
		difficultyList.append("Hard", null);

		// Preselects the row matching the saved depth; any other stored text leaves the list's
		// default selection.
		if (userSettings.equals("2"))
			difficultyList.setSelectedIndex(0, true);
		else if (userSettings.equals("4"))
			difficultyList.setSelectedIndex(1, true);
		else if (userSettings.equals("6"))
			difficultyList.setSelectedIndex(2, true);

		display.setCurrent(difficultyList);
	}

	public void commandAction(Command c, Displayable s)
	{
		// The tests below are independent ifs rather than an else chain, so one event can match
		// more than one branch.
		String label = c.getLabel();

		if (label.equals("Exit"))
			destroyApp(true);
		if (label.equals("Back"))
		{
			if (!codeEntered)
				display.setCurrent(backForm);
			else
				MainMenu();
		}
		// The menu appears only when the entered code checks out; a valid code also resets the
		// stored depth to 4.
		if (label.equals("Submit Code") && codeManager.isCodeValid())
		{
			MainMenu();
			codeEntered = true;
			Engine.saveSetting("4");
		}
		if (label.equals("Get Code"))
		{
			// Get Code toggles: the first press opens the code form, and the next press clears it
			// and returns to the back screen.
			if (!codeManager.codeFormShown)
			{
				Form f = codeManager.createCodeForm();
				f.setCommandListener(this);
				display.setCurrent(f);
				
				codeManager.codeFormShown = true;
			}
			else
			{
				codeManager.clearCodeForm();
				codeManager.codeFormShown = false;
				display.setCurrent(backForm);
			}
		}
		// Compared by identity, so only the okCommand object owned by difficultyMenu triggers this
		// branch.
		if (c == difficultyMenu.okCommand)
		{
			int level = difficultyMenu.levelList.getSelectedIndex();
			difficultyMenu.setDifficulty(level);
			MainMenu();
		}
		if (s.equals(difficultyList))
		{
			if (c == List.SELECT_COMMAND)
			{
				if (s.equals(difficultyList))
				{
					List l = (List) s;
					int i = l.getSelectedIndex();
					// Maps list rows to search depths: Easy 2, Medium 4, Hard 6. For example,
					// picking Hard saves the string "6".
					int depth = 4;
					if (i == 0)
						depth = 2;
					else if (i == 1)
						depth = 4;
					else if (i == 2)
						depth = 6;
					Engine.saveSetting(Integer.toString(depth));
					MainMenu();
				}
			}
		}
		if (s.equals(mainMenuList))
		{
			if (c == List.SELECT_COMMAND)
			{
				if (s.equals(mainMenuList))
				{
					List l = (List) s;
					int i = l.getSelectedIndex();
					// Row numbers follow the order of the appends in MainMenu: 0 game, 1
					// difficulty, 2 credits, 3 exit.
					if (i == 0)
					{
						// A new canvas is built on every selection, with Back attached so its
						// commands also reach this handler.
						boardScreen = new CheckersCanvas();
						boardScreen.setCommandListener(this);
						boardScreen.addCommand(backCommand);
						display.setCurrent(boardScreen);
					}

					if (i == 1)
						difficultyList();

					if (i == 2)
					{
						AboutScreen aboutScreen = new AboutScreen();
						Form aboutForm = aboutScreen.createAboutForm(title, "2010", "1.0");
						aboutForm.setCommandListener(this);
						display.setCurrent(aboutForm);
					}
					if (i == 3)
						destroyApp(true);
				}
			}
		}
	}

	public void MainMenu()
	{
		// The list is rebuilt on every call rather than reused, so the handler's equality check
		// compares against the latest instance.
		mainMenuList = new List("Q-Checkers", Choice.IMPLICIT);
		mainMenuList.append("Checkers", checkersIcon);
		mainMenuList.append("Difficulty Level", checkersIcon);
		mainMenuList.append("Credits", creditsIcon);
		mainMenuList.append("Exit", exitIcon);
		mainMenuList.setCommandListener(this);
		display.setCurrent(mainMenuList);
	}

	public void startApp()
	{
		SplashScreen splash = new SplashScreen();
		try
		{
			display.setCurrent(splash);
			// Sleeps on the calling thread, so the splash stays up for 1.5 seconds before the code
			// check below runs.
			Thread.sleep(1500);
		}
		catch (Exception e)
		{
			System.out.println(e);
		}

		codeManager = new CodeManager(title);
		codeManager.load();
		difficultyMenu = new DifficultyController(title);
		difficultyMenu.screen.setCommandListener(this);

		// The result both chooses the first real screen and sets where Back will lead later.
		codeEntered = codeManager.hasCode();
		if (!codeEntered)
		{
			backForm = codeManager.createBackForm();
			backForm.setCommandListener(this);
			display.setCurrent(backForm);
			try {
				// If the property is missing, startsWith throws and the empty catch swallows it,
				// skipping the focus move.
				String platform = System.getProperty("microedition.platform");
				if(!platform.startsWith("Nokia"))
					display.setCurrentItem(codeManager.codeItem);
			} catch(Exception e) {  
			}
			
		}
		else
		{
			MainMenu();
		}
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		this.notifyDestroyed();
	}

}
