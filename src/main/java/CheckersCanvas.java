/*
 * Runs a game of checkers on a MIDP canvas, with the human playing red against a computer engine
 * that plays white. Each board cell's state encodes its contents: 0 empty, 1 red man, 2 white man,
 * 3 red king, 4 white king. Key presses move a yellow source cursor and then a green destination
 * cursor, and confirming a destination calls movePiece. movePiece checks legality, applies the
 * move, kings pieces, detects the end of the game and continued captures, and then switches the
 * player. When play passes to white, computerMove asks the Engine for a move and feeds it back
 * through movePiece, so both sides follow the same rules and share the same board array.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds all game state in its fields. paint only reads that state, while keyPressed and movePiece
 * change it and then request a repaint.
 */
public final class CheckersCanvas extends Canvas
{
    // Screen size and board geometry
    private int width;
    private int height;
    /**
     * The board is a fixed 176 by 176 pixel square no matter how large the screen is. 176 / 8
     * gives 22-pixel cells.
     */
    private int boardWidth = 176;
    private int boardHeight = 176;
    
    /**
     * These are the top-left pixel coordinates of the board, chosen so that the board is centred
     * on the screen. For example, on a 240x320 screen, boardX = 120 - 88 = 32 and boardY = 160 -
     * 88 = 72.
     */
    private int boardY;
    private int boardX;
    /**
     * The size of one cell in pixels, computed by integer division of the board size by 8.
     */
    private int cellWidth;
    private int cellHeight;

    // Board State
    private Cell[][] board = new Cell[8][8];
    
    // Cursor position
    private int cursorRow = 5;
    /**
     * The source cursor starts at row 5, column 4. That is a dark square holding a red man, since
     * (5 + 4) is odd.
     */
    private int cursorCol = 4;

    // Destination cursor position
    private int selectedRow = 0;
    /**
     * This is the destination cursor. paint draws it only while a piece is selected, and movePiece
     * copies it into the source cursor after a legal move.
     */
    private int selectedCol = 0;

    // Current player
    private int currentPlayer = 1;

    //GUI images
    private Image whitePieceImage;
    private Image redPieceImage;
    private Image whiteKingImage;
    private Image redKingImage;

    // Selection State
    private static int STATE_IDLE = 0;
    /**
     * The two selection states form a two-step input cycle. In IDLE, the arrow keys move the
     * source cursor. In PIECE_SELECTED, they move the destination cursor, and FIRE attempts the
     * move.
     */
    private static int STATE_PIECE_SELECTED = 1;
    /**
     * The selection state goes back to IDLE after every legal or illegal move and whenever the
     * game resets.
     */
    private int selectionState = STATE_IDLE;   

    // Message Displaying
    private boolean messageVisible = false;
    /**
     * Holds the text of the centred banner. The banner is shown until the next key press hides it.
     */
    private String message = "";
    private Font font;

    // Cursor visibility
    private boolean cursorVisible = true; 
    
    // Computer
    private Engine computerPlayer;
    /**
     * This flag is consulted only when deciding whether white continues a multi-jump by itself.
     */
    private boolean computerEnabled = true;
    
    // Game Over
    private boolean gameOver = false;

    /**
     * Sets up the geometry, font, images, board and engine, in that order. The Engine receives the
     * board array only after initBoard has filled it. The search depth is read through
     * Engine.loadSetting and parsed as an integer, so a non-numeric setting makes Integer.parseInt
     * throw a NumberFormatException.
     */
    public CheckersCanvas()
    {
        // Get the width and height
        width = getWidth();
        height = getHeight();
        // Half the screen minus half the board centres the board. On a screen smaller than 176
        // pixels, these offsets become negative and the board is clipped.
        boardY = (height/2) - (boardHeight/2);
        boardX = (width/2) - (boardWidth/2);
        cellWidth = boardWidth / 8;
        cellHeight = boardHeight / 8;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        // If any image fails to load, the exception is printed and the game continues. The image
        // fields that were not loaded stay null when paint draws pieces.
        try 
        {
            whitePieceImage = Image.createImage("/white_piece.png");
            redPieceImage = Image.createImage("/red_piece.png");
            
            whiteKingImage = Image.createImage("/white_piece_king.png");
            redKingImage = Image.createImage("/red_piece_king.png");
        }
        catch (Exception ex)
        {
            System.out.println(ex);
        }
        // Setup the board
        initBoard();
        computerPlayer = new Engine(board);

        String setting = Engine.loadSetting().trim();
        int depth = Integer.parseInt(setting);
        computerPlayer.setDepth(depth);
    }

    /**
     * Rebuilds all 64 cells as new Cell objects in the same array and places 12 men per side.
     * Because the array object is kept, holders of the reference (such as the engine after
     * setBoard) still see the board.
     */
    private void initBoard()
    {
        // darkCell flips after every cell, and again at the end of each row. Without the extra
        // flip, every row would start with the same colour after 8 cells. The result is dark
        // squares where (i + j) is odd, for example (0,1), (1,0) and (5,4).
        boolean darkCell = false;
        for (int i = 0; i < 8; i++)
        {
            for (int j = 0; j < 8; j++)
            {   
                board[i][j] = new Cell();
                board[i][j].state = 0;
                if (darkCell == true)
                {
                    board[i][j].setColor(0x4F2819);
                    darkCell = false;
                }
                else
                {
                    board[i][j].setColor(0xD48F58);
                    darkCell = true;
                }
            }
            // This end-of-row flip offsets the colour pattern by one square on each successive
            // row, which produces the checkerboard.
            if (darkCell == true)
            {
                darkCell = false;
            }
            else
            {
                darkCell = true;
            }
        }
        // White
        for (int i = 0; i < 3; i++)
        {
            // White men go on the dark squares of rows 0 to 2, 4 per row. Pieces are placed by
            // comparing colours, so the dark colour value doubles as the rule for which squares
            // are playable.
            for (int j = 0; j < 8; j++)
            {
                if (board[i][j].getColor() == 0x4F2819)
                {
                    board[i][j].state = 2;
                }
            }
        }
        // Red
        for (int i = 7; i >= 5; i--)
        {
            // Red men go on the dark squares of rows 5 to 7, so red moves toward row 0 and white
            // toward row 7.
            for (int j = 0; j < 8; j++)
            {
                if (board[i][j].getColor() == 0x4F2819)
                {
                    board[i][j].state = 1;
                }
            }
        }
    }

    /**
     * Validates and applies one move for currentPlayer, from (oldRow, oldCol) to (newRow, newCol).
     * A legal move then drives the rest of the turn: capture removal, kinging, end-of-game
     * detection, continued jumps and the change of player, which may call computerMove and so
     * re-enter this method. Any legal capture for the side to move makes capturing mandatory. In
     * that case only a two-square diagonal jump passes, and plain one-square steps are rejected.
     */
    private void movePiece(int oldRow, int oldCol, int newRow, int newCol)
    {
        // Each check below can only clear isLegal, never set it again. A move is applied only if
        // it passes every check.
        boolean isLegal = true;
        boolean isCapture = false;
        boolean isBackwardCapture = false;

        // Destination must be empty
        if(board[newRow][newCol].state != 0)
            isLegal = false;

        // States 3 and 4 are kings, which may move and capture both up and down the board.
        boolean notKing = true;
        if (board[oldRow][oldCol].state == 3 || board[oldRow][oldCol].state == 4)
        {
            notKing = false;
        }

        // Men may step or jump only toward the opponent's side.
        if (notKing)
        {
            // If no capture is available for the current player
            if (hasCaptureAvailable() == false)
            {
                // Red moves toward row 0. For example, a red man at (5,2) may step to (4,1) or
                // (4,3). The newCol == oldCol test is already covered by the ±1 column test, so
                // the step must be exactly one row forward and one column sideways.
                if (currentPlayer == 1)
                {
                    // Can NOT move up or down, only forward
                    // Forward for player 1 is "UP" in the R/C board
                    if (newCol == oldCol || newRow != oldRow - 1 || ( newCol != oldCol + 1 && newCol != oldCol - 1 ))
                    {
                        isLegal = false;
                    }    
                }
                else if (currentPlayer == 2)
                {
                    // Forward for player 2 is "DOWN" in the R/C board
                    if (newCol == oldCol || newRow != oldRow + 1 || ( newCol != oldCol + 1 && newCol != oldCol - 1 ))
                    {
                        isLegal = false;
                    }
                }
            }
            else
            {
                // Capture amongst pieces
                isCapture = true;

                // A capture must jump two squares forward
                if (currentPlayer == 1)
                {
                    // A red jump must go exactly two rows up and two columns sideways. For
                    // example, from (5,2) to (3,4), with (4,3) as the jumped square.
                    if (newCol == oldCol || newRow != oldRow - 2 || ( newCol != oldCol + 2 && newCol != oldCol - 2 ))
                    {
                        isLegal = false;
                    }    
                }
                else if (currentPlayer == 2)
                {
                    // A white jump must go exactly two rows down, mirroring red's rule.
                    if (newCol == oldCol || newRow != oldRow + 2 || ( newCol != oldCol + 2 && newCol != oldCol - 2 ))
                    {
                        isLegal = false;
                    }
                }
            }
        }
        else
        {
            // Is king
            if (hasCaptureAvailable() == false)
            {
                // Can move up or down, so forward is ANY
                if (newCol == oldCol || (newRow != oldRow - 1 && newRow != oldRow + 1) || ( newCol != oldCol + 1 && newCol != oldCol - 1 ))
                {
                    isLegal = false;
                }
            }
            else
            {
                // Capture amongst pieces
                isCapture = true;

                // A king jump against its side's usual direction is recorded as backward. This
                // changes which neighbour square gets cleared once the move is applied.
                if (currentPlayer == 1 && newRow == oldRow + 2)
                {
                    isBackwardCapture = true;
                }
                else if (currentPlayer == 2 && newRow == oldRow - 2)
                {
                    isBackwardCapture = true;
                }
                // Can move up or down, so forward is ANY
                if (newCol == oldCol || (newRow != oldRow - 2 && newRow != oldRow + 2) || ( newCol != oldCol + 2 && newCol != oldCol - 2 ))
                {
                    isLegal = false;
                }
            }
        }

        // A capture must jump over an opponent's piece
        int jumpedState = board[(oldRow + newRow) / 2][(oldCol + newCol) / 2].state;
        // The jumped square must hold an opponent piece. Empty squares, the player's own men
        // (state equals currentPlayer) and the player's own kings (currentPlayer + 2) are
        // rejected.
        if (isCapture && (jumpedState == 0 || jumpedState == currentPlayer || jumpedState == currentPlayer + 2))
        {
            isLegal = false;
        }
        
        // The move is legal! Move the piece
        if (isLegal)
        {
            // The piece is copied first and the source cleared, so the moved piece keeps its man
            // or king state.
            board[newRow][newCol].state = board[oldRow][oldCol].state;
            board[oldRow][oldCol].state = 0;
            // Remove the captured piece if it all applies
            if(isCapture == true)
            {
                // For a forward jump, the captured square is one row in the player's forward
                // direction, and on the side given by the column change. This is the same midpoint
                // that was checked before.
                if (isBackwardCapture == false)
                {
                    // Get the color of the attacker
                    if (currentPlayer == 1)
                    {
                        if (newCol > oldCol)
                        {
                            board[oldRow - 1][oldCol + 1].state = 0;
                        }
                        else
                        {
                            board[oldRow - 1][oldCol - 1].state = 0;
                        }
                    }
                    else if (currentPlayer == 2)
                    {
                        if (newCol > oldCol)
                        {
                            board[oldRow + 1][oldCol + 1].state = 0;
                        }
                        else
                        {
                            board[oldRow + 1][oldCol - 1].state = 0;
                        }
                    }    
                }
                else
                {
                    // For a backward king jump, the row offset is reversed. For example, a red
                    // king jumping from (3,2) to (5,4) clears (4,3).
                    if (currentPlayer == 1)
                    {
                        if (newCol > oldCol)
                        {
                            board[oldRow + 1][oldCol + 1].state = 0;
                        }
                        else
                        {
                            board[oldRow + 1][oldCol - 1].state = 0;
                        }
                    }
                    else if (currentPlayer == 2)
                    {
                        if (newCol > oldCol)
                        {
                            board[oldRow - 1][oldCol + 1].state = 0;
                        }
                        else
                        {
                            board[oldRow - 1][oldCol - 1].state = 0;
                        }
                    }
                }
            }

            // The source cursor moves onto the destination chosen in keyPressed, and input returns
            // to the idle state.
            cursorRow = selectedRow;
            cursorCol = selectedCol;
            selectionState = STATE_IDLE;

            // Kinging check

            // Red
            if (currentPlayer == 1 && newRow == 0)
            {
                board[newRow][newCol].state = 3;
            }
            // White
            else if (currentPlayer == 2 && newRow == 7)
            {
                board[newRow][newCol].state = 4;
            }

            // Counts the remaining pieces of each side, kings included.
            int player1Pieces = 0;
            int player2Pieces = 0;
            // Check for end of game
            for(int i = 0; i < board.length; i++)
            {
                for (int j = 0; j < board[i].length; j++)
                {
                    if (board[i][j].state == 2 || board[i][j].state == 4)
                    {
                        player2Pieces++;    
                    }
                    if (board[i][j].state == 1 || board[i][j].state == 3)
                    {
                        player1Pieces++;
                    }
                }
            }

            // No White Pieces, or white is to move and can't
            if (player2Pieces == 0 || (currentPlayer == 1 && computerPlayer.getMoves(board, 2).size() == 0))
            {
                showMessage("You Win!");
                gameOver = true;
            }
            if (player1Pieces == 0 || (currentPlayer == 2 && computerPlayer.getMoves(board, 1).size() == 0))
            {
                showMessage("Computer Wins!");
                gameOver = true;
            }
            // The engine's search depth is re-read from the stored setting after every legal move.
            // A changed setting therefore takes effect on the next computer move.
            String setting = Engine.loadSetting().trim();
            int depth = Integer.parseInt(setting);
            computerPlayer.setDepth(depth);

            // Wait on gameover
            if (gameOver == true)
            {
                return;
            }
            
            // Check for a double move
            boolean doubleMove = false;
            // A continued jump is possible only after a capture. It is checked from the
            // destination square with the same bounds rules as hasCaptureAvailable.
            if (isCapture == true)
            {
                // Check whether the moved piece can capture again
                
                if ((board[newRow][newCol].state == 1 || board[newRow][newCol].state == 3) && currentPlayer == 1)
                {
                    if (newCol <= 1)
                    {
                        if (newRow >= 2)
                        {
                            if ((board[newRow - 1][newCol + 1].state == 2 || board[newRow - 1][newCol + 1].state == 4) 
                                    && board[newRow - 2][newCol + 2].state == 0)
                            {
                                doubleMove = true;
                            }
                        }
                        // Only a red king also looks for jumps back down the board.
                        if (board[newRow][newCol].state == 3)
                        {
                            if (newRow <= 5)
                            {
                                if ((board[newRow + 1][newCol + 1].state == 2 || board[newRow + 1][newCol + 1].state == 4)
                                        && board[newRow + 2][newCol + 2].state == 0)
                                {
                                    doubleMove = true;
                                }
                            }
                        }
                    }
                    else if (newCol >= 6)
                    {
                        if (newRow >= 2)
                        {
                            if ((board[newRow - 1][newCol - 1].state == 2 || board[newRow - 1][newCol - 1].state == 4) 
                                    && board[newRow - 2][newCol - 2].state == 0)
                            {
                                doubleMove = true;
                            }
                        }
                        if (board[newRow][newCol].state == 3)
                        {
                            if (newRow <= 5)
                            {
                                if ((board[newRow + 1][newCol - 1].state == 2 || board[newRow + 1][newCol - 1].state == 4)
                                        && board[newRow + 2][newCol - 2].state == 0)
                                {
                                    doubleMove = true;
                                }
                            }
                        }
                    }
                    else
                    {
                        if (newRow >= 2)
                        {
                            if ((board[newRow - 1][newCol + 1].state == 2 || board[newRow - 1][newCol + 1].state == 4) 
                                    && board[newRow - 2][newCol + 2].state == 0)
                            {
                                doubleMove = true;
                            }
                            if ((board[newRow - 1][newCol - 1].state == 2 || board[newRow - 1][newCol - 1].state == 4) 
                                    && board[newRow - 2][newCol - 2].state == 0)
                            {
                                doubleMove = true;
                            }
                        }
                        if (board[newRow][newCol].state == 3)
                        {
                            if (newRow <= 5)
                            {
                                if ((board[newRow + 1][newCol + 1].state == 2 || board[newRow + 1][newCol + 1].state == 4)
                                        && board[newRow + 2][newCol + 2].state == 0)
                                {
                                    doubleMove = true;
                                }
                                if ((board[newRow + 1][newCol - 1].state == 2 || board[newRow + 1][newCol - 1].state == 4)
                                        && board[newRow + 2][newCol - 2].state == 0)
                                {
                                    doubleMove = true;
                                }
                            }
                        }
                    }
                }
                else if ((board[newRow][newCol].state == 2 || board[newRow][newCol].state == 4)  && currentPlayer == 2)
                {
                    if (newCol <= 1)
                    {
                        if (newRow <= 5)
                        {
                            if ((board[newRow + 1][newCol + 1].state == 1 || board[newRow + 1][newCol + 1].state == 3) 
                                    && board[newRow + 2][newCol + 2].state == 0)
                            {
                                doubleMove = true;
                            }
                        }
                        if (board[newRow][newCol].state == 4)
                        {
                            if (newRow >= 2)
                            {
                                if ((board[newRow - 1][newCol + 1].state == 1 || board[newRow - 1][newCol + 1].state == 3)
                                        && board[newRow - 2][newCol + 2].state == 0)
                                {
                                    doubleMove = true;
                                }
                            }
                        }
                    }
                    else if (newCol >= 6)
                    {
                        if (newRow <= 5)
                        {
                            if ((board[newRow + 1][newCol - 1].state == 1 || board[newRow + 1][newCol - 1].state == 3) 
                                    && board[newRow + 2][newCol - 2].state == 0)
                            {
                                doubleMove = true;
                            }
                        }
                        if (board[newRow][newCol].state == 4)
                        {
                            if (newRow >= 2)
                            {
                                if ((board[newRow - 1][newCol - 1].state == 1 || board[newRow - 1][newCol - 1].state == 3) 
                                        && board[newRow - 2][newCol - 2].state == 0)
                                {
                                    doubleMove = true;
                                }
                            }
                        }
                    }
                    else 
                    {
                        if (newRow <= 5)
                        {
                            if ((board[newRow + 1][newCol + 1].state == 1 || board[newRow + 1][newCol + 1].state == 3) 
                                    && board[newRow + 2][newCol + 2].state == 0)
                            {
                                doubleMove = true;
                            }
                            if ((board[newRow + 1][newCol - 1].state == 1 || board[newRow + 1][newCol - 1].state == 3) 
                                    && board[newRow + 2][newCol - 2].state == 0)
                            {
                                doubleMove = true;
                            }
                        }
                        if (board[newRow][newCol].state == 4)
                        {
                            if (newRow >= 2)
                            {
                                if ((board[newRow - 1][newCol + 1].state == 1 || board[newRow - 1][newCol + 1].state == 3) 
                                        && board[newRow - 2][newCol + 2].state == 0)
                                {
                                    doubleMove = true;
                                }
                                if ((board[newRow - 1][newCol - 1].state == 1 || board[newRow - 1][newCol - 1].state == 3) 
                                        && board[newRow - 2][newCol - 2].state == 0)
                                {
                                    doubleMove = true;
                                }
                            }
                        }
                    }
                }
            }
            // Double move means don't switch the player
            if (doubleMove == true)
            {
                if (computerEnabled == true && currentPlayer == 2)
                {
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (Exception ex)
                    {
                        System.out.println(ex);
                    }
                    computerMove();                
                }
                repaint();
                return;
            }
            
            // Switch players
            if (currentPlayer == 1)
            {
                currentPlayer = 2;
                computerMove();
            }
            else
            {
                currentPlayer = 1;
            }
        }
        else
        {
            // An illegal move leaves the board and the current player unchanged. The source cursor
            // stays on the piece, so the player can reselect.
            showMessage("Illegal Move.");
            selectionState = STATE_IDLE;
        }
        repaint();
    }

    // Whether the current player has any capture available
    private boolean hasCaptureAvailable()
    {
        boolean captureAvailable = false;
        // row and col mirror the loop indices, so that the catch block can report which square the
        // scan had reached when an exception occurred.
        int row = 0;
        int col = 0;
        try 
        {
            for (int i = 0; i < 8; i++)
            {
                row = i;
                for (int j = 0; j < 8; j++)
                {
                    col = j;
                    // Red
                    if ((board[i][j].state == 1 || board[i][j].state == 3) && currentPlayer == 1)
                    {
                        // Check up
                        if (j <= 1)
                        {
                            if (i >= 2)
                            {
                                if ((board[i - 1][j + 1].state == 2 || board[i - 1][j + 1].state == 4) 
                                        && board[i - 2][j + 2].state == 0)
                                {
                                    captureAvailable = true;
                                }
                                
                            }
                            if (board[i][j].state == 3)
                            {
                                if (i <= 5)
                                {
                                    if ((board[i + 1][j + 1].state == 2 || board[i + 1][j + 1].state == 4)
                                            && board[i + 2][j + 2].state == 0)
                                    {
                                        captureAvailable = true;
                                    }
                                }
                            }
                        }
                        else if (j >= 6)
                        {
                            if (i >= 2)
                            {
                                if ((board[i - 1][j - 1].state == 2 || board[i - 1][j - 1].state == 4) 
                                        && board[i - 2][j - 2].state == 0)
                                {
                                    captureAvailable = true;
                                }
                            }
                            if (board[i][j].state == 3)
                            {
                                if (i <= 5)
                                {
                                    if ((board[i + 1][j - 1].state == 2 || board[i + 1][j - 1].state == 4)
                                            && board[i + 2][j - 2].state == 0)
                                    {
                                        captureAvailable = true;
                                    }
                                }
                            }
                        }
                        else
                        {
                            if (i >= 2)
                            {
                                if ((board[i - 1][j + 1].state == 2 || board[i - 1][j + 1].state == 4) 
                                        && board[i - 2][j + 2].state == 0)
                                {
                                    captureAvailable = true;
                                }
                                if ((board[i - 1][j - 1].state == 2 || board[i - 1][j - 1].state == 4) 
                                        && board[i - 2][j - 2].state == 0)
                                {
                                    captureAvailable = true;
                                }
                            }
                            if (board[i][j].state == 3)
                            {
                                if (i <= 5)
                                {
                                    if ((board[i + 1][j + 1].state == 2 || board[i + 1][j + 1].state == 4)
                                            && board[i + 2][j + 2].state == 0)
                                    {
                                        captureAvailable = true;
                                    }
                                    if ((board[i + 1][j - 1].state == 2 || board[i + 1][j - 1].state == 4)
                                            && board[i + 2][j - 2].state == 0)
                                    {
                                        captureAvailable = true;
                                    }
                                }
                            }
                        }
                    }
                    // White
                    else if ((board[i][j].state == 2 || board[i][j].state == 4)  && currentPlayer == 2)
                    {
                        // White men look downward, toward row 7, with the same column split. The
                        // row guard i <= 5 keeps the i + 2 lookup in range.
                        if (j <= 1)
                        {
                            if (i <= 5)
                            {
                                // Cell below and move down and is not occupied
                                if ((board[i + 1][j + 1].state == 1 || board[i + 1][j + 1].state == 3) 
                                        && board[i + 2][j + 2].state == 0)
                                {
                                    captureAvailable = true;
                                }
                            }
                            if (board[i][j].state == 4)
                            {
                                if (i >= 2)
                                {
                                    if ((board[i - 1][j + 1].state == 1 || board[i - 1][j + 1].state == 3)
                                            && board[i - 2][j + 2].state == 0)
                                    {
                                        captureAvailable = true;
                                    }
                                }
                            }
                        }
                        else if (j >= 6)
                        {
                            if (i <= 5)
                            {
                                // Cell below and move down and is not occupied
                                if ((board[i + 1][j - 1].state == 1 || board[i + 1][j - 1].state == 3) 
                                        && board[i + 2][j - 2].state == 0)
                                {
                                    captureAvailable = true;
                                }
                            }
                            if (board[i][j].state == 4)
                            {
                                if (i >= 2)
                                {
                                    if ((board[i - 1][j - 1].state == 1 || board[i - 1][j - 1].state == 3) 
                                            && board[i - 2][j - 2].state == 0)
                                    {
                                        captureAvailable = true;
                                    }
                                }
                            }
                        }
                        else 
                        {
                            if (i <= 5)
                            {
                                if ((board[i + 1][j + 1].state == 1 || board[i + 1][j + 1].state == 3) 
                                        && board[i + 2][j + 2].state == 0)
                                {
                                    captureAvailable = true;
                                }
                                if ((board[i + 1][j - 1].state == 1 || board[i + 1][j - 1].state == 3) 
                                        && board[i + 2][j - 2].state == 0)
                                {
                                    captureAvailable = true;
                                }
                            }
                            if (board[i][j].state == 4)
                            {
                                if (i >= 2)
                                {
                                    if ((board[i - 1][j + 1].state == 1 || board[i - 1][j + 1].state == 3)
                                            && board[i - 2][j + 2].state == 0)
                                    {
                                        captureAvailable = true;
                                    }
                                    if ((board[i - 1][j - 1].state == 1 || board[i - 1][j - 1].state == 3) 
                                            && board[i - 2][j - 2].state == 0)
                                    {
                                        captureAvailable = true;
                                    }
                                }
                            }   
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            System.out.println(ex);
            ex.printStackTrace();
            System.out.println("i: " + row + " " + "j: " + col);
        }
        return captureAvailable;
    }

    // Input Event Handlers
    protected final void keyPressed(int keyCode) 
    {
        // Get rid of the message
        if (messageVisible)
            messageVisible = false;

        // While the game is over (or the cursor is hidden), the else branch below treats any key
        // as a request for a new game.
        if (cursorVisible && !gameOver)
        {
            // In the idle state, the keys move the source cursor. Arrow game actions and the
            // keypad digits 2, 4, 6 and 8 are equivalent, and each move is clamped to rows and
            // columns 0..7.
            if (selectionState == STATE_IDLE)
            {
                // Up Arrow
                if (getGameAction(keyCode) == UP || keyCode == KEY_NUM2)
                {
                    // Calc the new cursor position
                    if (cursorRow - 1 >= 0)
                        cursorRow--;
                }

                // Down Arrow
                if (getGameAction(keyCode) == DOWN || keyCode == KEY_NUM8)
                {
                    // Calc the new cursor position
                    if (cursorRow + 1 < 8)
                        cursorRow++;
                }
    
                // Left Arrow
                if (getGameAction(keyCode) == LEFT || keyCode == KEY_NUM4)
                {
                    // Calc the new cursor position
                    if (cursorCol - 1 >= 0)
                        cursorCol--;
                }
    
                // Right Arrow
                if (getGameAction(keyCode) == RIGHT || keyCode == KEY_NUM6)
                {
                    // Calc the new cursor position
                    if (cursorCol + 1 < 8)
                        cursorCol++;
                }
    
                // Select
                if (getGameAction(keyCode) == FIRE || keyCode == KEY_NUM5)
                {
                    // A red piece was chosen            
                    if ( (board[cursorRow][cursorCol].state == 1 || board[cursorRow][cursorCol].state == 3) 
                        && currentPlayer == 1 )
                    {
                        // Selecting a red piece pre-places the destination cursor one row up,
                        // which is red's forward direction. The early return stops this same FIRE
                        // press from falling into the selected-state block below, where it would
                        // immediately attempt a move.
                        selectionState = STATE_PIECE_SELECTED;
                        
                        if (currentPlayer == 1)
                            selectedRow = cursorRow - 1;
                        else if (currentPlayer == 2)
                            selectedRow = cursorRow + 1;
                        selectedCol = cursorCol;
                        repaint();
                        return;
                    }
    
                    // A white piece was chosen            
                    if ( (board[cursorRow][cursorCol].state == 2 || board[cursorRow][cursorCol].state == 4) 
                        && currentPlayer == 2 )
                    {
                        // Selecting a white piece is reachable only while currentPlayer is 2.
                        selectionState = STATE_PIECE_SELECTED;        
                        selectedRow = cursorRow - 1;
                        selectedCol = cursorCol;
                        repaint();
                        return;
                    }
                }
            }
    
    
            // This block is a separate if, not an else. It runs on the key presses that follow a
            // selection and moves the destination cursor with the same key mapping and clamping.
            if (selectionState == STATE_PIECE_SELECTED)
            {
                // Up Arrow
                if (getGameAction(keyCode) == UP || keyCode == KEY_NUM2)
                {
                    // Calc the new cursor position
                    if (selectedRow - 1 >= 0)
                        selectedRow--;
                }
    
                // Down Arrow
                if (getGameAction(keyCode) == DOWN || keyCode == KEY_NUM8)
                {
                    // Calc the new cursor position
                    if (selectedRow + 1 < 8)
                        selectedRow++;
                }
    
                // Left Arrow
                if (getGameAction(keyCode) == LEFT || keyCode == KEY_NUM4)
                {
                    // Calc the new cursor position
                    if (selectedCol - 1 >= 0)
                        selectedCol--;
                }
    
                // Right Arrow
                if (getGameAction(keyCode) == RIGHT || keyCode == KEY_NUM6)
                {
                    // Calc the new cursor position
                    if (selectedCol + 1 < 8)
                        selectedCol++;
                }
    
                // Select a destination spot
                if (getGameAction(keyCode) == FIRE || keyCode == KEY_NUM5)
                {
                    // The source square must hold a piece            
                    if (board[cursorRow][cursorCol].state != 0)
                    {
                        // The move is attempted from the source cursor to the destination cursor.
                        // movePiece does all legality checking and resets the selection state.
                        movePiece(cursorRow, cursorCol, selectedRow, selectedCol);
                    }
                    // else do nothing.
                }
            }
        }
        else
        {
            // Resets the game. initBoard refills the same array, the engine is handed the board
            // again, and the cursor, selection and turn go back to their starting values with red
            // to move.
            initBoard();
            computerPlayer.setBoard(board);
            currentPlayer = 1;
            cursorRow = 5;
            cursorCol = 4;
            selectedRow = 0;
            selectedCol = 0;
            selectionState = STATE_IDLE;
            gameOver = false;    
        }

        // Redraw the screen
        repaint();
    }


    /**
     * Hands the current board to the engine, asks it for its chosen move, and plays that move
     * through movePiece. The computer's move is therefore validated and followed up exactly like a
     * human move.
     */
    private void computerMove()
    {
        computerPlayer.setBoard(board);
        Move bestMove = computerPlayer.findBestMove();
        movePiece(bestMove.fromRow, bestMove.fromCol, bestMove.toRow, bestMove.toCol);
    }

    /**
     * Sets the banner text and makes it visible. paint draws it until keyPressed clears the flag
     * on the next key.
     */
    private void showMessage(String p_msg)
    {
        message = p_msg;
        messageVisible = true;
        repaint();
    }

    /**
     * Draws the screen in layers: a black background, then each cell's colour, then the yellow
     * source cursor, then the green destination cursor (which wins when the two coincide), then
     * the piece image, and finally the border and the message banner.
     */
    public final void paint(Graphics g) 
    {       
        // Draw the background
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
 
        // x advances by one cell width across each row and resets to boardX at the end of the row,
        // while y advances by one cell height per row.
        int x = boardX;
        int y = boardY;
        g.setColor(0xFFFFFF);

        for (int i = 0; i < 8; i++)
        {
            for (int j = 0; j < 8; j++)
            {            
                // Fill cell background
                g.setColor(board[i][j].getColor());
                g.fillRect(x, y, cellWidth, cellHeight);

                // Draw Cursor
                if (i == cursorRow && j == cursorCol)
                {
                    if (cursorVisible)
                    {         
                        // Fill cell background
                        g.setColor(0xFFFF00);
                        g.fillRect(x, y, cellWidth, cellHeight);
                    }
                }

                // Draw destination cursor
                if (selectionState == STATE_PIECE_SELECTED && i == selectedRow 
                && j == selectedCol)
                {
                    if (cursorVisible)
                    {
                        // Fill cell background
                        g.setColor(0x00FF00);
                        g.fillRect(x, y, cellWidth, cellHeight);
                    }
                }

                // Draw Foreground
                if (board[i][j].state == 1)
                {
                    // Piece images are inset 2 pixels from the cell corner. An anchor of 0 is
                    // treated by MIDP as TOP|LEFT.
                    g.drawImage(redPieceImage, x + 2, y + 2, 0);
                }
                else if (board[i][j].state == 2)
                {
                    g.drawImage(whitePieceImage, x + 2, y + 2, 0);                
                }
                else if (board[i][j].state == 3)
                {
                    g.drawImage(redKingImage, x + 2, y + 2, 0);
                }
                else if (board[i][j].state == 4)
                {
                    g.drawImage(whiteKingImage, x + 2, y + 2, 0);                
                }
                x += cellWidth;
            }
            x = boardX;
            y += cellHeight;
        }

        g.setColor(0x623427);
        g.drawRect(boardX, boardY, boardWidth, boardHeight);

        if(messageVisible)
        {
            // The 130x16 banner is centred on the board. Its offsets work out as 23 + 65 = 88 and
            // 80 + 8 = 88, which is half of 176 on each axis.
            int msgX = boardX + 23;
            int msgY = boardY + 80;
            g.setFont(font);
            
            // Background
            g.setColor(0xFFFF00);
            g.fillRect(msgX, msgY, 130, 16);
            
            // Border
            g.setColor(0x000000);
            g.drawRect(msgX, msgY, 130, 16);
            
            // Text
            g.setColor(0x000000);
            // The text is centred on the banner's midpoint by subtracting half the string width
            // and half the font height, with a top-left anchor of 0.
            g.drawString(message, msgX + 65 - (font.stringWidth(message) / 2),
                msgY + 8 - (font.getHeight() / 2), 0);
        }
    }
}
