import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/**
 * The credits: the game's name, version and year.
 */
public class AboutScreen
{
	public Form createAboutForm(String title, String year, String version)
	{
		Form f = new Form(title);
		f.append(title + "\n");
		f.append("Version " + version + "\n");
		f.append("(c) " + year);
		f.addCommand(new Command("Back", Command.BACK, 1));
		return f;
	}
}
