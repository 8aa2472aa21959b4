/**
 * Board square holding a color and a state code that Engine reads and writes directly.
 */
public final class Cell {
	private int color;
	int state = 0;

	public final void setColor(int c) {
		color = c;
	}

	public final int getColor() {
		return color;
	}
}
