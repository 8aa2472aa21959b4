import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * The registration code: its entry form, the form telling how to get one, and the stored code.
 * A code counts only when the seller's check accepts it.
 */
public class CodeManager
{
	private String title;
	private String code = "";
	private Form codeForm;

	public TextField codeItem;
	public boolean codeFormShown = false;

	public CodeManager(String title)
	{
		this.title = title;
	}

	// Reads the stored code, if there is one
	public void load()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(title + "Code", true);
			if (rs.getNumRecords() > 0)
				code = new String(rs.getRecord(1));
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
	}

	public boolean hasCode()
	{
		return SellerCheck.isIssued(code);
	}

	public Form createBackForm()
	{
		Form f = new Form(title);
		codeItem = new TextField("Registration Code", "", 32, TextField.ANY);
		f.append(codeItem);
		f.addCommand(new Command("Submit Code", Command.OK, 1));
		f.addCommand(new Command("Get Code", Command.SCREEN, 2));
		f.addCommand(new Command("Exit", Command.EXIT, 3));
		return f;
	}

	/**
	 * Checks the code typed in codeItem. A code that passes is stored.
	 */
	public boolean isCodeValid()
	{
		String typed = codeItem.getString();
		if (!SellerCheck.isIssued(typed))
			return false;
		code = typed;
		try
		{
			RecordStore rs = RecordStore.openRecordStore(title + "Code", true);
			if (rs.getNumRecords() == 0)
				rs.addRecord(code.getBytes(), 0, code.getBytes().length);
			else
				rs.setRecord(1, code.getBytes(), 0, code.getBytes().length);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
		return true;
	}

	public Form createCodeForm()
	{
		codeForm = new Form(title);
		codeForm.append("To play " + title + " you need a registration code. Get one from the seller "
				+ "of the game, then press Get Code again and enter it on the code form.");
		codeForm.addCommand(new Command("Get Code", Command.SCREEN, 1));
		return codeForm;
	}

	public void clearCodeForm()
	{
		codeForm.deleteAll();
	}
}
