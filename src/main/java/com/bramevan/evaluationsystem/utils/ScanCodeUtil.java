/*
 * Turns a string into a QR code bitmap in two stages: QrEncoder.encode picks the smallest version
 * whose data capacity fits the UTF-8 bytes, builds the codewords with their error correction and
 * draws them into a boolean module matrix, and generateSimpleBitmap then scales that matrix onto a
 * pixel array. Inside QrEncoder, build must run drawFunctionPatterns before placeData, because the
 * function grid it fills tells placeData and applyMask which modules to leave alone. The static
 * log and exponent tables hold the byte-field arithmetic that the error correction relies on.
 */
package com.bramevan.evaluationsystem.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import java.nio.charset.Charset;

/**
 * QR codes as bitmaps. The encoder is a small one of its own: byte mode (UTF-8), error
 * correction level M, versions 1 to 40, with the mask chosen by the standard penalty rules.
 */
public class ScanCodeUtil {

    /** Light modules kept around the code, as the standard asks. */
    private static final int QUIET_ZONE = 4;
    /** Largest QR code version. */
    private static final int MAX_VERSION = 40;

    /**
     * Draws content as a black-on-white QR code of width x height pixels, centred with whole
     * pixels per module. Returns null for empty content, a size of zero, content too long for a
     * QR code, or a size too small to give each module a pixel.
     */
    public static Bitmap generateSimpleBitmap(String content, int width, int height) {
        return generateSimpleBitmap(content, width, height, QUIET_ZONE, MAX_VERSION);
    }

    /**
     * As {@link #generateSimpleBitmap(String, int, int)}, with quietZone light modules around the
     * code instead of four, and null also for content that needs a version above maxVersion (1 to
     * 40).
     */
    public static Bitmap generateSimpleBitmap(String content, int width, int height, int quietZone,
                                              int maxVersion) {
        // A quiet zone of zero is accepted and puts the modules at the edge of the drawn square.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0 || quietZone < 0) {
            return null;
        }
        // A character outside ASCII takes several UTF-8 bytes of capacity; a maxVersion below 1
        // leaves encode no version to try, so the result is null.
        boolean[][] modules = QrEncoder.encode(content.getBytes(Charset.forName("UTF-8")),
                Math.min(maxVersion, MAX_VERSION));
        if (modules == null) {
            return null;
        }
        int size = modules.length;
        int full = size + quietZone * 2;
        // Whole pixels per module, from the shorter side: version 1 has 21 modules, so with the
        // default quiet zone the square is 29 modules wide and 300 x 200 pixels gives a scale of
        // 200 / 29 = 6.
        int scale = Math.min(width, height) / full;
        if (scale < 1) {
            return null;
        }
        // The unused pixels are split between both sides and the quiet zone is added on top, so
        // the example above gives left = (300 - 174) / 2 + 24 = 87 and top = (200 - 174) / 2 + 24
        // = 37.
        int left = (width - full * scale) / 2 + quietZone * scale;
        int top = (height - full * scale) / 2 + quietZone * scale;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int my = y - top;
            for (int x = 0; x < width; x++) {
                int mx = x - left;
                // Pixels in the quiet zone or the leftover margin fall outside 0 to size * scale
                // and stay white; inside, integer division maps each block of scale pixels to one
                // module.
                boolean dark = my >= 0 && mx >= 0 && my < size * scale && mx < size * scale
                        && modules[my / scale][mx / scale];
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The row stride is width because the pixel array was filled row by row at the bitmap's
        // own width.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Builds the module matrix of a QR code (true = dark), indexed [y][x].
     */
    static final class QrEncoder {

        /** Error correction codewords per block for level M, versions 1 to 40. */
        private static final int[] EC_PER_BLOCK = {
                10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24, 28, 28, 26, 26, 26,
                26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28};
        /** Number of error correction blocks for level M, versions 1 to 40. */
        private static final int[] BLOCKS = {
                1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11, 13, 14, 16,
                17, 17, 18, 20, 21, 23, 25, 26, 28, 29, 31, 33, 35, 37, 38, 40, 43, 45, 47, 49};
        /** Format bits of level M. */
        private static final int EC_LEVEL_BITS = 0;

        /**
         * EXP[i] holds the generator element to the power i and LOG is its inverse, both filled by
         * the static block; LOG[0] is never set, so multiply has to test for zero first.
         */
        private static final int[] EXP = new int[256];
        private static final int[] LOG = new int[256];

        static {
            int value = 1;
            for (int i = 0; i < 255; i++) {
                EXP[i] = value;
                LOG[value] = i;
                value <<= 1;
                // Doubling multiplies by the generator element; when the value leaves the byte
                // range, the XOR brings it back into it.
                if (value > 0xFF) {
                    value ^= 0x11D;
                }
            }
            // Repeats the first power one step on, as the powers cycle every 255 steps.
            EXP[255] = EXP[0];
        }

        private final int size;
        private final boolean[][] modules;
        /**
         * Marks modules fixed by patterns, format bits or version bits; data placement and masking
         * skip every marked module.
         */
        private final boolean[][] function;

        private QrEncoder(int version) {
            // Side length: 21 modules for version 1, growing by 4 per version.
            size = version * 4 + 17;
            modules = new boolean[size][size];
            function = new boolean[size][size];
        }

        /** Returns null when the data does not fit in maxVersion (at most 40). */
        static boolean[][] encode(byte[] data, int maxVersion) {
            for (int version = 1; version <= maxVersion; version++) {
                // The byte count takes 8 bits up to version 9 and 16 bits from version 10 on; the
                // first test below keeps the length within that field.
                int countBits = version < 10 ? 8 : 16;
                int capacityBits = dataCodewords(version) * 8;
                // Version 1 has 16 data codewords, 128 bits, so 14 bytes need 4 + 8 + 112 = 124
                // bits and fit, while 15 bytes need 132 and move on to version 2.
                if (data.length < (1 << countBits) && 4 + countBits + data.length * 8 <= capacityBits) {
                    QrEncoder encoder = new QrEncoder(version);
                    encoder.build(version, codewords(version, data, countBits));
                    return encoder.modules;
                }
            }
            return null;
        }

        private static int rawCodewords(int version) {
            // Modules left for codewords after the fixed patterns: version 1 gives 208 bits, 26
            // codewords; alignment patterns are taken off from version 2 and version bits from
            // version 7, so version 2 gives 384 - 25 = 359 bits, 44 codewords.
            int bits = (16 * version + 128) * version + 64;
            if (version >= 2) {
                int align = version / 7 + 2;
                bits -= (25 * align - 10) * align - 55;
                if (version >= 7) {
                    bits -= 36;
                }
            }
            // Bits that do not make a whole codeword are dropped; their modules stay light in
            // placeData.
            return bits / 8;
        }

        private static int dataCodewords(int version) {
            // What the EC of all blocks leaves over, e.g. version 1: 26 - 10 = 16.
            return rawCodewords(version) - EC_PER_BLOCK[version - 1] * BLOCKS[version - 1];
        }

        /** Data bits (mode, count, bytes, terminator, padding) split into blocks with their EC. */
        private static byte[] codewords(int version, byte[] data, int countBits) {
            int dataLen = dataCodewords(version);
            byte[] bytes = new byte[dataLen];
            int bit = 0;
            // Byte-mode indicator, then the count, then the data bytes, each most significant bit
            // first.
            bit = putBits(bytes, bit, 0x4, 4);
            bit = putBits(bytes, bit, data.length, countBits);
            for (byte b : data) {
                bit = putBits(bytes, bit, b & 0xFF, 8);
            }
            // Terminator of up to four zero bits, shorter when capacity ends sooner; the array is
            // already zero, so only the position moves.
            bit += Math.min(4, dataLen * 8 - bit);
            // Rounds up to a whole byte, then fills the rest with the two pad bytes in turn,
            // starting with 0xEC.
            int index = (bit + 7) / 8;
            for (int pad = 0; index < dataLen; index++, pad++) {
                bytes[index] = (byte) (pad % 2 == 0 ? 0xEC : 0x11);
            }

            int blocks = BLOCKS[version - 1];
            int ecLen = EC_PER_BLOCK[version - 1];
            int raw = rawCodewords(version);
            // The last raw % blocks blocks take one data codeword more. Version 9: raw 292, 5
            // blocks with 22 EC each, so 3 short blocks of 58 - 22 = 36 data codewords and 2 long
            // blocks of 37.
            int shortBlocks = blocks - raw % blocks;
            int shortLen = raw / blocks - ecLen;
            // All blocks of a version share one EC length, so one generator serves every block.
            int[] generator = generator(ecLen);
            byte[][] blockData = new byte[blocks][];
            byte[][] blockEc = new byte[blocks][];
            for (int i = 0, offset = 0; i < blocks; i++) {
                int len = shortLen + (i < shortBlocks ? 0 : 1);
                blockData[i] = new byte[len];
                System.arraycopy(bytes, offset, blockData[i], 0, len);
                offset += len;
                blockEc[i] = remainder(blockData[i], generator, ecLen);
            }
            byte[] result = new byte[raw];
            int k = 0;
            // Codeword j of each block in turn; j runs to shortLen inclusive so that the extra
            // codeword of the long blocks is taken last.
            for (int j = 0; j <= shortLen; j++) {
                for (int i = 0; i < blocks; i++) {
                    if (j < blockData[i].length) {
                        result[k++] = blockData[i][j];
                    }
                }
            }
            // EC codewords follow, interleaved the same way; every block has ecLen of them, so no
            // length test is needed and k ends at raw.
            for (int j = 0; j < ecLen; j++) {
                for (int i = 0; i < blocks; i++) {
                    result[k++] = blockEc[i][j];
                }
            }
            return result;
        }

        /**
         * Writes the low count bits of value, highest first, filling each byte from its top bit,
         * and returns the next free position; bits are only ever set, so the array must start
         * zeroed.
         */
        private static int putBits(byte[] bytes, int position, int value, int count) {
            for (int i = count - 1; i >= 0; i--, position++) {
                if (((value >>> i) & 1) != 0) {
                    bytes[position >>> 3] |= 0x80 >>> (position & 7);
                }
            }
            return position;
        }

        private static int multiply(int a, int b) {
            if (a == 0 || b == 0) {
                return 0;
            }
            // Multiplication adds logarithms modulo 255; a zero factor has no logarithm, hence the
            // early return of zero.
            return EXP[(LOG[a] + LOG[b]) % 255];
        }

        /** Coefficients of (x - a^0)(x - a^1)...(x - a^(degree-1)), highest power first. */
        private static int[] generator(int degree) {
            // Multiplies in one factor (x - a^i) per step; in this field minus is XOR, so each new
            // coefficient is the old one XOR the previous one times a^i, and the leading
            // coefficient stays 1.
            int[] poly = {1};
            for (int i = 0; i < degree; i++) {
                int[] next = new int[poly.length + 1];
                next[0] = poly[0];
                for (int j = 1; j < poly.length; j++) {
                    next[j] = poly[j] ^ multiply(poly[j - 1], EXP[i]);
                }
                next[poly.length] = multiply(poly[poly.length - 1], EXP[i]);
                poly = next;
            }
            return poly;
        }

        /**
         * Long division one data byte at a time: the byte XOR the leading remainder term gives the
         * factor, the remainder shifts up a place, and factor times the generator without its
         * leading 1 is XORed in; the final terms are the EC codewords.
         */
        private static byte[] remainder(byte[] data, int[] generator, int ecLen) {
            int[] rem = new int[ecLen];
            for (byte b : data) {
                int factor = (b & 0xFF) ^ rem[0];
                System.arraycopy(rem, 1, rem, 0, ecLen - 1);
                rem[ecLen - 1] = 0;
                for (int j = 0; j < ecLen; j++) {
                    rem[j] ^= multiply(generator[j + 1], factor);
                }
            }
            byte[] result = new byte[ecLen];
            for (int i = 0; i < ecLen; i++) {
                result[i] = (byte) rem[i];
            }
            return result;
        }

        private void build(int version, byte[] codewords) {
            drawFunctionPatterns(version);
            placeData(codewords);
            // The format bits are drawn before scoring because they count toward the penalty; the
            // second applyMask undoes the trial, since masking is an XOR.
            int bestMask = 0;
            int bestPenalty = Integer.MAX_VALUE;
            for (int mask = 0; mask < 8; mask++) {
                applyMask(mask);
                drawFormatBits(mask);
                int penalty = penalty();
                // The test is strict, so on a tie the lower mask number is kept.
                if (penalty < bestPenalty) {
                    bestPenalty = penalty;
                    bestMask = mask;
                }
                applyMask(mask);
            }
            applyMask(bestMask);
            drawFormatBits(bestMask);
        }

        /**
         * Every module drawn through set is marked as function and so is never used for data.
         */
        private void set(int x, int y, boolean dark) {
            modules[y][x] = dark;
            function[y][x] = true;
        }

        private void drawFunctionPatterns(int version) {
            // Timing lines on row and column 6 alternate dark and light; the finders drawn next
            // overwrite their ends.
            for (int i = 0; i < size; i++) {
                set(6, i, i % 2 == 0);
                set(i, 6, i % 2 == 0);
            }
            drawFinder(3, 3);
            drawFinder(size - 4, 3);
            drawFinder(3, size - 4);

            if (version >= 2) {
                // Alignment centres: the first at 6, the last at size - 7, the rest step apart
                // back from the last, with version 32 taking a fixed step of 26. Version 7: count
                // 3, step (28 + 6 + 1) / 4 * 2 = 16, size 45, giving 6, 22 and 38.
                int count = version / 7 + 2;
                int step = version == 32 ? 26 : (version * 4 + count * 2 + 1) / (count * 2 - 2) * 2;
                int[] positions = new int[count];
                positions[0] = 6;
                for (int i = count - 1, pos = size - 7; i >= 1; i--, pos -= step) {
                    positions[i] = pos;
                }
                for (int i = 0; i < count; i++) {
                    for (int j = 0; j < count; j++) {
                        // Skips the three pairs that would land on a finder.
                        boolean corner = (i == 0 && j == 0) || (i == 0 && j == count - 1)
                                || (i == count - 1 && j == 0);
                        if (!corner) {
                            drawAlignment(positions[i], positions[j]);
                        }
                    }
                }
            }

            // Placeholder format bits, so their modules are marked as function before placeData
            // runs; build writes the real bits.
            drawFormatBits(0);
            if (version >= 7) {
                int rem = version;
                for (int i = 0; i < 12; i++) {
                    // A 12-bit check for the version number, got by polynomial division.
                    rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
                }
                int bits = version << 12 | rem;
                // The 18 bits fill a 6 x 3 block beside the top-right finder and a mirrored block
                // beside the bottom-left one.
                for (int i = 0; i < 18; i++) {
                    boolean dark = ((bits >>> i) & 1) != 0;
                    int a = size - 11 + i % 3;
                    int b = i / 3;
                    set(a, b, dark);
                    set(b, a, dark);
                }
            }
        }

        /** Finder pattern with its light separator, centred on (cx, cy). */
        private void drawFinder(int cx, int cy) {
            // By distance from the centre: 0 or 1 dark, 2 light ring, 3 dark ring, 4 light
            // separator; parts outside the matrix are clipped, as the finders sit at the edges.
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int x = cx + dx;
                    int y = cy + dy;
                    if (x >= 0 && x < size && y >= 0 && y < size) {
                        int dist = Math.max(Math.abs(dx), Math.abs(dy));
                        set(x, y, dist != 2 && dist != 4);
                    }
                }
            }
        }

        /**
         * Dark centre, light ring at distance 1, dark border at distance 2.
         */
        private void drawAlignment(int cx, int cy) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    set(cx + dx, cy + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
        }

        /** Both copies of the 15 format bits, plus the dark module. */
        private void drawFormatBits(int mask) {
            // The level bits and the mask get a 10-bit check by polynomial division, then an XOR
            // with a fixed constant gives the 15 bits.
            int data = EC_LEVEL_BITS << 3 | mask;
            int rem = data;
            for (int i = 0; i < 10; i++) {
                rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
            }
            int bits = (data << 10 | rem) ^ 0x5412;

            // First copy around the top-left finder, down column 8 and then along row 8, stepping
            // over the timing modules at index 6.
            for (int i = 0; i <= 5; i++) {
                set(8, i, bit(bits, i));
            }
            set(8, 7, bit(bits, 6));
            set(8, 8, bit(bits, 7));
            set(7, 8, bit(bits, 8));
            for (int i = 9; i < 15; i++) {
                set(14 - i, 8, bit(bits, i));
            }
            // Second copy: bits 0 to 7 along row 8 from the right edge, bits 8 to 14 down column 8
            // near the bottom, beside the always-dark module.
            for (int i = 0; i < 8; i++) {
                set(size - 1 - i, 8, bit(bits, i));
            }
            for (int i = 8; i < 15; i++) {
                set(8, size - 15 + i, bit(bits, i));
            }
            set(8, size - 8, true);
        }

        private static boolean bit(int value, int index) {
            return ((value >>> index) & 1) != 0;
        }

        /** Zigzag placement in two-module columns from the bottom right, skipping column 6. */
        private void placeData(byte[] codewords) {
            int total = codewords.length * 8;
            int i = 0;
            // After right reaches 6 it moves to 5, so the last pairs are (5, 4), (3, 2) and (1,
            // 0).
            for (int right = size - 1; right >= 1; right -= 2) {
                if (right == 6) {
                    right = 5;
                }
                // Direction alternates per pair, starting upward: for size 21, right = 20 gives 21
                // & 2 = 0, upward, and right = 18 gives 19 & 2 = 2, downward.
                boolean upward = ((right + 1) & 2) == 0;
                for (int vert = 0; vert < size; vert++) {
                    int y = upward ? size - 1 - vert : vert;
                    for (int j = 0; j < 2; j++) {
                        int x = right - j;
                        if (!function[y][x] && i < total) {
                            // Bit i of the stream, each codeword from its top bit; once the bits
                            // run out, the remaining free modules stay light.
                            modules[y][x] = ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                            i++;
                        }
                    }
                }
            }
        }

        /** XORs the mask over the data modules; applying it twice undoes it. */
        private void applyMask(int mask) {
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Function modules are never inverted, so applying the same mask again
                    // restores the data exactly.
                    if (function[y][x]) {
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
                    if (invert) {
                        modules[y][x] = !modules[y][x];
                    }
                }
            }
        }

        private boolean dark(int i, boolean alongRow, int line) {
            // Reads along row line when alongRow, otherwise down column line, so penalty scores
            // rows and columns with one loop.
            return alongRow ? modules[line][i] : modules[i][line];
        }

        /** Penalty score of the current matrix (runs, 2x2 blocks, finder-like runs, balance). */
        private int penalty() {
            int result = 0;
            for (int pass = 0; pass < 2; pass++) {
                boolean alongRow = pass == 0;
                for (int line = 0; line < size; line++) {
                    int run = 1;
                    for (int i = 1; i < size; i++) {
                        if (dark(i, alongRow, line) == dark(i - 1, alongRow, line)) {
                            run++;
                        } else {
                            // A run of five or more scores run - 2: 5 gives 3, 6 gives 4.
                            if (run >= 5) result += run - 2;
                            run = 1;
                        }
                    }
                    if (run >= 5) result += run - 2;
                    for (int i = 0; i + 6 < size; i++) {
                        if (finderLike(i, alongRow, line)) {
                            result += 40;
                        }
                    }
                }
            }
            for (int y = 0; y + 1 < size; y++) {
                for (int x = 0; x + 1 < size; x++) {
                    boolean c = modules[y][x];
                    // Overlapping squares each count, so a 3 x 3 block of one colour adds 12.
                    if (c == modules[y][x + 1] && c == modules[y + 1][x] && c == modules[y + 1][x + 1]) {
                        result += 3;
                    }
                }
            }
            int darkCount = 0;
            for (boolean[] row : modules) {
                for (boolean m : row) {
                    if (m) darkCount++;
                }
            }
            int total = size * size;
            int percent = darkCount * 100 / total;
            // Truncated whole percent; each full 5 points from 50 adds 10, so 58 percent adds 10
            // and 61 adds 20.
            result += Math.abs(percent - 50) / 5 * 10;
            return result;
        }

        /** Dark-light-dark(3)-light-dark at i with four light modules (or the edge) on one side. */
        private boolean finderLike(int i, boolean alongRow, int line) {
            boolean[] pattern = {true, false, true, true, true, false, true};
            for (int k = 0; k < 7; k++) {
                if (dark(i + k, alongRow, line) != pattern[k]) {
                    return false;
                }
            }
            // Positions outside the matrix count as light, so a pattern at the edge can still
            // match.
            return lightSpan(i - 4, i, alongRow, line) || lightSpan(i + 7, i + 11, alongRow, line);
        }

        private boolean lightSpan(int from, int to, boolean alongRow, int line) {
            for (int k = from; k < to; k++) {
                if (k >= 0 && k < size && dark(k, alongRow, line)) {
                    return false;
                }
            }
            return true;
        }
    }
}
