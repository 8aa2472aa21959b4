/**
 * One move from (fromRow, fromCol) to (toRow, toCol). A capture also names the cell of the
 * jumped piece.
 */
public final class Move {
	int fromRow, fromCol, toRow, toCol;
	int capturedRow, capturedCol;
	boolean capture;

	public Move(int fromRow, int fromCol, int toRow, int toCol, boolean capture) {
		this.fromRow = fromRow;
		this.fromCol = fromCol;
		this.toRow = toRow;
		this.toCol = toCol;
		this.capture = capture;
	}

	public Move(int fromRow, int fromCol, int toRow, int toCol, boolean capture, int capturedRow,
			int capturedCol) {
		this(fromRow, fromCol, toRow, toCol, capture);
		this.capturedRow = capturedRow;
		this.capturedCol = capturedCol;
	}
}
