/*
 * Scores a masked QR module matrix under four penalty rules and decides which modules each of the
 * eight mask patterns flips. Every rule reads the matrix's byte[][] as [row][column] and returns
 * its own weighted score: rule 1 scores long runs, rule 2 scores 2x2 blocks, rule 3 scores the
 * finder-like pattern and rule 4 scores the dark/light balance. Rule 3 relies on the two clamped
 * clear-range helpers to look past the pattern. getDataMaskBit shares no state with the rules, and
 * adding the scores up is left to callers.
 */
package com.google.zxing.qrcode.encoder;

/** QR code mask penalty rules. */
final class MaskUtil {

  /** Penalty for runs of five or more same-colored modules in rows and columns. */
  static int applyMaskPenaltyRule1(ByteMatrix matrix) {
    // Sums the row scan and the column scan, so one module can score in both directions.
    return applyMaskPenaltyRule1Internal(matrix, true)
        + applyMaskPenaltyRule1Internal(matrix, false);
  }

  /**
   * A run of n equal modules (n >= 5) scores 3 + (n - 5); for example, a run of 7 scores 5.
   * Shorter runs score nothing.
   */
  private static int applyMaskPenaltyRule1Internal(ByteMatrix matrix, boolean isHorizontal) {
    // For rows, i walks the first array index up to getHeight() and j walks the second up to getWidth(). Columns
    // swap the two.
    final int height = isHorizontal ? matrix.getHeight() : matrix.getWidth();
    final int width = isHorizontal ? matrix.getWidth() : matrix.getHeight();
    final byte[][] values = matrix.getArray();
    int total = 0;
    for (int i = 0; i < height; i++) {
      // With -1 as the starting value, the first module opens a new run unless a cell holds -1.
      int cur = -1;
      int count = 0;

      for (int j = 0; j < width; j++) {
        // Columns read values[j][i], so with isHorizontal false the same loop walks down column i.
        // Example: a row 1,1,1,1,1,1,0 closes a six-long run at the 0 and adds 3 + 1 = 4.
        int v = isHorizontal ? values[i][j] : values[j][i];
        if (v == cur) {
          count++;
        } else {
          if (count >= 5) {
            total += 3 + (count - 5);
          }
          cur = v;
          count = 1;
        }
      }
      // A run that reaches the end of the line is never closed by the else branch, so it is scored
      // here.
      if (count >= 5) {
        total += 3 + (count - 5);
      }
    }
    return total;
  }

  /**
   * Returns whether the mask condition of the given pattern holds at the given position.
   *
   * @param maskPattern the mask pattern.
   * @param i the first coordinate.
   * @param j the second coordinate.
   * @return true if the mask condition holds.
   * @throws IllegalArgumentException if the mask pattern is invalid.
   */
  static boolean getDataMaskBit(int maskPattern, int i, int j) {
    // The condition holds when invert is 0. In case 5 both terms must be 0, so i * j must be a
    // multiple of 6; for example, i = 2 and j = 3 gives 6, which holds.
    int invert;
    switch (maskPattern) {
      case 0:
        // The checkerboard pattern: at i = 1 and j = 2, (3 & 1) is 1, so the condition does not
        // hold.
        invert = (i + j) & 0x01;
        break;
      case 1:
        invert = j & 0x01;
        break;
      case 2:
        // Pattern 2 depends on i alone, so the condition holds on every third value of the first
        // coordinate, starting at 0.
        invert = i % 3;
        break;
      case 3:
        invert = (i + j) % 3;
        break;
      case 4:
        // Integer division groups the modules into 3 by 2 blocks that alternate; for example, i =
        // 0..2 with j = 0..1 all give 0.
        invert = ((j / 2) + (i / 3)) & 0x01;
        break;
      case 5:
        {
          int temp = i * j;
          invert = (temp % 3) + (temp & 0x01);
          break;
        }
      case 6:
        {
          int temp = i * j;
          // Unlike case 5, only the parity of the sum counts. At i = 1 and j = 1 the terms are 1 +
          // 1 = 2, which holds here but not in case 5.
          invert = (((temp % 3) + (temp & 0x01)) & 0x01) ;
          break;
        }
      case 7:
        {
          // At i = 1 and j = 2 the terms are 2 + 1 = 3, and 3 & 1 is 1, so the condition does not
          // hold.
          invert = (((i * j % 3) +  ((i + j) & 0x01)) & 0x01);
          break;
        }
      default:
        // Only patterns 0 to 7 are accepted; any other value throws before a bit is returned.
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
    return invert == 0;
  }

  /**
   * Check if the bit in the row is 0.
   *
   * @param bytes the row.
   * @param start the inclusive start position.
   * @param end the exclusive end position.
   * @return true if all bits are 0.
   */
  private static boolean isWhiteHorizontal(byte[] bytes, int start, int end) {
    // Clamping lets callers pass windows that hang past either edge, such as x - 4 or x + 11.
    // Positions outside the row count as clear, and an empty range returns true.
    start = Math.max(start, 0);
    // Both ends are clamped, so a start past the end or an end below zero leaves the loop empty
    // and the method returns true.
    end = Math.min(end, bytes.length);
    for (int i = start; i < end; i++) {
      // Only the value 1 counts as set; any other value passes as clear.
      if (bytes[i] == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * Check if the bit in the column is 0.
   *
   * @param matrix the matrix.
   * @param column the column position.
   * @param start the inclusive start position.
   * @param end the exclusive end position.
   * @return true if all bits are 0.
   */
  private static boolean isWhiteVertical(byte[][] matrix, int column, int start, int end) {
    // This clamps the same way as the row check, but along the first index.
    start = Math.max(start, 0);
    // Only the row range is clamped; column must be a valid index into every row the loop visits.
    end = Math.min(end, matrix.length);
    for (int i = start; i < end; i++) {
      if (matrix[i][column] == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * Apply the mask penalty rule 2 and return the penalty. Find repetitive blocks of 2x2 modules and
   * give penalty to them. This is actually equivalent to the spec's rule, which is to find MxN
   * blocks and give a penalty proportional to (M-1)x(N-1), because this is the number of 2x2 blocks
   * inside such a block.
   */
  static int applyMaskPenaltyRule2(ByteMatrix matrix) {

    byte[][] bits = matrix.getArray();
    // xWidth is the column count and yWidth is the row count, matching the bits[y][x] indexing
    // below.
    int xWidth = matrix.getWidth();
    int yWidth = matrix.getHeight();
    int penalty = 0;
    // Each block reaches to y + 1 and x + 1, so the loops stop one short. Overlapping blocks each
    // count: a uniform 3x3 area holds 4 blocks and scores 12.
    for (int y = 0; y < yWidth - 1; y++) {
      for (int x = 0; x < xWidth - 1; x++) {
        byte value = bits[y][x];
        // All four modules must equal the top-left one, whichever value it holds, so dark and
        // light blocks score alike.
        if (value == bits[y][x + 1] && value == bits[y + 1][x] && value == bits[y + 1][x + 1]) {
          penalty++;
        }
      }
    }
    // Each 2x2 block is weighted 3.
    return 3 * penalty;
  }

  /**
   * Penalty for 1:0:1:1:1:0:1 patterns in rows and columns that have four clear modules on one
   * side.
   */
  static int applyMaskPenaltyRule3(ByteMatrix matrix) {

    byte[][] bits = matrix.getArray();
    int xWidth = matrix.getWidth();
    int yWidth = matrix.getHeight();
    int penalty = 0;
    for (int y = 0; y < yWidth; y++) {
      for (int x = 0; x < xWidth; x++) {
        // The current row is taken once here and reused for the horizontal test.
        byte[] yInQrcode = bits[y];
        // The x + 6 bound is tested first so the && chain never indexes past the row. Four clear
        // modules on either side qualify, and a side cut off by the edge counts as clear.
        if (x + 6 < xWidth
            && yInQrcode[x] == 1
            && // bits[x] == 1
            yInQrcode[x + 1] == 0
            && // bits[x+1] == 0
            yInQrcode[x + 2] == 1
            && // bits[x+2] == 1
            yInQrcode[x + 3] == 1
            && // bits[x+3] == 1
            yInQrcode[x + 4] == 1
            && // bits[x+4] == 1
            yInQrcode[x + 5] == 0
            && // bits[x+5] == 0
            yInQrcode[x + 6] == 1
            && // bits[x+6] == 1
            (isWhiteHorizontal(yInQrcode, x - 4, x)
                || isWhiteHorizontal(yInQrcode, x + 7, x + 11))) {
          // Because of ||, a pattern that is clear on both sides still adds only once.
          penalty++;
        }
        // This is the vertical form of the same pattern; y + 6 guards the row index.
        if (y + 6 < yWidth
            && bits[y][x] == 1
            && bits[y + 1][x] == 0
            && bits[y + 2][x] == 1
            && bits[y + 3][x] == 1
            && bits[y + 4][x] == 1
            && bits[y + 5][x] == 0
            && bits[y + 6][x] == 1
            && (isWhiteVertical(bits, x, y - 4, y) || isWhiteVertical(bits, x, y + 7, y + 11))) {
          // A single module can start both a horizontal and a vertical match, and then it adds
          // twice.
          penalty++;
        }
      }
    }
    // Each match, horizontal or vertical, adds 40.
    return penalty * 40;
  }

  /** Calculate and returns the balance penalty. */
  static int applyMaskPenaltyRule4(ByteMatrix matrix) {

    byte[][] bits = matrix.getArray();
    int xWidth = matrix.getWidth();
    int yWidth = matrix.getHeight();
    int numWhiteCells = 0;
    for (int y = 0; y < yWidth; y++) {
      byte[] yInQrcode = bits[y];
      for (int x = 0; x < xWidth; x++) {
        // This counts modules equal to 1.
        if (yInQrcode[x] == 1) {
          numWhiteCells += 1;
        }
      }
    }
    // This equals yWidth * xWidth, the same size the counting loops cover.
    int numTotalCells = matrix.getHeight() * matrix.getWidth();
    // This is how far the share of 1s lies from one half, in whole 5% steps rounded down. Example:
    // 441 cells with 260 set gives |520 - 441| * 10 / 441 = 1, which becomes 10 points. A matrix
    // with zero cells divides by zero.
    int fivePercentVariances = Math.abs((numWhiteCells << 1) - numTotalCells) * 10 / numTotalCells;
    return fivePercentVariances * 10;
  }
}
