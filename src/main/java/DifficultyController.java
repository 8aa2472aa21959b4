import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * A screen to choose the search depth: Easy, Medium or Hard, confirmed with OK.
 */
public class DifficultyController
{
	public List levelList;
	public Displayable screen;
	public Command okCommand;

	public DifficultyController(String title)
	{
		levelList = new List(title, Choice.EXCLUSIVE);
		levelList.append("Easy", null);
		levelList.append("Medium", null);
		levelList.append("Hard", null);
		okCommand = new Command("OK", Command.OK, 1);
		levelList.addCommand(okCommand);
		screen = levelList;
	}

	// Rows 0, 1 and 2 store depth 2, 4 and 6, as Checkers.difficultyList does
	public void setDifficulty(int level)
	{
		Engine.saveSetting(Integer.toString(level * 2 + 2));
	}
}
