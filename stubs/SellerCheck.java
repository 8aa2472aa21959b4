/**
 * Stand-in for the seller's check of registration codes. The seller issues the codes and is not
 * part of this program, so this stand-in refuses every code.
 */
public class SellerCheck
{
	public static boolean isIssued(String code)
	{
		return false;
	}
}
