/*
 * Chooses the computer's checkers move on an 8x8 grid of Cell state codes, and also stores a
 * single settings string in the record store. State 0 is empty; states 2 and 4 belong to player 2
 * and states 1 and 3 to player 1, with 4 and 3 moving along all four diagonals. findBestMove runs
 * minimax for player 2 to the configured depth. Each minimax call copies the board, applies its
 * move, and either scores the leaf or recurses over getMoves. getMoves gathers jumps through
 * hasCaptures and falls back to single diagonal steps only when no jump exists. The board passed
 * in is only read; results come back through bestMove.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class Engine {
	/**
	 * Search depth in plies; minimax treats the call made with exactly this depth as the root.
	 */
	int depth;
	Cell[][] board;
	/**
	 * Written only by the root call of minimax, because recursive calls always carry a smaller
	 * depth; findBestMove returns it.
	 */
	Move bestMove;

	/**
	 * The first call appends record 1; every later call overwrites it. Only record 1 is ever read
	 * back.
	 */
	public static void saveSetting(String setting)
	{
		try
		{
			// The true flag creates the store on first use, so saving needs no separate setup
			// step.
			RecordStore rs = RecordStore.openRecordStore("Q-CheckersSettings", true );
    	    if (rs.getNumRecords() == 0)
    	        rs.addRecord(setting.getBytes(),0,setting.getBytes().length);
    	    else
    	        rs.setRecord(1,setting.getBytes(),0,setting.getBytes().length);
    	    rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
	}
	
	/**
	 * Returns record 1 as text. With an empty store, or on any exception, it returns the empty
	 * string.
	 */
	public static String loadSetting()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("Q-CheckersSettings", true );
    	    if ( rs.getNumRecords() >= 1 ) {
    	        byte[] data = rs.getRecord(1);
    	        rs.closeRecordStore();
    	        // Bytes are decoded with the platform default encoding, matching getBytes in
    	        // saveSetting.
    	        return new String(data);
    	    }
    	    rs.closeRecordStore();
    	    return "";
		}
		catch (Exception e)
		{
			System.out.println(e);
			return "";
		}
	}
	
	public Engine() {

	}

	public Engine(Cell[][] board) {
		// set the depth
		setDepth(4);

		setBoard(board);

	}

	public void setBoard(Cell[][] board) {
		this.board = board;
	}

	public Move findBestMove() {
		// Player 2 moves at the root; the returned score is discarded and only the bestMove side
		// effect is used.
		minimax(null, this.depth, 2, board);

		return bestMove;
	}

	public void setDepth(int d) {
		this.depth = d;
	}

	/**
	 * Returns jumps alone when any exist, so a capture is forced. Otherwise it returns one-square
	 * diagonal steps onto empty cells. Player 2's state 2 pieces step toward higher rows, player
	 * 1's state 1 pieces toward lower rows, and states 4 and 3 step all four ways. A turn other
	 * than 1 or 2 yields an empty Vector.
	 */
	public Vector getMoves(Cell[][] b, int turn) {
		Vector moves = new Vector();
		hasCaptures(b, moves, turn);
		if (moves.size() == 0) {
			if (turn == 2) {
				for (int i = 0; i < b.length; i++) {
					for (int j = 0; j < b[i].length; j++) {
						if (b[i][j].state == 2) {
							Cell c2 = null;
							// go right
							if (j <= 6 && i <= 6) {
								c2 = b[i + 1][j + 1];
								if (c2.state == 0)
									moves.addElement(new Move(i, j, i + 1,
											j + 1, false));
							}

							// go left
							if (j > 0 && i <= 6) {
								c2 = b[i + 1][j - 1];
								if (c2.state == 0)
									moves.addElement(new Move(i, j, i + 1,
											j - 1, false));
							}
						} else if (b[i][j].state == 4) {
							Cell c2 = null;
							// go down right
							if (j <= 6 && i <= 6) {
								c2 = b[i + 1][j + 1];
								if (c2.state == 0)
									moves.addElement(new Move(i, j, i + 1,
											j + 1, false));
							}

							// go down left
							if (j > 0 && i <= 6) {
								c2 = b[i + 1][j - 1];
								if (c2.state == 0)
									moves.addElement(new Move(i, j, i + 1,
											j - 1, false));
							}

							// go up right
							if (j <= 6 && i > 0) {
								c2 = b[i - 1][j + 1];
								if (c2.state == 0)
									moves.addElement(new Move(i, j, i - 1,
											j + 1, false));
							}

							// go up left
							if (j > 0 && i > 0) {
								c2 = b[i - 1][j - 1];
								if (c2.state == 0)
									moves.addElement(new Move(i, j, i - 1,
											j - 1, false));
							}

						}
					}
				}
			} else if (turn == 1) {
				for (int i = 0; i < b.length; i++) {
					for (int j = 0; j < b[i].length; j++) {
						if (b[i][j].state == 1) {
							Cell c2 = null;
							// up right
							if (j <= 6 && i > 0) {
								c2 = b[i - 1][j + 1];
								if (c2.state == 0)
									moves.addElement(new Move(i, j, i - 1,
											j + 1, false));
							}

							// up left
							if (j > 0 && i > 0) {
								c2 = b[i - 1][j - 1];
								if (c2.state == 0)
									moves.addElement(new Move(i, j, i - 1,
											j - 1, false));
							}
						} else if (b[i][j].state == 3) {
							Cell c2 = null;
							// go down right
							if (j <= 6 && i <= 6) {
								c2 = b[i + 1][j + 1];
								if (c2.state == 0)
									moves.addElement(new Move(i, j, i + 1,
											j + 1, false));
							}

							// go down left
							if (j > 0 && i <= 6) {
								c2 = b[i + 1][j - 1];
								if (c2.state == 0)
									moves.addElement(new Move(i, j, i + 1,
											j - 1, false));
							}

							// go up right
							if (j <= 6 && i > 0) {
								c2 = b[i - 1][j + 1];
								if (c2.state == 0)
									moves.addElement(new Move(i, j, i - 1,
											j + 1, false));
							}

							// go up left
							if (j > 0 && i > 0) {
								c2 = b[i - 1][j - 1];
								if (c2.state == 0)
									moves.addElement(new Move(i, j, i - 1,
											j - 1, false));
							}
						}
					}
				}
			}
		}

		return moves;
	}

	/**
	 * Appends one single-jump Move for each own piece, direction and enemy neighbour whose landing
	 * square two cells beyond is empty, recording the jumped cell. Columns 0 and 1 test only
	 * rightward jumps, columns 6 and 7 only leftward, and the rest test both. The row guards i <=
	 * 5 and i >= 2 keep i + 2 and i - 2 on the board. Returns whether v is non-empty, so entries
	 * already in v also count.
	 */
	public static boolean hasCaptures(Cell[][] b, Vector v, int turn) {
		int i = 0, j = 0;
		try {
			for (i = 0; i < 8; i++)
				for (j = 0; j < 8; j++) {
					if (turn == 2) {
						if (b[i][j].state == 2 || b[i][j].state == 4) {

							// --------------------------------------------------------
							// if it's on the left hand edge then
							// we check to see if it can go right only
							// nonetheless, in case it's a king and
							// can also go up and back
							if (j <= 1) // 0, 1
							{
								if (i <= 5)
									if ((b[i + 1][j + 1].state == 1 || b[i + 1][j + 1].state == 3)) {
										if (b[i + 2][j + 2].state == 0)
											v
													.addElement(new Move(i, j,
															i + 2, j + 2, true,
															i + 1, j + 1));
									}
								if (b[i][j].state == 4) {
									if (i >= 2) {
										// can move up to the right
										if ((b[i - 1][j + 1].state == 1 || b[i - 1][j + 1].state == 3)) {
											if (b[i - 2][j + 2].state == 0)
												v
														.addElement(new Move(i,
																j, i - 2,
																j + 2, true,
																i - 1, j + 1));
										}
									}
								}
							} else if (j >= 6) {
								if (i <= 5) {
									if ((b[i + 1][j - 1].state == 1 || b[i + 1][j - 1].state == 3)) {
										if (b[i + 2][j - 2].state == 0)
											v
													.addElement(new Move(i, j,
															i + 2, j - 2, true,
															i + 1, j - 1));
									}
								}
								if (b[i][j].state == 4) {
									if (i >= 2)
										// can move up to the left
										if ((b[i - 1][j - 1].state == 1 || b[i - 1][j - 1].state == 3)) {
											if (b[i - 2][j - 2].state == 0)
												v
														.addElement(new Move(i, j,
																i - 2, j - 2, true,
																i - 1, j - 1));
										}
								}
							} else {
								if (i <= 5) {
									if ((b[i + 1][j + 1].state == 1 || b[i + 1][j + 1].state == 3)) {
										if (b[i + 2][j + 2].state == 0)
											v
													.addElement(new Move(i, j,
															i + 2, j + 2, true,
															i + 1, j + 1));
									}
									if ((b[i + 1][j - 1].state == 1 || b[i + 1][j - 1].state == 3)) {
										if (b[i + 2][j - 2].state == 0)
											v
													.addElement(new Move(i, j,
															i + 2, j - 2, true,
															i + 1, j - 1));
									}
								}
								if (b[i][j].state == 4) {
									// move up to the right
									if (i >= 2) {
										if ((b[i - 1][j + 1].state == 1 || b[i - 1][j + 1].state == 3)) {
											if (b[i - 2][j + 2].state == 0)
												v
														.addElement(new Move(i,
																j, i - 2,
																j + 2, true,
																i - 1, j + 1));
										}
									}

									// move up to the left
									if (i >= 2) {
										if ((b[i - 1][j - 1].state == 1 || b[i - 1][j - 1].state == 3)) {
											if (b[i - 2][j - 2].state == 0)
												v
														.addElement(new Move(i,
																j, i - 2,
																j - 2, true,
																i - 1, j - 1));
										}
									}
								}
							}
							// --------------------------------------------------------

						}
					}

					if (turn == 1) {
						if (b[i][j].state == 1 || b[i][j].state == 3) {
							// ------------------------------------------------------
							if (j <= 1) {
								if (i >= 2) {
									// can move up to the right
									if ((b[i - 1][j + 1].state == 2 || b[i - 1][j + 1].state == 4)) {
										if (b[i - 2][j + 2].state == 0)
											v
													.addElement(new Move(i, j,
															i - 2, j + 2, true,
															i - 1, j + 1));
									}
								}
								if (b[i][j].state == 3) {
									if (i <= 5) {
										// can move down to the right
										if ((b[i + 1][j + 1].state == 2 || b[i + 1][j + 1].state == 4)) {
											if (b[i + 2][j + 2].state == 0)
												v
														.addElement(new Move(i,
																j, i + 2,
																j + 2, true,
																i + 1, j + 1));

										}
									}
								}
							} else if (j >= 6) {
								if (i >= 2) {
									if ((b[i - 1][j - 1].state == 2 || b[i - 1][j - 1].state == 4)) {
										if (b[i - 2][j - 2].state == 0)
											v
													.addElement(new Move(i, j,
															i - 2, j - 2, true,
															i - 1, j - 1));
									}
								}
								if (b[i][j].state == 3) {
									if (i <= 5) {
										// can move down to the left
										if ((b[i + 1][j - 1].state == 2 || b[i + 1][j - 1].state == 4)) {
											if (b[i + 2][j - 2].state == 0)
												v
														.addElement(new Move(i,
																j, i + 2,
																j - 2, true,
																i + 1, j - 1));

										}
									}
								}
							} else {
								if (i >= 2) {
									if ((b[i - 1][j + 1].state == 2 || b[i - 1][j + 1].state == 4)) {
										if (b[i - 2][j + 2].state == 0)
											v
													.addElement(new Move(i, j,
															i - 2, j + 2, true,
															i - 1, j + 1));
									}
									if ((b[i - 1][j - 1].state == 2 || b[i - 1][j - 1].state == 4)) {
										if (b[i - 2][j - 2].state == 0)
											v
													.addElement(new Move(i, j,
															i - 2, j - 2, true,
															i - 1, j - 1));
									}
								}
								if (b[i][j].state == 3) {
									// move down to the right
									if (i <= 5) {
										if ((b[i + 1][j + 1].state == 2 || b[i + 1][j + 1].state == 4)) {
											if (b[i + 2][j + 2].state == 0)
												v
														.addElement(new Move(i,
																j, i + 2,
																j + 2, true,
																i + 1, j + 1));
										}
									}
									// move down to the left
									if (i <= 5) {
										if ((b[i + 1][j - 1].state == 2 || b[i + 1][j - 1].state == 4)) {
											if (b[i + 2][j - 2].state == 0)
												v
														.addElement(new Move(i,
																j, i + 2,
																j - 2, true,
																i + 1, j - 1));
										}
									}
								}
							}
							// --------------------------------------------------------
						}
					}

				}
		} catch (Exception e) {
			// Any indexing error is logged with the current square and ends the scan; moves found
			// so far stay in v.
			System.out.println(e);
			e.printStackTrace();
			System.out.println("i: " + i + " " + "j: " + j);
		}
		if (v.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Scores a position by recursion in which each child's score is negated before comparison, so
	 * a good result for one side counts as bad for its parent.
	 */
	public int minimax(Move move, int depth, int player, Cell[][] board) {

		// Copies only state codes into fresh Cells, so colors are not carried and the caller's
		// board stays untouched.
		Cell[][] boardCopy = new Cell[8][8];
		for (int m = 0; m < boardCopy.length; m++) {
			for (int n = 0; n < boardCopy[m].length; n++) {
				boardCopy[m][n] = new Cell();
				boardCopy[m][n].state = board[m][n].state;
			}
		}

		// A null move marks the root, which searches the position as given.
		if (move != null) {
			boardCopy[move.toRow][move.toCol].state = boardCopy[move.fromRow][move.fromCol].state;
			boardCopy[move.fromRow][move.fromCol].state = 0;
			if (move.capture)
				boardCopy[move.capturedRow][move.capturedCol].state = 0;
		}

		// The leaf score always uses player 2's side: +1 per state 2, +4 per state 4, -1 per state
		// 1, -3 per state 3.
		if (depth == 0) {
			int score = 0;
			int count = 0;
			for (int m = 0; m < boardCopy.length; m++)
				for (int n = 0; n < boardCopy[m].length; n++) {
					if (boardCopy[m][n].state == 2) {
						score++;
						count++;
					} else if (boardCopy[m][n].state == 4) {
						score += 4;
						count++;
					}

					if (boardCopy[m][n].state == 1)
						score--;
					else if (boardCopy[m][n].state == 3)
						score -= 3;

				}

			// With at least six player-2 pieces, each of cells (0,1), (0,3) and (0,5) that lacks a
			// state 2 piece costs one point. Example: 8 state-2, 5 state-1 and one state-3 pieces
			// give 8 - 5 - 3 = 0; if (0,1) is empty the result is -1.
			if (count >= 6) {
				if (boardCopy[0][1].state != 2)
					score--;
				if (boardCopy[0][3].state != 2)
					score--;
				if (boardCopy[0][5].state != 2)
					score--;
			}
			return score;
		}

		Vector moves = getMoves(boardCopy, player);
		// At the root bestMove starts as the first generated move, so it holds a move before any
		// child is scored.
		if (depth == this.depth)
			bestMove = (Move) moves.elementAt(0);

		// The first child's score always reaches at least this value. A player with no moves
		// returns -1000, which the caller negates to 1000.
		int bestScore = -1000;
		int nextPlayer; // next player is opposite of current

		if (player == 2)
			nextPlayer = 1;
		else
			nextPlayer = 2;

		for (int i = 0; i < moves.size(); i++) {
			Move candidate = (Move) moves.elementAt(i);

			// Passes boardCopy, which already includes this call's move, as the child's starting
			// position; the child copies it again before changing anything.
			int score = -1 * minimax(candidate, depth - 1, nextPlayer, boardCopy);

			bestScore = Math.max(bestScore, score);

			// Ties count too, so among equally scored root moves the last one generated wins.
			if (bestScore == score) {
				if (depth == this.depth)
					bestMove = candidate;
			}
		}

		return bestScore;

	}

}
