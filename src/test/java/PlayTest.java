/*
 * Plays on the live board of the emulated game, where state 1 is the player's man moving toward
 * row 0, 2 the computer's man moving toward row 7, 3 and 4 their kings, and 0 an empty cell. Each
 * test edits the board in place, makes moves with the number keys, and checks the cells and the
 * message shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class PlayTest
{
	private CheckersCanvas canvas;
	private Cell[][] board;

	@Before
	public void openBoard() throws Exception
	{
		Emulator.behindCodeForm();
		Emulator.select(0);
		canvas = (CheckersCanvas) Emulator.current();
		// The array read here is the canvas's own, so cells set by a test are the ones the game
		// plays on.
		board = (Cell[][]) Emulator.field(canvas, "board");
	}

	// Moves the cursor to the piece, selects it, steers the destination there and confirms
	private void move(int fromRow, int fromCol, int toRow, int toCol) throws Exception
	{
		steer(fromRow - (Integer) Emulator.field(canvas, "cursorRow"), fromCol - (Integer) Emulator.field(canvas, "cursorCol"));
		canvas.keyPressed(Canvas.KEY_NUM5);
		// After a selection the destination starts one row up from the piece, so move(5,4,4,3)
		// presses 5, then one 4, then 5.
		steer(toRow - (fromRow - 1), toCol - fromCol);
		canvas.keyPressed(Canvas.KEY_NUM5);
	}

	private void steer(int rows, int cols)
	{
		for (; rows < 0; rows++)
			canvas.keyPressed(Canvas.KEY_NUM2);
		for (; rows > 0; rows--)
			canvas.keyPressed(Canvas.KEY_NUM8);
		for (; cols < 0; cols++)
			canvas.keyPressed(Canvas.KEY_NUM4);
		for (; cols > 0; cols--)
			canvas.keyPressed(Canvas.KEY_NUM6);
	}

	private static Cell[][] empty(Cell[][] b)
	{
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++)
			{
				// A new Cell[8][8] holds only nulls, so the same helper also prepares the fresh
				// array in the engine test.
				if (b[i][j] == null)
					b[i][j] = new Cell();
				b[i][j].state = 0;
			}
		return b;
	}

	private int count(int state, int fromRow, int toRow)
	{
		int n = 0;
		for (int i = fromRow; i <= toRow; i++)
			for (int j = 0; j < 8; j++)
				if (board[i][j].state == state)
					n++;
		return n;
	}

	private String message() throws Exception
	{
		// An empty string means that no message is visible, whatever text the field still holds.
		return (Boolean) Emulator.field(canvas, "messageVisible") ? (String) Emulator.field(canvas, "message") : "";
	}

	@Test
	public void playerMovesAndTheComputerAnswers() throws Exception
	{
		assertEquals(12, count(1, 0, 7));
		assertEquals(12, count(2, 0, 7));
		move(5, 4, 4, 3);
		assertEquals(0, board[5][4].state);
		assertEquals(1, board[4][3].state);
		assertEquals(1, count(2, 3, 3));
		assertEquals(12, count(2, 0, 7));
	}

	@Test
	public void anIllegalDestinationIsRefused() throws Exception
	{
		move(5, 4, 4, 4);
		assertEquals("Illegal Move.", message());
		assertEquals(1, board[5][4].state);
		assertEquals(0, count(1, 4, 4) + count(2, 3, 3));

		// A king without a jump still steps one column aside
		board[5][4].state = 3;
		move(5, 4, 4, 7);
		assertEquals("Illegal Move.", message());
		assertEquals(3, board[5][4].state);
	}

	@Test
	public void jumpsAreMandatoryAndTakeTheJumpedPiece() throws Exception
	{
		empty(board);
		board[5][2].state = 1;
		board[5][6].state = 1;
		board[4][3].state = 2;
		board[0][7].state = 2;
		move(5, 6, 4, 5);
		// The man at (5,2) can jump (4,3), so this plain step is refused.
		assertEquals("Illegal Move.", message());
		assertEquals(1, board[5][6].state);

		// A jump must take an enemy piece, not an empty square or the player's own
		move(5, 6, 3, 4);
		assertEquals("Illegal Move.", message());
		board[4][5].state = 1;
		move(5, 6, 3, 4);
		assertEquals("Illegal Move.", message());
		board[1][4].state = 3;
		board[2][3].state = 1;
		// The king at (1,4) jumping backwards over its own man at (2,3) is refused as well.
		move(1, 4, 3, 2);
		assertEquals("Illegal Move.", message());
		assertEquals(1, board[4][5].state);
		assertEquals(1, board[2][3].state);

		move(5, 2, 3, 4);
		assertEquals(1, board[3][4].state);
		assertEquals(0, board[4][3].state);
		assertEquals(2, board[1][6].state);
	}

	@Test
	public void theComputerChainsItsJumps() throws Exception
	{
		empty(board);
		board[1][1].state = 2;
		board[2][2].state = 2;
		board[3][3].state = 1;
		board[5][5].state = 1;
		board[7][0].state = 1;
		move(7, 0, 6, 1);
		// From (2,2) the computer jumps (3,3) to (4,4) and then (5,5) to (6,6) in the same turn.
		assertEquals(0, board[3][3].state);
		assertEquals(0, board[5][5].state);
		assertEquals(2, board[6][6].state);
	}

	@Test
	public void menOnTheFarRowAreCrowned() throws Exception
	{
		empty(board);
		board[1][2].state = 1;
		board[6][1].state = 2;
		move(1, 2, 0, 1);
		assertEquals(3, board[0][1].state);
		// The computer's man at (6,1) steps onto row 7 and becomes state 4.
		assertEquals(1, count(4, 7, 7));
	}

	@Test
	public void theGameEndsAndTheNextKeyRestartsIt() throws Exception
	{
		empty(board);
		board[5][2].state = 1;
		board[4][3].state = 2;
		move(5, 2, 3, 4);
		assertEquals("You Win!", message());

		canvas.keyPressed(Canvas.KEY_NUM5);
		assertEquals(12, count(1, 5, 7));
		assertEquals(12, count(2, 0, 2));
		assertEquals(5, Emulator.field(canvas, "cursorRow"));
		assertEquals(4, Emulator.field(canvas, "cursorCol"));

		empty(board);
		board[5][2].state = 1;
		board[3][2].state = 2;
		move(5, 2, 4, 3);
		// The computer's man at (3,2) must jump the moved man at (4,3), which leaves the player no
		// pieces.
		assertEquals("Computer Wins!", message());

		// Red blocked by its own move is not over while white is to move
		canvas.keyPressed(Canvas.KEY_NUM5);
		empty(board);
		board[2][1].state = 1;
		board[0][1].state = 2;
		move(2, 1, 1, 0);
		assertEquals("", message());
		// After moving to (1,0), the player's man can only reach (0,1), which the computer holds,
		// and the computer answers from (0,1) to (1,2).
		assertEquals(2, board[1][2].state);
	}

	@Test
	public void theEngineListsOnlyJumpsWhenOneExistsAndKingsMoveBothWays()
	{
		Engine engine = new Engine();
		Cell[][] b = empty(new Cell[8][8]);
		b[2][3].state = 2;
		b[3][4].state = 1;
		b[0][1].state = 2;
		Vector moves = engine.getMoves(b, 2);
		// Only the jump from (2,3) over (3,4) to (4,5) is listed; the steps open to the man at
		// (0,1) are left out.
		assertEquals(1, moves.size());
		Move jump = (Move) moves.elementAt(0);
		assertTrue(jump.capture);
		assertEquals(4, jump.toRow);
		assertEquals(5, jump.toCol);
		assertEquals(3, jump.capturedRow);
		assertEquals(4, jump.capturedCol);

		empty(b);
		b[4][3].state = 4;
		b[4][6].state = 3;
		b[1][2].state = 2;
		b[6][1].state = 1;
		// Neither side has a jump here, so each side's king lists four diagonal steps and its man
		// two forward steps.
		assertEquals(4 + 2, engine.getMoves(b, 2).size());
		assertEquals(4 + 2, engine.getMoves(b, 1).size());
	}
}
