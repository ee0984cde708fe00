package com.hg.housekeeper.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import java.nio.charset.Charset;

/**
 * Draws QR codes (payment codes) with a small built-in encoder: byte mode (UTF-8), error
 * correction level M, versions 1 to 10, so up to 213 bytes of text. The mask is chosen by the
 * standard penalty rules.
 */
public class ScanCodeUtil {
    private static final int QUIET_ZONE = 2;
    private static final int MAX_VERSION = 10;

    /** Error correction codewords per block, level M, versions 1..10. */
    private static final int[] EC_PER_BLOCK = {10, 16, 26, 18, 24, 16, 18, 22, 22, 26};
    /** Number of blocks, level M, versions 1..10. */
    private static final int[] BLOCKS = {1, 1, 1, 2, 2, 4, 4, 4, 5, 5};
    /** Centre coordinates of the alignment patterns, versions 1..10. */
    private static final int[][] ALIGNMENT = {
            {}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34},
            {6, 22, 38}, {6, 24, 42}, {6, 26, 46}, {6, 28, 50}};

    /**
     * A width x height bitmap of the QR code of content, black on white with a quiet zone.
     * Returns null for empty content, content too long for version 10, or a bad size.
     */
    public static Bitmap generateSimpleBitmap(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        boolean[][] modules = encode(content.getBytes(Charset.forName("UTF-8")));
        if (modules == null) {
            return null;
        }
        int size = modules.length;
        int scale = Math.min(width, height) / (size + 2 * QUIET_ZONE);
        if (scale < 1) {
            scale = 1;
        }
        int left = (width - size * scale) / 2;
        int top = (height - size * scale) / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = y - top < 0 ? -1 : (y - top) / scale;
            for (int x = 0; x < width; x++) {
                int col = x - left < 0 ? -1 : (x - left) / scale;
                boolean dark = row >= 0 && row < size && col >= 0 && col < size && modules[row][col];
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // ---------------------------------------------------------------- encoder

    /** The module matrix [row][column], true = dark; null when data is too long. */
    static boolean[][] encode(byte[] data) {
        int version = 1;
        while (version <= MAX_VERSION && dataCapacity(version) * 8 < bitLength(data.length, version)) {
            version++;
        }
        if (version > MAX_VERSION) {
            return null;
        }
        byte[] codewords = addErrorCorrection(dataCodewords(data, version), version);

        int size = version * 4 + 17;
        boolean[][] modules = new boolean[size][size];
        boolean[][] function = new boolean[size][size];
        drawFunctionPatterns(modules, function, version);
        placeCodewords(modules, function, codewords);

        int bestMask = 0;
        int bestPenalty = Integer.MAX_VALUE;
        for (int mask = 0; mask < 8; mask++) {
            applyMask(modules, function, mask);
            drawFormatBits(modules, function, mask);
            int penalty = penalty(modules);
            if (penalty < bestPenalty) {
                bestPenalty = penalty;
                bestMask = mask;
            }
            applyMask(modules, function, mask); // XOR again undoes it
        }
        applyMask(modules, function, bestMask);
        drawFormatBits(modules, function, bestMask);
        return modules;
    }

    private static int bitLength(int byteCount, int version) {
        return 4 + (version < 10 ? 8 : 16) + byteCount * 8;
    }

    /** All codewords (data + EC) the symbol holds. */
    private static int totalCodewords(int version) {
        int size = version * 4 + 17;
        int modules = size * size
                - 3 * 64 - 2 * 15 - 1                    // finders with separators, format, dark module
                - 2 * (size - 16);                       // timing patterns
        int count = ALIGNMENT[version - 1].length;
        if (count > 0) {
            int alignments = count * count - 3;
            modules -= alignments * 25 - (count - 2) * 2 * 5; // minus overlap with timing
        }
        if (version >= 7) {
            modules -= 36;
        }
        return modules / 8;
    }

    private static int dataCapacity(int version) {
        return totalCodewords(version) - EC_PER_BLOCK[version - 1] * BLOCKS[version - 1];
    }

    private static byte[] dataCodewords(byte[] data, int version) {
        int capacity = dataCapacity(version);
        BitBuffer bits = new BitBuffer(capacity * 8);
        bits.append(0x4, 4);                              // byte mode
        bits.append(data.length, version < 10 ? 8 : 16);
        for (byte b : data) {
            bits.append(b & 0xFF, 8);
        }
        bits.append(0, Math.min(4, capacity * 8 - bits.length)); // terminator
        bits.append(0, (8 - bits.length % 8) % 8);
        byte[] result = bits.toBytes(capacity);
        for (int i = bits.length / 8, pad = 0; i < capacity; i++, pad++) {
            result[i] = (byte) (pad % 2 == 0 ? 0xEC : 0x11);
        }
        return result;
    }

    /** Splits data into blocks, adds Reed-Solomon codewords and interleaves them. */
    private static byte[] addErrorCorrection(byte[] data, int version) {
        int blockCount = BLOCKS[version - 1];
        int ecLength = EC_PER_BLOCK[version - 1];
        int total = totalCodewords(version);
        int shortBlocks = blockCount - total % blockCount;
        int shortDataLength = total / blockCount - ecLength;

        byte[] generator = rsGenerator(ecLength);
        byte[][] dataBlocks = new byte[blockCount][];
        byte[][] ecBlocks = new byte[blockCount][];
        for (int i = 0, offset = 0; i < blockCount; i++) {
            int length = shortDataLength + (i < shortBlocks ? 0 : 1);
            dataBlocks[i] = new byte[length];
            System.arraycopy(data, offset, dataBlocks[i], 0, length);
            offset += length;
            ecBlocks[i] = rsRemainder(dataBlocks[i], generator);
        }
        byte[] result = new byte[total];
        int k = 0;
        for (int i = 0; i <= shortDataLength; i++) {
            for (int j = 0; j < blockCount; j++) {
                if (i < dataBlocks[j].length) {
                    result[k++] = dataBlocks[j][i];
                }
            }
        }
        for (int i = 0; i < ecLength; i++) {
            for (int j = 0; j < blockCount; j++) {
                result[k++] = ecBlocks[j][i];
            }
        }
        return result;
    }

    /** Coefficients (highest first, leading 1 left out) of prod (x - a^i), i < degree. */
    private static byte[] rsGenerator(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = (byte) gfMultiply(result[j] & 0xFF, root);
                if (j + 1 < degree) {
                    result[j] ^= result[j + 1];
                }
            }
            root = gfMultiply(root, 0x02);
        }
        return result;
    }

    private static byte[] rsRemainder(byte[] data, byte[] generator) {
        byte[] result = new byte[generator.length];
        for (byte b : data) {
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= (byte) gfMultiply(generator[i] & 0xFF, factor);
            }
        }
        return result;
    }

    /** Multiplication in GF(2^8) modulo x^8 + x^4 + x^3 + x^2 + 1. */
    private static int gfMultiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z & 0xFF;
    }

    private static void drawFunctionPatterns(boolean[][] m, boolean[][] f, int version) {
        int size = m.length;
        for (int i = 0; i < size; i++) {
            set(m, f, 6, i, i % 2 == 0);
            set(m, f, i, 6, i % 2 == 0);
        }
        drawFinder(m, f, 3, 3);
        drawFinder(m, f, size - 4, 3);
        drawFinder(m, f, 3, size - 4);

        int[] centres = ALIGNMENT[version - 1];
        int n = centres.length;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (i == 0 && j == 0 || i == 0 && j == n - 1 || i == n - 1 && j == 0) {
                    continue; // would overlap a finder
                }
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        set(m, f, centres[i] + dy, centres[j] + dx, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                    }
                }
            }
        }
        // reserve the format areas (drawn per mask) and the dark module
        drawFormatBits(m, f, 0);
        if (version >= 7) {
            int rem = version;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = version << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                int a = size - 11 + i % 3;
                int b = i / 3;
                set(m, f, b, a, bit);
                set(m, f, a, b, bit);
            }
        }
    }

    /** Finder pattern with its light separator, centred at (row, col). */
    private static void drawFinder(boolean[][] m, boolean[][] f, int row, int col) {
        int size = m.length;
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int r = row + dy;
                int c = col + dx;
                if (r >= 0 && r < size && c >= 0 && c < size) {
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    set(m, f, r, c, dist != 2 && dist != 4);
                }
            }
        }
    }

    /** Format information for level M and mask, in both copies, plus the dark module. */
    private static void drawFormatBits(boolean[][] m, boolean[][] f, int mask) {
        int size = m.length;
        int data = mask; // level M is 00
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) {
            set(m, f, i, 8, bit(bits, i));
        }
        set(m, f, 7, 8, bit(bits, 6));
        set(m, f, 8, 8, bit(bits, 7));
        set(m, f, 8, 7, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(m, f, 8, 14 - i, bit(bits, i));
        }
        for (int i = 0; i < 8; i++) {
            set(m, f, 8, size - 1 - i, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(m, f, size - 15 + i, 8, bit(bits, i));
        }
        set(m, f, size - 8, 8, true);
    }

    /** Data bits in the two-column zigzag from the bottom right; leftover modules stay light. */
    private static void placeCodewords(boolean[][] m, boolean[][] f, byte[] codewords) {
        int size = m.length;
        int i = 0;
        int total = codewords.length * 8;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            boolean upward = ((right + 1) & 2) == 0;
            for (int vert = 0; vert < size; vert++) {
                int row = upward ? size - 1 - vert : vert;
                for (int j = 0; j < 2; j++) {
                    int col = right - j;
                    if (!f[row][col] && i < total) {
                        m[row][col] = ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
            }
        }
    }

    private static void applyMask(boolean[][] m, boolean[][] f, int mask) {
        int size = m.length;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (f[y][x]) {
                    continue;
                }
                boolean invert;
                switch (mask) {
                    case 0: invert = (x + y) % 2 == 0; break;
                    case 1: invert = y % 2 == 0; break;
                    case 2: invert = x % 3 == 0; break;
                    case 3: invert = (x + y) % 3 == 0; break;
                    case 4: invert = (x / 3 + y / 2) % 2 == 0; break;
                    case 5: invert = x * y % 2 + x * y % 3 == 0; break;
                    case 6: invert = (x * y % 2 + x * y % 3) % 2 == 0; break;
                    default: invert = ((x + y) % 2 + x * y % 3) % 2 == 0; break;
                }
                m[y][x] ^= invert;
            }
        }
    }

    /** Penalty score of the standard's four rules; lower reads better. */
    private static int penalty(boolean[][] m) {
        int size = m.length;
        int result = 0;
        int dark = 0;
        for (int a = 0; a < size; a++) {
            int rowRun = 0;
            int colRun = 0;
            for (int b = 0; b < size; b++) {
                // rule 1: runs of five or more in a row or column
                rowRun = b > 0 && m[a][b] == m[a][b - 1] ? rowRun + 1 : 1;
                if (rowRun == 5) {
                    result += 3;
                } else if (rowRun > 5) {
                    result++;
                }
                colRun = b > 0 && m[b][a] == m[b - 1][a] ? colRun + 1 : 1;
                if (colRun == 5) {
                    result += 3;
                } else if (colRun > 5) {
                    result++;
                }
                // rule 2: 2x2 blocks of one colour
                if (a > 0 && b > 0 && m[a][b] == m[a - 1][b] && m[a][b] == m[a][b - 1]
                        && m[a][b] == m[a - 1][b - 1]) {
                    result += 3;
                }
                // rule 3: finder-like 1:1:3:1:1 with four light modules on one side
                if (b + 10 < size) {
                    if (finderLike(m, a, b, true)) {
                        result += 40;
                    }
                    if (finderLike(m, b, a, false)) {
                        result += 40;
                    }
                }
                if (m[a][b]) {
                    dark++;
                }
            }
        }
        // rule 4: balance of dark and light
        int percent = dark * 100 / (size * size);
        result += Math.abs(percent - 50) / 5 * 10;
        return result;
    }

    private static final boolean[] FINDER_LIGHT_AFTER =
            {true, false, true, true, true, false, true, false, false, false, false};
    private static final boolean[] FINDER_LIGHT_BEFORE =
            {false, false, false, false, true, false, true, true, true, false, true};

    /** Whether the 11 modules from (row, col) along a row (or column) match either pattern. */
    private static boolean finderLike(boolean[][] m, int row, int col, boolean horizontal) {
        boolean after = true;
        boolean before = true;
        for (int k = 0; k < 11; k++) {
            boolean v = horizontal ? m[row][col + k] : m[row + k][col];
            after &= v == FINDER_LIGHT_AFTER[k];
            before &= v == FINDER_LIGHT_BEFORE[k];
        }
        return after || before;
    }

    private static void set(boolean[][] m, boolean[][] f, int row, int col, boolean dark) {
        m[row][col] = dark;
        f[row][col] = true;
    }

    private static boolean bit(int value, int index) {
        return ((value >>> index) & 1) != 0;
    }

    /** Append-only bit sequence, most significant bit first. */
    private static class BitBuffer {
        private final boolean[] bits;
        int length;

        BitBuffer(int capacity) {
            bits = new boolean[capacity];
        }

        void append(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                bits[length++] = ((value >>> i) & 1) != 0;
            }
        }

        byte[] toBytes(int byteCount) {
            byte[] result = new byte[byteCount];
            for (int i = 0; i < length; i++) {
                if (bits[i]) {
                    result[i >>> 3] |= (byte) (0x80 >>> (i & 7));
                }
            }
            return result;
        }
    }
}
